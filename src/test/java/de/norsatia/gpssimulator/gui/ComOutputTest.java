/*
 * Selects COM output on one end of a SerialCable and reads GGA and GSA sentences from the other
 * end. It then stops the service, turns COM off and checks that the log names the stopped port,
 * and turns COM on again to see the port reopen.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JTextArea;

import org.junit.Test;

/** Job 8: COM output opens the chosen port and writes the sentences to it. */
public class ComOutputTest {

	@Test
	public void sentencesArriveAtOtherEnd() throws Exception {
		try (SerialCable cable = new SerialCable()) {
			start();
			click("COM");
			try (BufferedReader device = new BufferedReader(new FileReader(cable.end1))) {
				click("start the simulator service");
				// The default position 0, 0 and five satellites appear in the GGA.
				assertTrue(readUntil(device, "$GPGGA").contains(",0000.0000,N,00000.0000,E,1,5,"));
				assertTrue(device.readLine().startsWith("$GPGSA"));
			}
			click("stop the simulator service");
			click("COM");
			String log = find(JTextArea.class, a -> a.getText().contains("COM: ")).getText();
			assertTrue(log, log.contains("COM: service on " + cable.end0 + " stopped!"));
			click("COM"); // the closed port opens again
			// Splitting on "started" gives three parts once the log holds two starts.
			waitFor(() -> find(JTextArea.class, a -> true).getText().split("started").length == 3, "a second start");
		}
	}
}
