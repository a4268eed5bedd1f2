/*
 * Joins two pseudo-terminals with SerialCable and selects one as the forwarded COM input, with
 * TCP/IP as output. The test writes the track into the other end and reads each line back in order
 * at a TCP client, then checks that the status bar shows the last position.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.Writer;
import java.net.Socket;

import org.junit.Test;

/** Job 6: the lines read from a serial device are forwarded to the outputs and shown. */
public class ComForwardTest {

	@Test
	public void linesOfSerialDeviceAreForwarded() throws Exception {
		try (SerialCable cable = new SerialCable(); Writer device = new FileWriter(cable.end1)) {
			start();
			tab("Forwarded input");
			click("select a COM port as forwarded device");
			click("select forwarded input");
			click("TCP/IP");
			try (Socket socket = client()) {
				// The service starts only once the client is counted, so it can receive every
				// line.
				waitFor(() -> status("Clients: ").equals("1"), "the client");
				click("start the simulator service");
				for (String line : LogfileInputTest.TRACK)
					device.write(line + "\n");
				device.flush();
				BufferedReader in = lines(socket);
				for (String line : LogfileInputTest.TRACK)
					assertEquals(line, in.readLine());
				// The last line's latitude 4807.0400 is shown as 48° 7.0400' N.
				waitFor(() -> status("Latitude: ").equals("48° 7.0400' N"), "the forwarded position");
			}
		}
	}
}
