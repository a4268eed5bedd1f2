package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.OutputListener;
import de.norsatia.gpssimulator.core.delivery.DeliveryManager;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Each connection registers itself with the DeliveryManager on construction and leaves only
 * through disconnect(). Subclasses must set output.
 */
public abstract class AbstractConnection implements OutputListener {

	protected DataOutputStream output = null;
	protected static int clientCount = 0;
	// The line ending written after each sentence: line feed only (the default), carriage return
	// only, or both.
	private static boolean lineFeed = true;
	private static boolean carriageReturn = false;

	public AbstractConnection() {
		DeliveryManager.getInstance().addListener(this);
	}

	public void sendSentences(String[] sentences) {

		// Nothing is written until a subclass has set output. A null array is ignored.
		if (output == null || sentences == null)
			return;

		try {
			for (int i = 0; i < sentences.length; ++i) {
				output.write(sentences[i].getBytes());
				writeLineEnd();
				// Flushing after every sentence sends each line to the client at once instead of
				// holding back the whole batch.
				output.flush();
			}
		} catch (IOException e) {
			System.err.println("Connector: " + e);
			System.err.println("removing this client from delivery!");
			// The first failed write removes this connection and closes it, so the remaining
			// sentences of the batch are dropped.
			disconnect();
		}
	}

	public void sendSentence(String sentence) {

		if(output==null || sentence==null)
			return;

		try {
			output.write(sentence.getBytes());
			writeLineEnd();
			output.flush();

		} catch (IOException e) {
			System.err.println("Connector: " + e);
			System.err.println("removing this client from delivery!");
			disconnect();
		}
	}

	public static void setLineFeed(boolean enabled) {
		lineFeed = enabled;
	}

	public static void setCarriageReturn(boolean enabled) {
		carriageReturn = enabled;
	}

	private void writeLineEnd() throws IOException {
		if (carriageReturn)
			output.write((byte) '\r');
		if (lineFeed)
			output.write((byte) '\n');
	}

	public void disconnect() {
		DeliveryManager.getInstance().removeListener(this);
		close();
	}

	public abstract void close();
}
