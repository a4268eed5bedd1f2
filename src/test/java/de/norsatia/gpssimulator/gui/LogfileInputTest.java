/*
 * Writes the three-line track to a temporary file, chooses it in the file chooser and plays it to
 * a TCP/IP client. The program must announce the end of file in an Information box, the client
 * must receive the lines in order, and Start must be enabled again.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.Test;

/** Job 4: a chosen logfile is played batch by batch to its end, which the user is told of. */
public class LogfileInputTest {
	/**
	 * Also the lines that the forwarded input tests send from their sources.
	 */
	static final List<String> TRACK = Arrays.asList(
			"$GPGGA,120000,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*49",
			"$GPRMC,120000,A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*64",
			"$GPGGA,120001,4807.0400,N,01131.0100,E,1,08,0.9,546.0,M,46.9,M,,*41");

	@Test
	public void logfileIsPlayedToItsEnd() throws Exception {
		File log = File.createTempFile("track", ".nmea");
		log.deleteOnExit();
		Files.write(log.toPath(), TRACK);
		start();
		tab("Logfile input");
		// clickLater, because the button opens a modal chooser that click would block on.
		clickLater("Select logfile...");
		JFileChooser chooser = await(JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(log);
			chooser.approveSelection();
		});
		click("select logfile input");
		click("TCP/IP");
		try (Socket socket = client()) {
			waitFor(() -> status("Clients: ").equals("1"), "the client");
			click("start the simulator service");
			assertEquals("Reached end of file! The simulation has been stopped.\nYou can also start over now.",
					message("Information"));
			BufferedReader in = lines(socket);
			for (String line : TRACK)
				assertEquals(line, in.readLine());
			waitFor(() -> button("start the simulator service").isEnabled(), "Start enabled again");
		}
	}
}
