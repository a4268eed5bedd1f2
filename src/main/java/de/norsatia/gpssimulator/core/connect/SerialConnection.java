/*
 * Writes sentences to a serial port. The constructor takes the port name and line settings from
 * the facade's tables by index, asks on standard input for a port name only when that name is
 * null, and then opens the port. The inherited constructor has already registered this object with
 * the DeliveryManager, so open() removes it again when the port is missing or taken. All instances
 * share one static list of serial port names, gathered once. Unlike the socket clients, it leaves
 * the client count unchanged.
 */
package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.SimulatorFacade;
import de.norsatia.gpssimulator.core.delivery.DeliveryManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * Delivers sentences over a serial (COM) port.
 */
public class SerialConnection extends AbstractConnection {

	/**
	 * Names of serial-type ports, filled by loadPortNames() on first need and reused afterwards,
	 * so ports that appear later are not listed.
	 */
	private static String[] portNames = null;
	private String portName = null;

	private SerialPort serialPort = null;

	/**
	 * Defaults are 4800 baud, 8 data bits, 1 stop bit and no parity; the constructor replaces all
	 * four from the facade tables.
	 */
	private int baudRate = 4800;
	private int dataBits = SerialPort.DATABITS_8;
	private int stopBits = SerialPort.STOPBITS_1;
	private int parity = SerialPort.PARITY_NONE;

	public SerialConnection(int portIndex, int baudIndex, int dataBitsIndex,
			int stopBitsIndex, int parityIndex) {

		// An index outside its table throws ArrayIndexOutOfBoundsException before anything is
		// opened.
		portName = SimulatorFacade.getComPorts()[portIndex];

		baudRate = SimulatorFacade.getBaudRates()[baudIndex];
		dataBits = SimulatorFacade.getDataBits()[dataBitsIndex];
		stopBits = SimulatorFacade.getStopBitModes()[stopBitsIndex];
		parity = SimulatorFacade.getParityModes()[parityIndex];

		// The port choice must come before open(), which looks the port up by name.
		choosePortName();
		open();
	}

	/**
	 * open the serial connection
	 */
	public void open() {

		CommPortIdentifier portIdentifier = null;

		// How long, in milliseconds, the port open waits for another owner to release the port
		// before throwing PortInUseException.
		int TIMEOUT = 2000; // ms

		// A port that is missing or in use is reported, and the connection leaves delivery.
		try {
			portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException e1) {
			System.err.println("No such port!");
			SimulatorFacade.getListener().showError("No such port: " + portName);
			DeliveryManager.getInstance().removeListener(this);
			return;
		}

		try {
			serialPort = (SerialPort) portIdentifier.open(
					SimulatorFacade.getAppNameValue() + "_" + portName, TIMEOUT);
		} catch (PortInUseException e) {
			e.printStackTrace();
			SimulatorFacade.getListener().showError(portName + " in use!");
			DeliveryManager.getInstance().removeListener(this);
			return;
		}

		try {
			// If the stream cannot be obtained, output stays null, and the inherited send methods
			// then return without writing.
			output = new DataOutputStream(serialPort.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// An unsupported combination is only logged, and opening continues.
			serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
		} catch (UnsupportedCommOperationException e1) {
			e1.printStackTrace();
		}

		try {
			serialPort.notifyOnOutputEmpty(true);
		} catch (Exception e) {
			System.out.println("Error setting event notification");
			System.out.println(e.toString());
		}

		SimulatorFacade.getListener().showStatus(
				"COM: service on " + serialPort.getName()
						+ " started. (Client connections cannot be recognized!)");
	}

	private void choosePortName() {
		// Runs only when the table entry for the chosen index was null.
		while (this.portName == null) {
			System.out.println("Choose valid COM/Serial port:");

			loadPortNames();
			for (int i = 0; i < portNames.length; ++i) {
				System.out.println(portNames[i]);
			}

			System.out.print("Insert a valid COM/Serial port name: ");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(System.in));

			try {
				String portName = bufferedReader.readLine();
				// Without standard input no port can be chosen.
				if (portName == null)
					return;
				// The name must exactly match a listed name, case included; an unknown name leaves
				// portName null and the prompt repeats.
				for (int i = 0; i < portNames.length; ++i) {
					if (portName.compareTo(portNames[i]) == 0) {
						this.portName = portName;
					}
				}
			} catch (IOException e1) {
				System.err.println(e1);
			}
		}
	}

	private static void loadPortNames() {
		if (portNames == null) {
			// Two passes: the first counts serial ports to size the array, the second fills it.
			Enumeration comPorts = CommPortIdentifier.getPortIdentifiers();
			int counter = 0;
			while (comPorts.hasMoreElements()) {
				CommPortIdentifier pi = (CommPortIdentifier) comPorts
						.nextElement();
				if (pi.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					counter++;
				}
			}

			comPorts = CommPortIdentifier.getPortIdentifiers();
			portNames = new String[counter];
			int i = 0;
			// The index bound keeps the fill inside the counted size even if the second
			// enumeration yields more serial ports.
			while (i < portNames.length && comPorts.hasMoreElements()) {
				CommPortIdentifier pi = (CommPortIdentifier) comPorts
						.nextElement();
				// only serial ports were counted above
				if (pi.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					portNames[i++] = pi.getName();
				}
			}
		}
	}

	/**
	 * Loads the list on the first call and returns the shared array itself, not a copy.
	 */
	public static String[] getPortNames() {
		loadPortNames();
		return portNames;
	}

	/**
	 * Reached through disconnect(), which has already removed this connection from delivery.
	 */
	public void close() {

		serialPort.close();

		SimulatorFacade.getListener().showStatus(
				"COM: service on " + serialPort.getName()
						+ " stopped!");
	}
}
