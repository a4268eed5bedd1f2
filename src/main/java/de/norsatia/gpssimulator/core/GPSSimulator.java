/*
 * Console front end and control hub of the simulator: main sends core messages to the console,
 * loads the license, can check and select an NMEA log file, starts delivery, and then reads device
 * choices from standard input. Data sources are set on the DeliveryManager singleton. The TCP and
 * Bluetooth servers live in static fields, so at most one of each runs until its stop method
 * clears it. In trial mode a DemoTimer starts with delivery and is cancelled once a non-trial
 * license is saved.
 */
package de.norsatia.gpssimulator.core;

import de.norsatia.gpssimulator.core.connect.BluetoothServer;
import de.norsatia.gpssimulator.core.connect.SerialConnection;
import de.norsatia.gpssimulator.core.connect.TcpServer;
import de.norsatia.gpssimulator.core.delivery.DeliveryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.comm.CommDriver;

public class GPSSimulator {
	/**
	 * Loads the Windows javax.comm driver by reflection; any failure, including a missing class or
	 * a failed cast, only prints a message, and version info is loaded either way.
	 */
	static void initCommDriver() {
		String driverClassName = "com.sun.comm.Win32Driver";
		Object driverObj;
		
		try {
            driverObj = Class.forName (driverClassName).newInstance();
            ((CommDriver) driverObj).initialize ();
        }
        catch (Throwable th) {
            System.err.println("no driver!");
        }
        loadVersionInfo();
	}
	
	/**
	 * Reads the skylab.info resource next to this class and takes the second space-separated word
	 * of the version and build-number lines; if the resource is absent or a key line has no space,
	 * the exception is printed and the values read so far, or the defaults, remain.
	 */
	private static void loadVersionInfo() {
		BufferedReader reader;
		
		try {
			reader = new BufferedReader(new InputStreamReader(GPSSimulator.class.
				getResource("skylab.info").openStream()));
			
			String line = "";
			while((line = reader.readLine()) != null) {
				if(line.startsWith("Skylab-Version"))
					version = line.split(" ")[1];
				else if (line.startsWith("Skylab-Build-Number"))
					buildNumber = line.split(" ")[1];
			}
			reader.close();
		} catch	(Exception ex) {
			System.err.println(ex);
		}
	}

	public static void startDelivery() {
		DeliveryManager.getInstance().start();
		// Only a trial license creates demoTimer, so licensed runs skip this.
		if (demoTimer != null && demoTimer.isRunning() == false)
			demoTimer.start();
	}
	
	public static void stopDelivery() {
		DeliveryManager.getInstance().pauseCurrent();
	}

	static void startComInstance(int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) {
		System.out.println("Starting a new COM instance...");
		// The connection is not kept in a field; the index arguments are passed straight through.
		new SerialConnection(portIndex, baudIndex, dataBitsIndex, stopBitsIndex, parityIndex);
	}

	static void startTcpInstance(int port) {
		System.out.println("Starting a new TCP/IP instance..." );
		// A second call keeps the running server, even with another port, until stopTcpInstance
		// clears the field.
		if(tcpConnection == null) {
			tcpConnection = new TcpServer(port);
			tcpConnection.start();
		}
	}

    static void startBluetoothInstance() {
		System.out.println("Starting a new Bluetooth instance..." );
		if(bluetoothConnection == null) {
		    bluetoothConnection = new BluetoothServer();
		    bluetoothConnection.start();
		}
	}
	
	static void exitApp() {
		System.out.println("Exiting GPSSimulator");
		// Delivery is paused before the servers close, and the current source is stopped last,
		// before the VM exits.
		stopDelivery();
		stopTcpInstance();
		stopBluetoothInstance();
		DeliveryManager.getInstance().stopCurrent();
		System.exit(0);
	}
	
	static void stopTcpInstance() {
		if(tcpConnection != null)
			tcpConnection.shutdown();
		// Cleared in every case, so the next start creates a fresh server.
		tcpConnection = null;
	}

	static void stopBluetoothInstance() {
		if(bluetoothConnection != null)
			bluetoothConnection.shutdown();
		bluetoothConnection = null;
	}
	
	
	
	static String loadLogFile(File logfile, boolean repeating) {
		try {
			if(logfile == null)
				return null;
			
			BufferedReader reader = new BufferedReader(new FileReader(logfile));
			// The file is rejected if its first line exists and any of the first three lines that
			// are present lacks the $GP prefix; a two-line file of $GP sentences passes, because
			// the missing third line is skipped.
			String line = reader.readLine();
			String second = reader.readLine();
			String third = reader.readLine();
			// Check for GPS strings in the first three lines, as far as the file has them
			if(line != null && (!line.startsWith("$GP") || 
				second != null && !second.startsWith("$GP") || third != null && !third.startsWith("$GP"))) 
			{
				SimulatorFacade.getListener().showMessage("The selected logfile must " + 
					"contain NMEA strings!\n");
				reader.close();
				return null;				
				
			} else {
				reader.close();
				// A null first line means the file had no lines at all.
				if(line == null) {
					SimulatorFacade.getListener().showMessage("File is empty!\nChoose another one!");					
					return null;
				} else {
					// Only a file that passes both checks reaches the DeliveryManager; the caller
					// gets its absolute path here and null in every other case.
					DeliveryManager.getInstance().setFileSource(logfile, repeating);
					return logfile.getAbsolutePath();
				}
			}
				
		} catch (FileNotFoundException e) {
			SimulatorFacade.getListener().showMessage("File not found!");
			return null;
		} catch (IOException e) {
			SimulatorFacade.getListener().showMessage("I/O Error!");
			return null;
		}
	}
	
	static void setSimulatedSource() {
		DeliveryManager.getInstance().setSimulatedSource();
	}
	
	static void configureDelivery(String host, int port) {
		DeliveryManager.getInstance().setSocketSource(host, port);
	}
	
	static void setComParameters (int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) {
		DeliveryManager.getInstance().setSerialSource(portIndex, baudIndex, dataBitsIndex, stopBitsIndex, parityIndex);
	}

	static void setDelayMillis (long delayMillis) {
		DeliveryManager.getInstance().setDelayMillis(delayMillis);
	}
	
	static License loadLicense() {
		License l = LicenseManager.loadLicense();
		// Trial mode sets deviceMode to 0 and creates one DemoTimer that later calls reuse; any
		// other license sets mode 1 and drops the timer.
		if(l.isTrial()) {
			deviceMode = 0;
			if(demoTimer == null)
				demoTimer = new DemoTimer();
		} else {
			deviceMode = 1;
			demoTimer = null;
		}
		return l;
	}
	
	static void saveLicense(License l) {
		LicenseManager.saveLicense(l);
		// Dropping the timer makes later startDelivery calls run without the trial limit.
		if(!l.isTrial()) {
			if(demoTimer != null) {
				demoTimer.cancelTimer();
				demoTimer = null;
			}	
		}
	}
	
	static String getBuildNumber() {
		return buildNumber;
	}
	
	static String getVersion() {
		return version;
	}
	
	static String getAppName() {
		return appName;
	}
	
	static void setAppName(String name) {
		appName = name;
	}

	
	private static String buildNumber = "xxxx";
	private static String version = "x.x";
	private static byte deviceMode = 0;
	private static String appName = "Nimbus_GPS_Simulator";
	
	private static BluetoothServer bluetoothConnection = null;
	private static TcpServer tcpConnection = null;
	/**
	 * Non-null only while a trial license is loaded and no non-trial one has been saved.
	 */
	private static DemoTimer demoTimer = null;
	
	public static void main(String[] args) {
		// Everything the core reports goes to the console, and a trial gets its demo timer.
		SimulatorFacade.setListener(new ConsoleListener());
		loadLicense();

		if(args.length < 1) {
			System.out.println("Attention! If you want to use a GPS NMEA logfile as input for " + getAppName() + 
				" please use 'GPSSimulator <filename>'.");
			System.out.println("Now a hardcoded GPS position will be served.");
		} else {
			loadLogFile(new File(args[0]), false);
			System.out.println("using " + args[0]);
		}
		
		System.out.println("Welcome to the Nimbus Labs GPS simulator!");
		startDelivery();
		boolean exit = false;
		BufferedReader reader; 
		int	input;
		int port = 2323;
		
		// The loop ends through option 9, which exits the VM, or at the end of standard input.
		// Unparsable input retries.
		while (exit == false) { 
			System.out.println("Choose the GPS data device:");
			System.out.println("---------------------------");
			System.out.println("[0] ... COM");
			System.out.println("[1] ... TCP/IP");
			System.out.println("[2] ... Bluetooth");
			System.out.println("[9] ... Exit");
		    
			// choose the device (see above)
			input = -1;
			reader = new BufferedReader(new InputStreamReader(System.in));
			
			try {				
				String choice = reader.readLine();
				// Without standard input the menu ends, and delivery goes on.
				if (choice == null)
					break;
				input = Integer.parseInt(choice);
				
			} catch (Exception ex) { 						
				System.err.println(ex + " TRY AGAIN!" ); 
				continue; 
			} 
			
			// Starting a device returns to the menu, so several devices can be chosen in turn;
			// case 9 never returns, because exitApp exits the VM.
			switch(input) {
				case 0:
					// Menu COM start uses fixed parameters: port 0 with SerialConnection's defaults,
					// 4800 baud, 8 data bits, 1 stop bit, no parity.
					startComInstance(0, 2, 3, 0, 2);
					break;
				case 1:
					startTcpInstance(port);
					break;
				case 2:
					startBluetoothInstance();
					break;
				case 9:
					exitApp();
					break;
				default:
					System.err.println("Input not valid! Try again!");
					break;
			}
		}
	}
}
