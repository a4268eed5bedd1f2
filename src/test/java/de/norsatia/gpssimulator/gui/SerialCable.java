package de.norsatia.gpssimulator.gui;

import java.io.File;
import java.nio.file.Files;

/**
 * Two pseudo-terminals joined by socat, as a cable between two serial ports, named to the
 * javax.comm stand-in before the program starts.
 */
public final class SerialCable implements AutoCloseable {
	public final File end0;
	public final File end1;
	private final Process socat;

	public SerialCable() throws Exception {
		File dir = Files.createTempDirectory("tty").toFile();
		end0 = new File(dir, "ttyV0");
		end1 = new File(dir, "ttyV1");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + end0, "pty,raw,echo=0,link=" + end1)
				.inheritIO().start();
		Desktop.waitFor(() -> end0.exists() && end1.exists(), "the socat pair");
		System.setProperty("javax.comm.ports", end0 + "," + end1);
	}

	public void close() {
		socat.destroy();
	}
}
