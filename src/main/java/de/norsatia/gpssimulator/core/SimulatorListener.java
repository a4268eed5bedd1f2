package de.norsatia.gpssimulator.core;

import de.norsatia.gpslib.core.NmeaBase;

/**
 * Callbacks the core uses to report messages, status, client counts and sentences.
 */
public interface SimulatorListener {
	void showMessage(String message);
	void showError(String message);
	void stopSimulation();
	void notifyStopped();
	void showSentences(String[] sentences);
	void showSentence(NmeaBase sentence);
	void showStatus(String text);
	void setClientCount(int clients);
}
