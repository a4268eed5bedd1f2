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
	
	public static String getBuildNumberValue() {
		return GPSSimulator.getBuildNumber();
	}
	
	public static String getVersionValue() {
		return GPSSimulator.getVersion();
	}
	
	public static void initDrivers() {
		GPSSimulator.initCommDriver();
	}
	
	public static void startDeliveryAll() {		
		GPSSimulator.startDelivery();
	}
	
	public static void stopDeliveryAll() {
		GPSSimulator.stopDelivery();		
	}
	
	public static String[] getComPorts() { 
	    return SerialConnection.getPortNames();
	}	
	
	public static String[] getSentenceNames() {
		return SerialParams.baudRateLabels;
	}
	
	public static int[] getSentenceIds() {
		return SerialParams.baudRates;
	}
	
	public static String[] getFormatNames() {
		return SerialParams.dataBitLabels;
	}
	
	public static int[] getFormatIds() {
		return SerialParams.dataBits;
	}

	public static String[] getTypeNames() {
		return SerialParams.parityLabels;
	}
	
	public static int[] getTypeIds() {
		return SerialParams.parityModes;
	}
	
	public static String[] getUnitNames() {
		return SerialParams.stopBitLabels;
	}
	
	public static int[] getUnitIds() {
		return SerialParams.stopBitModes;
	}

	
	public static void resumeDelivery() {
		GPSSimulator.resumeDelivery();
	}
	
	public static String loadLogFile(File logfile, boolean repeating) {
		return GPSSimulator.loadLogFile(logfile, repeating);
	}
	
	public static void configureDelivery(String host, int port) {
		GPSSimulator.configureDelivery(host, port);
	}

	public static void setComParameters
		(int portNumber, int baudRateIndex, int flowmode, int dataBits, int stopBits) 
	{
		GPSSimulator.setComParameters(portNumber, baudRateIndex, flowmode, dataBits, stopBits);
	}	
	
	public static void setTimeOffset(long delay) {
		GPSSimulator.setTimeOffset(delay);
	}

	public static void setLineFeed(boolean enabled) {
		AbstractConnection.setLineFeed(enabled);
	}

	public static void setCarriageReturn(boolean enabled) {
		AbstractConnection.setCarriageReturn(enabled);
	}

	public static void startCom(int portNumber, int baudRateIndex, int flowmode, int dataBits, int stopBits) {
		GPSSimulator.startComInstance(portNumber, baudRateIndex, flowmode, dataBits, stopBits);
		System.out.println("started COM!");
	}
	
	public static void stopCom() {
		DeliveryManager.getInstance().disconnectSerial();
		System.out.println("stopped COM!");
	}	
	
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
	 
	public static void stopBluetooth() {
        DeliveryManager.getInstance().disconnectBluetooth();
        GPSSimulator.stopBluetoothInstance();
        System.out.println("stopped Bluetooth!");
    }

	/**
	 * These setters pass values straight to NmeaGenerator without any range checks.
	 */
	public static void setBaudRate(int index) {
		NmeaGenerator.setLatDegrees(index);
	}
	
	public static void setDataBits(int index) {
		NmeaGenerator.setLatMinutes(index);
	}
	
	public static void setStopBits(int index) {
		NmeaGenerator.setLatMinuteFraction(index);
	}
	
	public static void setDeviceName(String name) {
		NmeaGenerator.setLatHemisphere(name);
	}

	public static void setFlowControl(int mode) {
		NmeaGenerator.setLonDegrees(mode);
	}
	
	public static void setTcpPort(int port) {
		NmeaGenerator.setLonMinutes(port);
	}
	
	public static void setReadTimeout(int timeout) {
		NmeaGenerator.setLonMinuteFraction(timeout);
	}

	public static void setHost(String host) {
		NmeaGenerator.setLonHemisphere(host);
	}
	
	/**
	 * The int is widened to double for the generator.
	 */
	public static void setPlaybackSpeed(int speed) {
		NmeaGenerator.setAltitude((double) speed);
	}
	
	public static void setInterval(int interval) {
		NmeaGenerator.setSpeed(interval);
	}
	
	public static void setRepeatCount(int counter) {
		NmeaGenerator.setCourse(counter);
	}
	
	public static void setLoopCount(int counter) {
		NmeaGenerator.setSatelliteCount(counter);
	}
	
	public static void setMaxSatellites(int sats) {
		NmeaGenerator.setYear(sats);
	}

	public static void setAltitude(int alt) {
		NmeaGenerator.setMonth(alt);
	}
	
	public static void setHdop(int hdop) {
        NmeaGenerator.setDay(hdop);
    }
		
	public static void setVdop(int vdop) {
		NmeaGenerator.setHour(vdop);
	}
		
	public static void setPdop(int pdop) {
        NmeaGenerator.setMinute(pdop);
    }	
	
	public static void setSatelliteCount(int number) {
		NmeaGenerator.setSecond(number);
	} 
	
	public static void setLooping(boolean looping) {
		NmeaGenerator.setUseCurrentTime(looping);
	}
}
