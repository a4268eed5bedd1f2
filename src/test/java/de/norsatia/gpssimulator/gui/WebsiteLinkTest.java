/*
 * Checks that clicking the vendor website label opens its address. It deletes the log file named
 * by the NETSCAPE_LOG environment variable and starts the program. It then clicks the label's
 * centre with a Robot and waits until that log holds the vendor URL.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.Test;

/** Job 17: a website link opens its address in the browser (the netscape stand-in on the PATH). */
public class WebsiteLinkTest {

	@Test
	public void vendorLinkOpensBrowser() throws Exception {
		File log = new File(System.getenv("NETSCAPE_LOG"));
		log.delete();
		start();
		JLabel link = find(JLabel.class, l -> l instanceof WebsiteLinkLabel && l.getText().contains("Example Vendor"));
		Point at = link.getLocationOnScreen();
		Robot mouse = new Robot();
		mouse.mouseMove(at.x + link.getWidth() / 2, at.y + link.getHeight() / 2);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> log.exists() && read(log).contains("http://www.vendor.example"), "the address at the browser");
	}

	/**
	 * Any read failure gives an empty string, so the wait keeps polling rather than failing while
	 * the file is missing or still being written.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return "";
		}
	}
}
