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
     * Static, so it is shared by every stream delivery. Each subclass constructor assigns it
     * before reading starts.
     */
    protected static BufferedReader reader = null;

    public StreamDelivery(Vector myServers) {
        super(myServers);
        setDelayMillis(0);
    }

    /**
     * Forwards each line as a one-element array, none while paused, until a stop is requested or
     * the stream ends. Only at the end is the reader closed and the stop reported.
     */
    protected void doWork() {
        try {
            String[] sentences = null;
         
            String line = null;
            while (!stopRequested && ((line = reader.readLine()) != null)) {
                if (paused)
                    continue;
                sentences = new String [] {line};
                broadcast(sentences);
            }
            // A requested stop leaves the shared reader to the delivery that follows.
            if (line != null)
                return;
            reader.close();
            SimulatorFacade.getListener().clearOutput();
            SimulatorFacade.getListener().showMessage("Nothing more to read from forwarded device!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
