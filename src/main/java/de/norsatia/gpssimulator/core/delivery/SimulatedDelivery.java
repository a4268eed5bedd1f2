package de.norsatia.gpssimulator.core.delivery;

import java.util.Vector;

/**
 * This class generates gsa-, gga-, and rmc-sentences. It arranges them into
 * String-Arrays and supplies these to the DeliveryServers.
 */
public class SimulatedDelivery extends DeliveryThread {
    public SimulatedDelivery(Vector listeners) {
        super(listeners);
    }

    /**
     * Every work call broadcasts a fresh GGA, GSA and RMC set built from the NmeaGenerator state
     * at that moment.
     */
    protected void doWork() {
        broadcast(NmeaGenerator.generateSentences());
    }
}
