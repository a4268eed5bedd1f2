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

	private boolean stopped = true;

	public void shutdown() {
		stopped = true;
	}

	public void run() {
		stopped = false;

		try {
			// Authorization, authentication and encryption are all turned off for this service.
			String url = "btspp://localhost:" + SERVICE_UUID + ";name="
					+ SimulatorFacade.getAppNameValue()
					+ ";authorize=false;authenticate=false;encrypt=false";
			StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector
					.open(url);

			System.out.println("service " + url + " started.");
			SimulatorFacade.getListener().showStatus(
					"Bluetooth: service " + url + " started.");

			// shutdown() only sets the flag. The loop sees it after acceptAndOpen() returns, so
			// the service stops only once another client connects or accept fails.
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
