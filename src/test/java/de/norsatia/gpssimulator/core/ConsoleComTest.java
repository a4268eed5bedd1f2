package de.norsatia.gpssimulator.core;

import static de.norsatia.gpssimulator.gui.Desktop.waitFor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import de.norsatia.gpssimulator.gui.SerialCable;

/** Job 18: the console's COM choice on a port that is open already is reported, and the menu goes on. */
public class ConsoleComTest {

	@Test
	public void portInUseIsReported() throws Exception {
		try (SerialCable cable = new SerialCable()) {
			ByteArrayOutputStream screen = new ByteArrayOutputStream();
			System.setErr(new PrintStream(screen, true));
			PrintStream keys = ConsoleTest.console(screen);
			keys.println("0");
			waitFor(() -> screen.toString().contains("COM: service on " + cable.end0 + " started."), "the port open");
			keys.println("0");
			waitFor(() -> screen.toString().contains("ERROR: " + cable.end0 + " in use!"), "the port in use");
			waitFor(() -> screen.toString().split("Choose the GPS data device").length == 4, "the menu again");
		}
	}
}
