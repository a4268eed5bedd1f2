/*
 * Gives a user interface one static entry point into the simulator core by forwarding each call to
 * GPSSimulator, DeliveryManager, SerialConnection, AbstractConnection, SerialParams or
 * NmeaGenerator. All state is static and shared with GPSSimulator, such as the listener, the
 * license mode, the single TCP and Bluetooth servers and the version strings. The listener has to
 * be set before loadLogFile or startCom can report anything, and initDrivers has to run before
 * version and build number hold real values. Value setters at the end feed the generated position
 * and time.
 */
package de.norsatia.gpssimulator.core;

import de.norsatia.gpssimulator.core.delivery.NmeaGenerator;
import de.norsatia.gpssimulator.core.delivery.SerialParams;
import de.norsatia.gpssimulator.core.delivery.DeliveryManager;
import de.norsatia.gpssimulator.core.connect.AbstractConnection;
import de.norsatia.gpssimulator.core.connect.SerialConnection;

import java.io.File;

public class SimulatorFacade {
	/**
	 * A single static listener is shared by the core. It stays null until set, and callers use it
	 * without a null check.
	 */
	private static SimulatorListener listener = null;
	
	/**
	 * Replacing the listener affects only later calls. Code that already fetched the old one keeps
	 * using it.
	 */
	public static void setListener(SimulatorListener newListener) {
		listener = newListener;
	}
	
	public static SimulatorListener getListener() {
		return listener;
	}
	
	/**
	 * Only checks the key. Nothing is saved.
	 */
	public static boolean checkLicense(String name, String key) {
		return LicenseManager.isValid(new License(name, key));
	}
	
	/**
	 * Rereads the license file and resets the demo mode and timer accordingly.
	 */
	public static License getLicense() {
		return GPSSimulator.loadLicense();
	}
	
	public static void setLicense(License l) {
		GPSSimulator.saveLicense(l);
	}
	
	public static String getAppNameValue() {
		return GPSSimulator.getAppName();
	}
	
	/**
	 * Stays "xxxx" until initDrivers has read the version resource. The same holds for the
	 * version, which stays "x.x".
	 */
	public static String getBuildNumberValue() {
		return GPSSimulator.getBuildNumber();
	}
	
	public static String getVersionValue() {
		return GPSSimulator.getVersion();
	}
	
	/**
	 * A missing comm driver is only printed, and version info is loaded either way, so this is
	 * safe to call on machines without the driver.
	 */
	public static void initDrivers() {
		GPSSimulator.initCommDriver();
	}
	
	/**
	 * Starts DeliveryManager and, only for a trial license loaded earlier, the demo timer if it is
	 * not already running.
	 */
	public static void startDeliveryAll() {		
		GPSSimulator.startDelivery();
	}
	
	/**
	 * Only pauses the current delivery. TCP and Bluetooth servers stay up and must be stopped on
	 * their own.
	 */
	public static void stopDeliveryAll() {
		GPSSimulator.stopDelivery();		
	}
	
	public static String[] getComPorts() { 
	    return SerialConnection.getPortNames();
	}	
	
	/**
	 * Returns the static array itself, so a caller that writes into it changes the values every
	 * other caller sees. Positions in these arrays are the indices that setComParameters and
	 * startCom take.
	 */
	public static String[] getBaudRateLabels() {
		return SerialParams.baudRateLabels;
	}
	
	public static int[] getBaudRates() {
		return SerialParams.baudRates;
	}
	
	public static String[] getDataBitLabels() {
		return SerialParams.dataBitLabels;
	}
	
	public static int[] getDataBits() {
		return SerialParams.dataBits;
	}

	public static String[] getParityLabels() {
		return SerialParams.parityLabels;
	}
	
	public static int[] getParityModes() {
		return SerialParams.parityModes;
	}
	
	public static String[] getStopBitLabels() {
		return SerialParams.stopBitLabels;
	}
	
	public static int[] getStopBitModes() {
		return SerialParams.stopBitModes;
	}

	
	public static void setSimulatedSource() {
		GPSSimulator.setSimulatedSource();
	}
	
	/**
	 * Returns the absolute path on success. Returns null without any message for a null file, and
	 * null after a listener message for an empty, non-NMEA or unreadable file.
	 */
	public static String loadLogFile(File logfile, boolean repeating) {
		return GPSSimulator.loadLogFile(logfile, repeating);
	}
	
	public static void configureDelivery(String host, int port) {
		GPSSimulator.configureDelivery(host, port);
	}

	/**
	 * Only configures the delivery source with these indices. The port itself is opened by
	 * startCom.
	 */
	public static void setComParameters
		(int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) 
	{
		GPSSimulator.setComParameters(portIndex, baudIndex, dataBitsIndex, stopBitsIndex, parityIndex);
	}	
	
	public static void setDelayMillis(long delayMillis) {
		GPSSimulator.setDelayMillis(delayMillis);
	}

	public static void setLineFeed(boolean enabled) {
		AbstractConnection.setLineFeed(enabled);
	}

	public static void setCarriageReturn(boolean enabled) {
		AbstractConnection.setCarriageReturn(enabled);
	}

	/**
	 * Unlike startTcp and startBluetooth, each call creates a new SerialConnection, because there
	 * is no single-instance check for COM.
	 */
	public static void startCom(int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) {
		GPSSimulator.startComInstance(portIndex, baudIndex, dataBitsIndex, stopBitsIndex, parityIndex);
		System.out.println("started COM!");
	}
	
	/**
	 * Only tells DeliveryManager to disconnect serial, since no SerialConnection reference is kept
	 * here to clear.
	 */
	public static void stopCom() {
		DeliveryManager.getInstance().disconnectSerial();
		System.out.println("stopped COM!");
	}	
	
	/**
	 * While a server exists this still prints "started TCP/IP!", but the old server and its port
	 * stay in use. Call stopTcp first to change the port.
	 */
	public static void startTcp(int port) {
		GPSSimulator.startTcpInstance(port);
		System.out.println("started TCP/IP!");
	}
	
    /**
     * Delivery is disconnected before the server shuts down. The cleared reference allows a later
     * restart.
     */
    public static void stopTcp() {
        DeliveryManager.getInstance().disconnectTcp();
        GPSSimulator.stopTcpInstance();
        System.out.println("stopped TCP/IP!");
    }

	/**
	 * The app name is set before the server is created and started.
	 */
	public static void startBluetooth(String name) {
		GPSSimulator.setAppName(name);
	    GPSSimulator.startBluetoothInstance();
	    System.out.println("started Bluetooth!");
	}
	 
	/**
	 * Uses the same order as stopTcp: delivery is disconnected first, then the server is shut down
	 * and its reference cleared so a later start creates a new one.
	 */
	public static void stopBluetooth() {
        DeliveryManager.getInstance().disconnectBluetooth();
        GPSSimulator.stopBluetoothInstance();
        System.out.println("stopped Bluetooth!");
    }

	/**
	 * These setters pass values straight to NmeaGenerator without any range checks.
	 */
	public static void setLatDegrees(int latDegrees) {
		NmeaGenerator.setLatDegrees(latDegrees);
	}
	
	public static void setLatMinutes(int latMinutes) {
		NmeaGenerator.setLatMinutes(latMinutes);
	}
	
	public static void setLatMinuteFraction(int latMinuteFraction) {
		NmeaGenerator.setLatMinuteFraction(latMinuteFraction);
	}
	
	public static void setLatHemisphere(String latHemisphere) {
		NmeaGenerator.setLatHemisphere(latHemisphere);
	}

	public static void setLonDegrees(int lonDegrees) {
		NmeaGenerator.setLonDegrees(lonDegrees);
	}
	
	public static void setLonMinutes(int lonMinutes) {
		NmeaGenerator.setLonMinutes(lonMinutes);
	}
	
	public static void setLonMinuteFraction(int lonMinuteFraction) {
		NmeaGenerator.setLonMinuteFraction(lonMinuteFraction);
	}

	public static void setLonHemisphere(String lonHemisphere) {
		NmeaGenerator.setLonHemisphere(lonHemisphere);
	}
	
	/**
	 * The int is widened to double for the generator.
	 */
	public static void setAltitude(int altitude) {
		NmeaGenerator.setAltitude(altitude);
	}
	
	public static void setSpeed(int speed) {
		NmeaGenerator.setSpeed(speed);
	}
	
	public static void setCourse(int course) {
		NmeaGenerator.setCourse(course);
	}
	
	public static void setSatelliteCount(int satelliteCount) {
		NmeaGenerator.setSatelliteCount(satelliteCount);
	}
	
	public static void setYear(int year) {
		NmeaGenerator.setYear(year);
	}

	public static void setMonth(int month) {
		NmeaGenerator.setMonth(month);
	}
	
	public static void setDay(int day) {
        NmeaGenerator.setDay(day);
    }
		
	public static void setHour(int hour) {
		NmeaGenerator.setHour(hour);
	}
		
	public static void setMinute(int minute) {
        NmeaGenerator.setMinute(minute);
    }	
	
	public static void setSecond(int second) {
		NmeaGenerator.setSecond(second);
	} 
	
	public static void setUseCurrentTime(boolean useCurrentTime) {
		NmeaGenerator.setUseCurrentTime(useCurrentTime);
	}
}
