package de.norsatia.gpssimulator.core.delivery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import de.norsatia.gpssimulator.core.SimulatorFacade;
import de.norsatia.gpssimulator.core.connect.SerialConnection;

/**
 * Serial port delivery forwards all data available at one of the serial ports
 * to deliveryServers. So these deliveryServers can make use of the dataStreams
 * of devices connected thru serialports.
 */
public class SerialPortDelivery extends StreamDelivery {
    /**
     * Static, so the last port opened by any instance is the one recorded.
     */
    private static String portName = null;
    private int portIndex;
    private int baudIndex;
    private int dataBitsIndex;
    private int stopBitsIndex;
    private int parityIndex;
    private SerialPort port = null;

    public SerialPortDelivery(Vector listeners, int portIndex, int baudIndex, int dataBitsIndex, int stopBitsIndex, int parityIndex) {
        super(listeners);
        this.portIndex = portIndex;
        this.baudIndex = baudIndex;
        this.dataBitsIndex = dataBitsIndex;
        this.stopBitsIndex = stopBitsIndex;
        this.parityIndex = parityIndex;
        openPort();
    }

    /**
     * Looks up the name by portIndex in SerialConnection's list, then scans the serial ports for
     * that name. If none matches, nothing is opened and no reader is set.
     */
    public void openPort() {
        portName = SerialConnection.getPortNames()[portIndex];

        Enumeration portList = CommPortIdentifier.getPortIdentifiers();

        while (portList.hasMoreElements()) {
            CommPortIdentifier id = (CommPortIdentifier) portList.nextElement();
            if (id.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                if (id.getName().equals(portName)) {
                    System.out.println ("Found port: " + portName);
                    try {
                        // Waits up to 2000 ms for the port, registering under the application name
                        // as owner. The delivery before this one releases it when its reading ends.
                        port = (SerialPort)id.open (SimulatorFacade.getAppNameValue(), 2000);
                        reader = new BufferedReader(new InputStreamReader(port.getInputStream()));
                        port.notifyOnDataAvailable(true);
                        // Each index must be in range for its SerialParams array, or an
                        // ArrayIndexOutOfBoundsException is thrown after the reader is already
                        // set.
                        port.setSerialPortParams(
                            SerialParams.baudRates      [baudIndex],
                            SerialParams.dataBits       [dataBitsIndex],
                            SerialParams.stopBitModes   [stopBitsIndex],
                            SerialParams.parityModes    [parityIndex]);
                    } catch (PortInUseException e1) {
                        e1.printStackTrace();
                        SimulatorFacade.getListener().showError(SerialConnection.getPortNames()[portIndex] + " in use!");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        SimulatorFacade.getListener().showError("I/O Error. Check: " + portName);
                    } catch (UnsupportedCommOperationException e1) {
                        SimulatorFacade.getListener().showError(SerialConnection.getPortNames()[portIndex] + " in use!");
                    }
                }
            }
        }
    }

    /**
     * The port is released once reading has ended, so that the next delivery can open it.
     */
    protected void doWork() {
        super.doWork();
        if (port != null)
            port.close();
    }
}
