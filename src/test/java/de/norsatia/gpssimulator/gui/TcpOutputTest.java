package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.net.Socket;

import javax.swing.JTextArea;

import org.junit.Test;

/** Job 7: every client of the TCP/IP output is served, counted and logged until it is switched off. */
public class TcpOutputTest {

	@Test
	public void clientsAreServedCountedAndClosed() throws Exception {
		start();
		click("TCP/IP");
		try (Socket first = client(); Socket second = client()) {
			waitFor(() -> status("Clients: ").equals("2"), "two clients counted");
			click("start the simulator service");
			readUntil(lines(first), "$GPGGA");
			readUntil(lines(second), "$GPGGA");
			click("stop the simulator service");
			click("TCP/IP");
			waitFor(() -> status("Clients: ").equals("0"), "no clients counted");
			BufferedReader in = lines(first);
			while (in.readLine() != null)
				; // the connection ends; a timeout fails the test
			String log = find(JTextArea.class, a -> a.getText().contains("TCP/IP: ")).getText();
			assertTrue(log, log.contains("TCP/IP: 127.0.0.1 connected."));
			assertTrue(log, log.contains("TCP/IP: 127.0.0.1 disconnected!"));
			assertTrue(log, log.contains("TCP/IP: Server closed!"));
		}
	}
}
