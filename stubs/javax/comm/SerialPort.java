/*
 * Stand-in for javax.comm.SerialPort of the Java Communications API, which no registry serves.
 * Its streams read and write the device file named by the port; the line settings are kept as
 * given.
 */
package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int FLOWCONTROL_XONXOFF_IN = 4;
	public static final int FLOWCONTROL_XONXOFF_OUT = 8;

	private final CommPortIdentifier id;
	private InputStream in = null;
	private OutputStream out = null;
	private int baudRate = 9600;
	private int dataBits = DATABITS_8;
	private int stopBits = STOPBITS_1;
	private int parity = PARITY_NONE;

	SerialPort(CommPortIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return id.getName();
	}

	public synchronized InputStream getInputStream() throws IOException {
		if (in == null)
			in = new FileInputStream(getName());
		return in;
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		if (out == null)
			out = new FileOutputStream(getName());
		return out;
	}

	/**
	 * The values are only stored and never applied to the device, and none is refused; javax.comm
	 * applies them to the port and throws UnsupportedCommOperationException for unsupported ones.
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	/** A device file gives no events, so there is nothing to notify. */
	public void notifyOnOutputEmpty(boolean enable) {
	}

	/**
	 * Does nothing here; javax.comm turns data-available events on or off.
	 */
	public void notifyOnDataAvailable(boolean enable) {
	}

	public synchronized void close() {
		try {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		id.release();
	}
}
