package de.norsatia.gpssimulator.core.delivery;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import de.norsatia.gpssimulator.core.SimulatorFacade;

/**
 * A streamDelivery reads from an inputstream and outputs a string-array.
 */
public abstract class StreamDelivery extends DeliveryThread {
    /**
     * Each stream delivery reads its own stream, which its subclass constructor opens before
     * reading starts.
     */
    protected BufferedReader reader = null;

    public StreamDelivery(Vector listeners) {
        super(listeners);
        setDelayMillis(0);
    }

    /**
     * Forwards each line as a one-element array, none while paused, until a stop is requested or
     * the stream ends or fails. Then the reader is closed; only the end of the stream, or a failed
     * read, is reported as a stop, and it ends this delivery.
     */
    protected void doWork() {
        // A stream that could not be opened was reported when it was opened.
        if (reader == null) {
            setStopRequested(true);
            return;
        }
        String line = null;
        try {
            String[] sentences = null;
         
            while (!stopRequested && ((line = reader.readLine()) != null)) {
                if (paused)
                    continue;
                sentences = new String [] {line};
                broadcast(sentences);
            }
        } catch (IOException e) {
            // A failed read, such as a reset connection, ends the stream.
            e.printStackTrace();
            line = null;
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A requested stop ends quietly: the delivery that follows reads its own stream.
        if (line != null)
            return;
        setStopRequested(true);
        SimulatorFacade.getListener().stopSimulation();
        SimulatorFacade.getListener().showMessage("Nothing more to read from forwarded device!");
    }
}
