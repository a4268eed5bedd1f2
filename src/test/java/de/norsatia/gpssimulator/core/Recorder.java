/*
 * Records each SimulatorListener callback as a prefixed string in one list, so tests can assert
 * the order of messages, errors, stops and sentences. showSentence records nothing.
 */
package de.norsatia.gpssimulator.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.norsatia.gpslib.core.NmeaBase;
import de.norsatia.gpssimulator.gui.Desktop;

/** A listener for tests that notes what the core reports. */
public class Recorder implements SimulatorListener {
	/**
	 * A CopyOnWriteArrayList, because delivery threads add entries while the test thread reads
	 * them.
	 */
	public final List<String> said = new CopyOnWriteArrayList<>();

	public void showMessage(String message) {
		said.add("message: " + message);
	}

	public void showError(String message) {
		said.add("error: " + message);
	}

	public void stopSimulation() {
		said.add("stopped");
	}

	public void notifyStopped() {
		said.add("trial over");
	}

	public void showSentences(String[] sentences) {
		for (String sentence : sentences)
			said.add(sentence);
	}

	public void showSentence(NmeaBase sentence) {
	}

	public void showStatus(String text) {
		said.add("log: " + text);
	}

	public void setClientCount(int clients) {
		said.add("clients: " + clients);
	}

	/**
	 * Polls through Desktop.waitFor until this exact entry is in the list, and fails after its 15
	 * second limit.
	 */
	public void waitFor(String entry) throws InterruptedException {
		Desktop.waitFor(() -> said.contains(entry), entry);
	}
}
