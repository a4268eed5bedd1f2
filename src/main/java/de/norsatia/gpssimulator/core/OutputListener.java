package de.norsatia.gpssimulator.core;

/**
 * Receives the sentences to send, a batch or a single one.
 */
public interface OutputListener {

	public void sendSentences(String[] sentences);
	public void sendSentence(String sentence);
}
