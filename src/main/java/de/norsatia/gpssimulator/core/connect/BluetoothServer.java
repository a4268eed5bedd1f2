package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.io.IOException;

import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

public class BluetoothServer extends Thread {

	/**
	 * The false flag marks this as a full 128-bit UUID rather than a short one.
	 */
	private static final UUID SERVICE_UUID = new UUID(
			"0000110100001000800000805f9b34fb", false);

	private volatile boolean stopped = true;
	private StreamConnectionNotifier notifier = null;

	public void shutdown() {
		stopped = true;
		try {
			// Closing the notifier makes a waiting acceptAndOpen() throw, which lets run() see the
			// stopped flag and leave its loop.
			if (notifier != null)
				notifier.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void run() {
		stopped = false;

		try {
			// Authorization, authentication and encryption are all turned off for this service.
			String url = "btspp://localhost:" + SERVICE_UUID + ";name="
					+ SimulatorFacade.getAppNameValue()
					+ ";authorize=false;authenticate=false;encrypt=false";
			notifier = (StreamConnectionNotifier) Connector.open(url);

			System.out.println("service " + url + " started.");
			SimulatorFacade.getListener().showStatus(
					"Bluetooth: service " + url + " started.");

			// shutdown() sets the flag and closes the notifier, so a waiting acceptAndOpen() fails
			// and the loop ends.
			while (!this.stopped) {
				try {
					// listening for the next client
					new BluetoothClient(notifier.acceptAndOpen());
				} catch (IOException e) {
					System.err.println("ConnectorBLUETOOTH_T [2]: " + e);
				}
			}

			// Reached only after the loop ends, not when opening the service fails.
			notifier.close();
			SimulatorFacade.getListener().showStatus(
					"Bluetooth: service " + url + " stopped!");

		} catch (IOException e) {
			System.err.println("ConnectorBLUETOOTH_T [1]: " + e);
			SimulatorFacade
					.getListener()
					.showError(
							"Please verify that your Bluetooth device is installed correctly!");

		} catch (UnsatisfiedLinkError e) {
			// Raised when the native Bluetooth library cannot be loaded. It is only logged, with
			// no error shown to the user.
			System.err.print("ConnectorBLUETOOTH_T [1]: ");
			e.printStackTrace();
		}
	}
}
