package de.norsatia.gpssimulator.core.delivery;

import de.norsatia.gpssimulator.core.OutputListener;
import de.norsatia.gpssimulator.core.connect.BluetoothClient;
import de.norsatia.gpssimulator.core.connect.SerialConnection;
import de.norsatia.gpssimulator.core.connect.TcpClient;

import java.io.File;
import java.util.Vector;

/**
 * MANAGER: CONTROLS THE SOURCE AND TARGETS OF THE DATA DELIVERY. ONLY A SINGLE
 * CONCRETE MODE CAN BE ACTIVE AT ONE TIME. AN ACTIVE DELIVERY CAN BE STOPPED
 * OR PAUSED DURING DELIVERY.
 */
public class DeliveryManager {

	private static DeliveryManager instance = null;

	/**
	 * Static, so the mode belongs to the class. It decides which worker start() builds.
	 */
	private static byte mode = 0;

	private File file;
	private boolean loop;
	private String host;
	private int port;
	private int portIndex;
	private int baudIndex;
	private int dataBitsIndex;
	private int stopBitsIndex;
	private int parityIndex;

	private DeliveryThread worker = null;
	private Vector listeners = null;

	private DeliveryManager() {
		// Starts empty and grows by one slot per added listener.
		listeners = new Vector(0, 1);
	}

	/**
	 * @return the singleton of this DeliveryManager
	 */
	public static DeliveryManager getInstance() {

		if (instance == null) {
			instance = new DeliveryManager();
		}

		return instance;
	}

	/**
	 * set the delivery mode (0 simulated position, 1 file, 2 serial port, 3 socket). Note that
	 * with this method it is not possible to set mode parameters. Use the
	 * setters for mode parameters.
	 * 
	 * @see #setFileSource(File, boolean)
	 * @see #setSerialSource(int, int, int, int, int)
	 */
	public void setMode(byte newMode) {
		// Only the values 0 to 3 have a case in start().
		mode = newMode;
	}

	/**
	 * set the delivery mode to the simulated position
	 */
	public void setSimulatedSource() {
		setMode((byte) 0);
	}

	/**
	 * set the delivery mode to file
	 * 
	 * @param file must be a list of valid NMEA 0183 sentences
	 */
	public void setFileSource(File file, boolean loop) {
		// The mode is set before the parameters are stored; start() reads both.
		setMode((byte) 1);
		this.file = file;
		this.loop = loop;
	}

	/**
	 * set the delivery mode to socket
	 * 
	 * @param host host to read from
	 * @param port port to read from
	 */
	public void setSocketSource(String host, int port) {
		setMode((byte) 3);
		this.host = host;
		this.port = port;
	}

	/**
	 * set the delivery mode to serial port
	 * 
	 * @param portIndex index of the port to read from
	 * @param baudIndex index into the serial parameter tables, as the following ones
	 */
	public void setSerialSource(int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) {
		setMode((byte) 2);
		this.portIndex = portIndex;
		this.baudIndex = baudIndex;
		this.dataBitsIndex = dataBitsIndex;
		this.stopBitsIndex = stopBitsIndex;
		this.parityIndex = parityIndex;
	}

	/**
	 * delivery interval of the current worker.
	 */
	public void setDelayMillis(long delayMillis) {
		// With no worker, the value is dropped. Every worker built by start() begins at its own
		// default of 1000 ms, so a delay set earlier is not carried over.
		if (worker != null) {
			worker.setDelayMillis(delayMillis);
		}
	}

	/**
	 * start the current mode worker.
	 * 
	 * @return false if no worker could be created for the current mode.
	 */
	public boolean start() {

		// The old worker is only asked to stop. It may finish its current pass while the new one
		// starts, and both share the same listener list.
		stopCurrent();

		switch (mode) {
		case 0: // MODE_SIMULATED
			worker = new SimulatedDelivery(listeners);
			break;
		case 1: // MODE_FILE
			worker = new FileDelivery(listeners, file, loop);
			break;
		case 2: // MODE_SERIAL_PORT
			worker = new SerialPortDelivery(listeners, portIndex, baudIndex, dataBitsIndex,
					stopBitsIndex, parityIndex);
			break;
		case 3: // MODE_SOCKET
			System.out.println("1"+host+":"+port);
			worker = new SocketDelivery(listeners, host, port);
			break;
		}

		if (worker == null)
			return false;
		else {
			// start and resume can be invoked more than once: prevent more
			// than one thread per worker
			if (!worker.isRunning()) {
				worker.start();
			}
			else {
				worker.setPaused(false);
			}
		}

		return true;
	}

	/**
	 * stop a running simulator or file read.
	 * 
	 * @return false if there was no worker.
	 */
	public boolean stopCurrent() {

		boolean ret = true;

		if (worker == null) {
			ret &= false;
		} else {
			// The stopped worker stays referenced, so a later pauseCurrent() still returns true.
			worker.setStopRequested(true);
		}

		return ret;
	}

	/**
	 * pause a running simulator file read.
	 * 
	 * @return false if there was no worker.
	 */
	public boolean pauseCurrent() {

		boolean ret = true;

		if (worker == null) {
			ret &= false;
		} else {
			worker.setPaused(true);
		}

		return ret;
	}

	/**
	 * add a listener as destination for NMEA 0183 messages.
	 * 
	 * @param listener
	 */
	public void addListener(OutputListener listener) {
		listeners.add(listener);
	}

	/**
	 * remove a destination of NMEA 0183 messages.
	 * 
	 * @param listener
	 */
	public void removeListener(OutputListener listener) {
		listeners.remove(listener);
	}

	/**
	 * REMOVES all serial connection objects.
	 */
	public void disconnectSerial() {
		// backwards, since disconnect() removes the listener from the list
		for (int i = listeners.size() - 1; i >= 0; --i) {
			if (listeners.get(i) instanceof SerialConnection) {
				((SerialConnection) listeners.get(i)).disconnect();
			}
		}
	}

	/**
	 * REMOVES all destination listeners of type TcpClient.
	 */
	public void disconnectTcp() {
		// Iterates backwards because disconnect() removes the entry from the list.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			if (listeners.get(i) instanceof TcpClient) {
				((TcpClient) listeners.get(i)).disconnect();
			}
		}
	}

	/**
	 * REMOVES all destination listeners of type BluetoothClient.
	 */
	public void disconnectBluetooth() {
		// Backwards for the same reason as above.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			if (listeners.get(i) instanceof BluetoothClient) {
				((BluetoothClient) listeners.get(i)).disconnect();
			}
		}
	}
}
