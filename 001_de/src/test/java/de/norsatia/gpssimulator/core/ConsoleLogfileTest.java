package de.norsatia.gpssimulator.core;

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
		long end = System.currentTimeMillis() + 10000;
		while (!screen.toString().contains("$GPGGA,") && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(screen.toString(), screen.toString().contains("The selected logfile must contain NMEA strings!"));
		assertTrue(screen.toString().contains("$GPGGA,"));
	}
}
