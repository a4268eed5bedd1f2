/*
 * Stand-in for javax.comm.CommPortIdentifier of the Java Communications API, which no registry
 * serves. The serial ports are the device paths listed, comma separated, in the system property
 * javax.comm.ports (for example both ends of a pseudo-terminal pair made with socat). A port's
 * name is its path, and a port can be open only once at a time; open waits up to its timeout for
 * the port to be closed.
 */
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<>();

	static {
		for (String entry : System.getProperty("javax.comm.ports", "").split(",")) {
			String path = entry.trim();
			if (!path.isEmpty())
				ports.put(path, new CommPortIdentifier(path));
		}
	}

	private final String name;
	private SerialPort openPort = null;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration getPortIdentifiers() {
		return Collections.enumeration(ports.values());
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		CommPortIdentifier id = ports.get(name);
		if (id == null)
			throw new NoSuchPortException(name);
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * The owner is not used. A port that is open already is waited for up to the timeout in
	 * milliseconds, then refused.
	 */
	public synchronized SerialPort open(String owner, int timeout) throws PortInUseException {
		long end = System.currentTimeMillis() + timeout;
		try {
			while (openPort != null && System.currentTimeMillis() < end)
				wait(end - System.currentTimeMillis());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (openPort != null)
			throw new PortInUseException(name + " is in use");
		openPort = new SerialPort(this);
		return openPort;
	}

	synchronized void release() {
		openPort = null;
		notifyAll();
	}
}
