/*
 * On its own thread, accepts TCP connections on a port (2323 unless one is given) and turns each
 * socket into a TcpClient, which joins delivery when it is created. shutdown() sets the stop flag
 * and closes the server socket, so a waiting accept() throws.
 */
package de.norsatia.gpssimulator.core.connect;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * A server that delivers GPS simulator data to clients over TCP/IP
 * connections.
 */
public class TcpServer extends Thread {

	private int port = 2323;
	private ServerSocket serverSocket = null;
	private volatile boolean stopped = true;

	public TcpServer() {
	}

	public TcpServer(int port) {
		this.port = port;
	}

	public void shutdown() {
		this.stopped = true;

		if (serverSocket != null) {
			try {
				serverSocket.close();
				System.out.println("tcp/ip server closed!");
				SimulatorFacade.getListener().showStatus("TCP/IP: Server closed!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void run() {
		this.stopped = false;

		try {
			// If the port cannot be bound, the error is printed and the thread ends without
			// listening.
			serverSocket = new ServerSocket(port);

			// A failed accept is only logged; only the stop flag ends the loop.
			while (!this.stopped) {
				try {
					// server accepts connections from any address
					System.out.println("server listens on port " + port);
					SimulatorFacade.getListener().showStatus(
							"TCP/IP: Server listens on port " + this.port + ".");
					new TcpClient(serverSocket.accept());
					System.out.println("new client connected!");
				} catch (IOException e) {
					System.err.println("TCP sending error: " + e);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
