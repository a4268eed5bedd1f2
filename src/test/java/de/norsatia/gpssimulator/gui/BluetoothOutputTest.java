/*
 * Starts a BlueCove emulator server on a free port, points the program's Bluetooth stack at it,
 * and turns on Bluetooth output. A second emulated stack acts as the client: it searches for the
 * serial port service, connects, and reads until a GGA sentence. The test waits until the status
 * bar counts that client, starts the service and waits for the sentence.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.Test;

import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.emu.EmuServer;

/**
 * Job 9: Bluetooth output opens an RFCOMM service that a client on another (emulated) device
 * finds and reads the sentences from.
 */
public class BluetoothOutputTest {

	@Test
	public void clientOnOtherDeviceReceivesSentences() throws Exception {
		// the emulator's server, as EmuServer --port runs it, and the program's device on it
		int port = freePort();
		EmuServer.main(new String[] { "--port", String.valueOf(port) });
		// These properties must be set before start() so the program's stack uses the emulator.
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", String.valueOf(port));
		start();
		click("Bluetooth");
		String[] received = new String[1];
		Thread client = EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
				String url = null;
				// The service search may fail at first, so it is tried up to 50 times.
				for (int i = 0; url == null && i < 50; i++)
					url = agent.selectService(new UUID(0x1101), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
				StreamConnection connection = (StreamConnection) Connector.open(url);
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.openInputStream()));
				received[0] = readUntil(in, "$GPGGA");
				connection.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		waitFor(() -> status("Clients: ").equals("1"), "the Bluetooth client");
		click("start the simulator service");
		// The join only limits the wait, and the waitFor below decides the result.
		client.join(15000);
		waitFor(() -> received[0] != null, "a GGA sentence at the client");
	}
}
