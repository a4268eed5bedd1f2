/*
 * Turns one accepted TCP socket into a delivery target. The inherited constructor registers it
 * with the DeliveryManager, and this constructor raises the shared client count and opens the
 * output stream. close(), reached through disconnect(), reports the host, lowers the count, then
 * closes the stream and the socket.
 */
package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TcpClient extends AbstractConnection {

	private Socket socket = null;

	public TcpClient(Socket socket) {

		this.socket = socket;

		SimulatorFacade.getListener().showStatus(
				"TCP/IP: " + socket.getInetAddress().getHostAddress()
						+ " connected.");
		SimulatorFacade.getListener().setClientCount(++clientCount);

		try {
			output = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {

		try {
			SimulatorFacade.getListener().showStatus(
					"TCP/IP: " + socket.getInetAddress().getHostAddress()
							+ " disconnected!");
			SimulatorFacade.getListener().setClientCount(--clientCount);
			
			output.close();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
