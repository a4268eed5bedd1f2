/*
 * Starts a local WMS server on a free port and sets it as the HTTP proxy, so the outside address
 * used by wmstest reaches it. Then it runs wmstest and checks the width and height it prints to
 * the captured standard output.
 */
package net.tallabex.apps.wmsclient.test;

import static de.norsatia.gpssimulator.gui.Desktop.freePort;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import wms.WmsServer;

/** Job 19: wmstest reaches its outside address through the proxy setting and prints the map size. */
public class WmsTestProgramTest {

	@Test
	public void printsSizeOfFetchedMap() throws Exception {
		int port = freePort();
		WmsServer.main(new String[] { String.valueOf(port) });
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		// The autoflushing stream makes sure the printed lines are in the buffer when the
		// assertion reads it.
		System.setOut(new PrintStream(screen, true));
		wmstest.main(new String[0]);
		assertTrue(screen.toString(), screen.toString().contains("breite: 1024\nhoehe: 768"));
	}
}
