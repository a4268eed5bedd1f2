package de.norsatia.gpssimulator.core;

import static de.norsatia.gpssimulator.gui.Desktop.client;
import static de.norsatia.gpssimulator.gui.Desktop.lines;
import static de.norsatia.gpssimulator.gui.Desktop.readUntil;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.Test;

/** Job 18: the console program serves its position to a TCP/IP client chosen in its menu. */
public class ConsoleTest {

	/** Runs the console program with the arguments; returns where its menu input goes. */
	static PrintStream console(ByteArrayOutputStream screen, String... args) throws Exception {
		PipedOutputStream keys = new PipedOutputStream();
		System.setIn(new PipedInputStream(keys));
		System.setOut(new PrintStream(screen, true));
		Thread program = new Thread(() -> GPSSimulator.main(args));
		program.setDaemon(true);
		program.start();
		return new PrintStream(keys, true);
	}

	@Test
	public void menuOneServesTcpClient() throws Exception {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		console(screen).println("1");
		Socket socket = client();
		BufferedReader in = lines(socket);
		readUntil(in, "$GPGGA");
		assertTrue(in.readLine().startsWith("$GPGSA"));
		assertTrue(in.readLine().startsWith("$GPRMC"));
		assertTrue(screen.toString().contains("TCP/IP: 127.0.0.1 connected."));
		socket.close();
	}
}
