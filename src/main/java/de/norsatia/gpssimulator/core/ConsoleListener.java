package de.norsatia.gpssimulator.core;

import de.norsatia.gpslib.core.NmeaBase;

/**
 * The listener of the console program: it writes what the core reports to the console.
 */
public class ConsoleListener implements SimulatorListener {

	public void showMessage(String message) {
		System.out.println(message);
	}

	public void showError(String message) {
		System.err.println("ERROR: " + message);
	}

	/**
	 * Reported at the end of a logfile or a forwarded stream: delivery stops.
	 */
	public void stopSimulation() {
		SimulatorFacade.stopDeliveryAll();
		System.out.println("[STOPPED]");
	}

	public void notifyStopped() {
		stopSimulation();
		System.out.println("The trial time is over, so the delivery has been stopped.");
	}

	public void showSentences(String[] sentences) {
		for (int i = 0; i < sentences.length; i++)
			System.out.println(sentences[i]);
	}

	public void showSentence(NmeaBase sentence) {
	}

	public void showStatus(String text) {
		System.out.println(text);
	}

	public void setClientCount(int clients) {
		System.out.println("Clients: " + clients);
	}
}
