package de.norsatia.gpssimulator.core;

import de.norsatia.gpslib.core.NmeaBase;

/**
 * Callbacks the core uses to report messages, status, progress and sentences.
 */
public interface SimulatorListener {
	void showMessage(String message);
	void showError(String message);
	void clearOutput();
	void notifyStopped();
	void setDevices(String[] items);
	void showSentence(NmeaBase sentence);
	void showStatus(String text);
	void setProgress(int percent);
}
