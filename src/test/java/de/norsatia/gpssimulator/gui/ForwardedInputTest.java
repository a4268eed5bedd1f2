/*
 * A local server socket sends the track once to its first client and closes, acting as a GPS
 * daemon. The test points the forwarded input at it and starts the service with a TCP/IP client
 * attached. The program must report the end of the source in an Information box, and the client
 * must read the three lines in order.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

/** Job 5: the lines of a TCP/IP source are forwarded to the outputs until it ends. */
public class ForwardedInputTest {

	@Test
	public void linesOfTcpSourceAreForwarded() throws Exception {
		try (ServerSocket daemon = new ServerSocket(0)) {
			Thread source = new Thread(() -> {
				try (Socket peer = daemon.accept(); PrintStream out = new PrintStream(peer.getOutputStream())) {
					LogfileInputTest.TRACK.forEach(out::println);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			source.start();
			start();
			tab("Forwarded input");
			click("select a GPS deamon over TCP/IP as forwarded device");
			// The server field is found by its default text and the port spinner by its tool tip,
			// and both are set on the event thread.
			JTextField server = find(JTextField.class, f -> "127.0.0.1".equals(f.getText()));
			JSpinner port = find(JSpinner.class, s -> "enter the port for the gpsd here".equals(s.getToolTipText()));
			onEdt(() -> {
				server.setText("localhost");
				port.setValue(daemon.getLocalPort());
			});
			click("select forwarded input");
			click("TCP/IP");
			try (Socket socket = client()) {
				waitFor(() -> status("Clients: ").equals("1"), "the client");
				click("start the simulator service");
				// message waits for the box, closes it and returns its text.
				assertEquals("Nothing more to read from forwarded device!", message("Information"));
				BufferedReader in = lines(socket);
				for (String line : LogfileInputTest.TRACK)
					assertEquals(line, in.readLine());
			}
		}
	}
}
