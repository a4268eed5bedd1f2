package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;

import java.net.Socket;

import javax.swing.JTextArea;

import org.junit.Test;

/** Job 11: the NMEA monitor shows the sentences as they go out, and [STOPPED] at a stop. */
public class NmeaMonitorTest {

	@Test
	public void monitorShowsSentencesAndStop() throws Exception {
		start();
		click("NMEA output");
		JTextArea monitor = find(await(javax.swing.JDialog.class, d -> "Realtime NMEA output".equals(d.getTitle())),
				JTextArea.class, a -> true);
		click("TCP/IP");
		try (Socket socket = client()) {
			click("start the simulator service");
			waitFor(() -> monitor.getText().contains("$GPRMC,"), "an RMC sentence in the monitor");
			click("stop the simulator service");
			waitFor(() -> monitor.getText().contains("[STOPPED]"), "[STOPPED] in the monitor");
		}
	}
}
