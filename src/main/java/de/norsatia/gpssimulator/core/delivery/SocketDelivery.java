/*
 * Opens a TCP connection in the constructor and wraps its input stream in the inherited reader.
 * StreamDelivery then reads that reader line by line.
 */
package de.norsatia.gpssimulator.core.delivery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import de.norsatia.gpssimulator.core.SimulatorFacade;

/**
 * Opens a socket to read from.
 */
public class SocketDelivery extends StreamDelivery {
    private String host = "";
    private int port = 0;

    public SocketDelivery(Vector listeners, String host, int port) {
        super(listeners);
        this.host = host;
        this.port = port;
        connect();
    }

    public void connect() {
        try {
            // The host name is resolved and the connection made at once, inside the constructor.
            // Only the stream is kept, so closing the reader is the way the socket is closed.
            reader = new BufferedReader(new InputStreamReader((new Socket(InetAddress.getByName(host),port)).getInputStream()));
        } catch (UnknownHostException e1) {
            // UnknownHostException is a subclass of IOException, so it has to be caught first to
            // get its own message.
            e1.printStackTrace();
            SimulatorFacade.getListener().showError("Unknown host: " + host);
        } catch (IOException e1) {
            e1.printStackTrace();
            // On either failure the error is shown and no reader is set, so the delivery ends.
            SimulatorFacade.getListener().showError("I/O Error. Check: " + host + ":" + port);
        }
    }
}
