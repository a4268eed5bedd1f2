package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.StreamConnection;

public class BluetoothClient extends AbstractConnection {

	private StreamConnection connection = null;

	/**
	 * Package-private. BluetoothServer creates one of these for each accepted connection.
	 */
	BluetoothClient(StreamConnection connection) {

		this.connection = connection;

		SimulatorFacade.getListener().showStatus("Bluetooth: Client connected.");
		// The shared count is raised before the stream opens; a client whose output fails to
		// open is disconnected again.
		SimulatorFacade.getListener().setClientCount(++clientCount);

		try {
			output = new DataOutputStream(connection.openDataOutputStream());

		} catch (IOException e) {
			System.err.println(e);
			disconnect();
		}
	}

	public void close() {
		SimulatorFacade.getListener().showStatus("Bluetooth: Client disconnected!");
		// Lowered before closing, so the count changes even if closing throws.
		SimulatorFacade.getListener().setClientCount(--clientCount);
		
		try {
			if (output != null) 
				output.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		// Closed even when closing the output failed.
		try {
			if (connection != null) 
				connection.close();
			
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
