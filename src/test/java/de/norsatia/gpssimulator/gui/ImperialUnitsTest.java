package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;

import java.net.Socket;

import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Test;

/** Job 3: imperial units switch the manual fields and the status bar to ft and mph. */
public class ImperialUnitsTest {

	@Test
	public void imperialShowsFeetAndMilesPerHour() throws Exception {
		start();
		tab("Program");
		click("imperial");
		// the manual height and speed fields follow: 2000 m are 6562 ft
		find(JLabel.class, l -> "ft".equals(l.getText()));
		find(JLabel.class, l -> "mph".equals(l.getText()));
		find(JSpinner.class, s -> Integer.valueOf(6562).equals(s.getValue()));
		click("TCP/IP");
		try (Socket socket = client()) {
			click("start the simulator service");
			readUntil(lines(socket), "$GPRMC");
			waitFor(() -> status("Height: ").equals("6562 ft") && status("Speed: ").equals("0 mph"),
					"the status bar in ft and mph");
		}
	}
}
