/*
 * Tests SimulatorFacade logfile loading and playback through a Recorder registered before each
 * test, and stops all delivery after each test so the next one starts from rest. Loading returns
 * null and reports a message for a file without NMEA, an empty file and a missing file. Playback
 * stops with an error when no position arrives in the first lines. With looping on, it starts
 * again at the first line after the last.
 */
package de.norsatia.gpssimulator.core;

import static de.norsatia.gpssimulator.gui.Desktop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.norsatia.gpssimulator.core.delivery.DeliveryManager;

/** The logfile checks and the playing of a file: rejections, corrupt files and looping. */
public class LogfileTest {
	static final String GGA = "$GPGGA,120000,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*49";
	static final String RMC = "$GPRMC,120000,A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*64";
	private final Recorder recorder = new Recorder();

	@Before
	public void listen() {
		SimulatorFacade.setListener(recorder);
	}

	@After
	public void stop() {
		SimulatorFacade.stopDeliveryAll();
	}

	private static File file(String... lines) throws Exception {
		File file = File.createTempFile("log", ".nmea");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	@Test
	public void filesWithoutNmeaAreRefused() throws Exception {
		assertNull(SimulatorFacade.loadLogFile(file("hello", "world", "no nmea"), false));
		assertNull(SimulatorFacade.loadLogFile(file(), false));
		assertNull(SimulatorFacade.loadLogFile(new File("no/such/file.nmea"), false));
		// The messages come in the order of the three loads, and only the first ends in a newline.
		assertEquals(Arrays.asList("message: The selected logfile must contain NMEA strings!\n",
				"message: File is empty!\nChoose another one!", "message: File not found!"), recorder.said);
	}

	@Test
	public void corruptFileStopsWithError() throws Exception {
		// Three GSA sentences and 14 garbage lines make 17, so the first 15 lines hold no position
		// and the corrupt-file error must come.
		List<String> lines = new ArrayList<>(Arrays.asList("$GPGSA,x", "$GPGSA,y", "$GPGSA,z"));
		for (int i = 0; i < 14; i++)
			lines.add("garbage " + i);
		SimulatorFacade.loadLogFile(file(lines.toArray(new String[0])), false);
		SimulatorFacade.startDeliveryAll();
		recorder.waitFor("error: Please check your Logfile!\n\n"
				+ "It may be corrupt because the first 15 lines did not contain position data.");
		// The stop is recorded before anything else, even before the error.
		assertEquals("stopped", recorder.said.get(0));
	}

	@Test
	public void loopStartsOverAtTheEnd() throws Exception {
		SimulatorFacade.loadLogFile(file(GGA, RMC, GGA), true);
		SimulatorFacade.startDeliveryAll();
		// A short delay set after the start brings the second pass well within the 15 seconds of
		// waitFor.
		DeliveryManager.getInstance().setDelayMillis(20);
		recorder.waitFor(RMC);
		waitFor(() -> recorder.said.lastIndexOf(RMC) != recorder.said.indexOf(RMC), "a second pass");
		// Looping the three-line file gives GGA, RMC, GGA and then GGA, RMC from the start again,
		// so the fifth entry is the second RMC.
		assertEquals(Arrays.asList(GGA, RMC, GGA, GGA, RMC), recorder.said.subList(0, 5));
	}

	@Test
	public void loopPlaysOneLineWithoutPositionAgain() throws Exception {
		assertNotNull(SimulatorFacade.loadLogFile(file(RMC), true));
		SimulatorFacade.startDeliveryAll();
		DeliveryManager.getInstance().setDelayMillis(20);
		waitFor(() -> recorder.said.lastIndexOf(RMC) != recorder.said.indexOf(RMC), "a second pass");
		DeliveryManager.getInstance().stopCurrent();
		Thread.sleep(200); // its last batch is sent before the next test listens
	}
}
