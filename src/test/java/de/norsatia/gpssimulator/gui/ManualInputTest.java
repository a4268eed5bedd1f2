package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.net.Socket;

import javax.swing.JSpinner;

import org.junit.Test;

/**
 * Job 2: the position entered by hand is served as GGA, GSA and RMC and shown in the status bar,
 * typed minutes exactly as typed.
 */
public class ManualInputTest {

	@Test
	public void enteredPositionIsServedAndShown() throws Exception {
		JFrame_Main frame = start();
		onEdt(() -> {
			frame.getLocationPanel().setLatitude(52.5);
			frame.getLocationPanel().setLongitude(-13.25);
		});
		click("TCP/IP");
		try (Socket socket = client()) {
			click("start the simulator service");
			BufferedReader in = lines(socket);
			String gga = readUntil(in, "$GPGGA");
			assertTrue(gga, gga.contains(",5230.0000,N,01315.0000,W,1,5,1.0,2000.0,M,"));
			assertTrue(in.readLine().startsWith("$GPGSA,A,3,01,02,03,04,05,"));
			assertTrue(in.readLine().contains(",A,5230.0000,N,01315.0000,W,0,0,"));
			waitFor(() -> "VALID".equals(status("NMEA: ")), "NMEA VALID");
			waitFor(() -> status("Longitude: ").equals("13° 15.0000' W"), "the longitude");
			assertEquals("2000 m", status("Height: "));
			JSpinner minutes = find(JSpinner.class,
					s -> "Longitude minutes".equals(s.getToolTipText()) && s.getValue() instanceof Double);
			onEdt(() -> minutes.setValue(34.5678)); // typed in DD° MM.MM'
			waitFor(() -> status("Longitude: ").startsWith("13° 34."), "the typed minutes");
			assertEquals("13° 34.5678' W", status("Longitude: "));
			onEdt(() -> minutes.setValue(34.99996)); // rounds up to the next whole minute
			waitFor(() -> !status("Longitude: ").startsWith("13° 34.5678"), "the rounded minutes");
			assertEquals("13° 35.0000' W", status("Longitude: "));
		}
	}
}
