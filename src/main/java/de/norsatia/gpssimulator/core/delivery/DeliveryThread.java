package de.norsatia.gpssimulator.core.delivery;

import de.norsatia.gpslib.core.NmeaParser;
import de.norsatia.gpssimulator.core.OutputListener;
import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.util.Vector;

/**
 * Delivers sentences to all listeners in intervals.
 */
public abstract class DeliveryThread extends Thread {

	/**
	 * The same Vector the DeliveryManager holds, so connections added or removed there are seen on
	 * the next broadcast.
	 */
	protected Vector listeners = null;
	protected boolean running = false;
	protected boolean paused = false;
	protected boolean stopRequested = false;
	protected long delayMillis = 1000; // interval

	DeliveryThread(Vector listeners) {
		this.listeners = listeners;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {

		running = true;

		// A paused thread stays alive and keeps sleeping. Only stopRequested ends it, and it is
		// checked once per interval.
		while (!stopRequested) {

			if (!paused) {
				// worker method implemented by specific subclass
				doWork();
			}

			sleepInterval();
		}
	}

	/**
	 * main worker method, is inherited and implemented by specific subclass
	 */
	protected abstract void doWork();

	/**
	 * broadcast the whole array of sentences to all listeners.
	 */
	protected void broadcast(String[] sentences) {

		if (sentences == null)
			return;
		
		// Backwards, since a listener whose write fails removes itself during this loop.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			((OutputListener) listeners.get(i)).sendSentences(sentences);
		}

		// The UI gets the whole batch once, then each sentence parsed one by one.
		SimulatorFacade.getListener().showSentences(sentences);
		
		for(int i=0;i<sentences.length;++i)
			SimulatorFacade.getListener().showSentence(NmeaParser.parse(sentences[i]));
	}

	/**
	 * broadcast a single sentence to all listeners.
	 */
	protected void broadcast(String sentence) {
		if (sentence == null)
			return;

		for (int i = listeners.size() - 1; i >= 0; --i) {
			((OutputListener) listeners.get(i)).sendSentence(sentence);
		}

		SimulatorFacade.getListener().showSentences(new String[] { sentence });
		SimulatorFacade.getListener().showSentence(NmeaParser.parse(sentence));
	}

	/**
	 * sleep an interval.
	 */
	protected synchronized void sleepInterval() {

		try {
			// delayMillis is read on every sleep, so a new delay takes effect from the next
			// interval.
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			// An interrupt only cuts the current sleep short; the loop goes on.
			e.printStackTrace();
		}
	}

	/**
	 * indicates whether this thread is currently running.
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * request to stop this thread. The thread will then stop delivering.
	 * 
	 * @param stopRequested true to stop this thread.
	 */
	public void setStopRequested(boolean stopRequested) {

		if (stopRequested) {
			// running is cleared at once, so isRunning() can be false while a last doWork() is
			// still in progress.
			running = false;
		}

		this.stopRequested = stopRequested;
	}

	/**
	 * request to pause / resume this thread. The thread then will or will not
	 * deliver items.
	 * 
	 * @param paused set true to pause, false to resume.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * set the interval in which items are delivered in milliseconds.
	 */
	public void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
	}
}
