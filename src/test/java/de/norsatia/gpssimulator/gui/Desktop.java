package de.norsatia.gpssimulator.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the desktop program in the test JVM as the splash does, and finds and uses its parts as
 * a user sees them: by their text or tool tip.
 */
public final class Desktop {
	public static final int OUTPUT_PORT = 2323;

	private Desktop() {
	}

	public static JFrame_Main start() throws Exception {
		JFrame_Main.main(new String[0]);
		onEdt(() -> {
		});
		return JFrame_Main.getInstance();
	}

	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	public static void click(String textOrTip) throws Exception {
		AbstractButton button = button(textOrTip);
		onEdt(button::doClick);
	}

	/** For a button that opens a modal dialog: the click does not wait for the dialog. */
	public static void clickLater(String textOrTip) {
		SwingUtilities.invokeLater(button(textOrTip)::doClick);
	}

	public static void tab(String title) throws Exception {
		JTabbedPane tabs = find(JTabbedPane.class, t -> true);
		onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
	}

	public static AbstractButton button(String textOrTip) {
		return find(AbstractButton.class,
				b -> b.isShowing() && (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())));
	}

	/** The first component of the type in any window that passes the test. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (Window window : Window.getWindows()) {
			T found = find(window, type, test);
			if (found != null)
				return found;
		}
		throw new AssertionError("no such " + type.getSimpleName());
	}

	/** Waits until a showing component of the type passes the test. */
	public static <T extends Component> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (found[0] == null)
					found[0] = find(window, type, c -> c.isShowing() && test.test(c));
			return found[0] != null;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The status bar value that follows its caption, such as "Height: ". */
	public static String status(String caption) {
		JLabel label = find(JLabel.class, l -> caption.equals(l.getText()));
		Container panel = label.getParent();
		for (int i = 0; i < panel.getComponentCount() - 1; i++) {
			if (panel.getComponent(i) == label)
				return ((JLabel) panel.getComponent(i + 1)).getText();
		}
		throw new AssertionError("no value after " + caption);
	}

	/** Waits for a message box with the title, closes it and returns its message. */
	public static String message(String title) throws Exception {
		JDialog dialog = await(JDialog.class, d -> title.equals(d.getTitle()));
		JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
		onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
		return String.valueOf(pane.getMessage());
	}

	public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** A client of the TCP/IP output, once its server accepts connections. */
	public static Socket client() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				Socket socket = new Socket("localhost", OUTPUT_PORT);
				socket.setSoTimeout(10000);
				return socket;
			} catch (java.net.ConnectException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	public static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	public static BufferedReader lines(Socket socket) throws Exception {
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	/** Reads lines until one starts with the prefix. */
	public static String readUntil(BufferedReader in, String prefix) throws Exception {
		String line;
		while ((line = in.readLine()) != null) {
			if (line.startsWith(prefix))
				return line;
		}
		throw new AssertionError("stream ended before " + prefix);
	}
}
