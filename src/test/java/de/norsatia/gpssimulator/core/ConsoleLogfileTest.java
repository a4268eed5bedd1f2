/*
 * Writes a temporary file of three plain text lines, starts the console program with its path and
 * waits until a GGA line shows up in the captured output. It then expects both the refusal message
 * and GGA output, so the program goes on with its built-in position after refusing the file.
 */
package de.norsatia.gpssimulator.core;

import static de.norsatia.gpssimulator.gui.Desktop.waitFor;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Job 18: the console program refuses a logfile that holds no NMEA and serves its own position. */
public class ConsoleLogfileTest {

	@Test
	public void fileWithoutNmeaIsRefused() throws Exception {
		File file = File.createTempFile("plain", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList("hello", "world", "no nmea"));
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		ConsoleTest.console(screen, file.getPath());
		waitFor(() -> screen.toString().contains("$GPGGA,"), "the built-in position");
		assertTrue(screen.toString(), screen.toString().contains("The selected logfile must contain NMEA strings!"));
		assertTrue(screen.toString().contains("$GPGGA,"));
	}
}
