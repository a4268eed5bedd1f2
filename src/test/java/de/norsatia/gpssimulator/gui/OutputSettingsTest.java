/*
 * Sets a delay of 200 ms and carriage-return endings, then reads raw characters at a TCP/IP client
 * to check the timing and the separators. It switches to CR LF while the service runs and checks
 * the new endings.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.Socket;

import javax.swing.JSpinner;

import org.junit.Test;

/** Job 10: the chosen delay between positions and line ending apply to the output. */
public class OutputSettingsTest {

	@Test
	public void delayAndLineEndingsApply() throws Exception {
		start();
		tab("Output settings");
		JSpinner delay = find(JSpinner.class, s -> Integer.valueOf(1000).equals(s.getValue()));
		onEdt(() -> delay.setValue(200));
		click("Carriage Return Only");
		click("TCP/IP");
		try (Socket socket = client()) {
			click("start the simulator service");
			InputStream in = socket.getInputStream();
			long begin = System.currentTimeMillis();
			String text = read(in, 400); // the sentences of three positions
			// With the default delay of 1000 ms, three positions could not arrive within 900 ms.
			assertTrue(System.currentTimeMillis() - begin < 900);
			assertTrue(text, text.contains("\r$GPGSA"));
			assertFalse(text, text.contains("\n"));
			click("Line Feed and Carriage Return");
			text = read(in, 600);
			// Text before the first CR LF may still have the old endings, so it is cut off.
			text = text.substring(text.indexOf("\r\n") + 2);
			assertTrue(text, text.contains("\r\n$GP"));
			assertFalse(text, text.replace("\r\n", "").contains("\r"));
		}
	}

	/**
	 * Reads one byte at a time and casts it to a char, which fits ASCII sentences.
	 */
	private static String read(InputStream in, int count) throws Exception {
		StringBuilder text = new StringBuilder();
		while (text.length() < count)
			text.append((char) in.read());
		return text.toString();
	}
}
