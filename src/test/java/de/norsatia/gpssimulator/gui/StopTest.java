/*
 * Runs the whole program and checks that stopping the simulator service ends NMEA output to a
 * connected TCP/IP client and re-enables the output settings. It switches TCP/IP output on,
 * connects a client, starts the service and waits for a $GPRMC line. Then it stops the service,
 * checks the button states and expects no further line.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

/** Job 12: Stop ends the delivery and unlocks the settings. */
public class StopTest {

	@Test
	public void stopEndsDeliveryAndUnlocksSettings() throws Exception {
		start();
		click("TCP/IP");
		try (Socket socket = client()) {
			click("start the simulator service");
			BufferedReader in = lines(socket);
			readUntil(in, "$GPRMC");
			assertFalse(button("TCP/IP").isEnabled());
			click("stop the simulator service");
			assertTrue(button("TCP/IP").isEnabled());
			assertTrue(button("start the simulator service").isEnabled());
			assertFalse(button("stop the simulator service").isEnabled());
			// The pause lets lines sent just before the stop reach the socket, so the drain below
			// removes them and only later output can fail the test.
			Thread.sleep(300);
			while (in.ready())
				in.readLine(); // what was on its way
			// A read that times out after 2.5 s is the pass; any line read means output went on
			// after the stop.
			socket.setSoTimeout(2500);
			try {
				fail("sent after the stop: " + in.readLine());
			} catch (SocketTimeoutException expected) {
			}
		}
	}
}
