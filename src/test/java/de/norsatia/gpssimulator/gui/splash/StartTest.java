/*
 * Starts the program through the splash entry point and checks the main window. The window must be
 * showing with the demo title, its tab pane must hold the six tabs in order and a "Build 1" label
 * must exist. No splash window may still be showing.
 */
package de.norsatia.gpssimulator.gui.splash;

import static de.norsatia.gpssimulator.gui.Desktop.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import de.norsatia.gpssimulator.gui.JFrame_Main;

/** Job 1: the splash starts the main window of a trial with its tabs and build number. */
public class StartTest {

	@Test
	public void splashStartsMainWindow() throws Exception {
		Splash.main(new String[0]);
		JFrame_Main frame = JFrame_Main.getInstance();
		assertTrue(frame.isShowing());
		assertEquals("Example GPS Simulator [demo version]", frame.getTitle());
		JTabbedPane tabs = find(JTabbedPane.class, t -> true);
		String titles = "";
		// Each title gets a trailing "|", so the expected string also ends with one.
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles += tabs.getTitleAt(i) + "|";
		assertEquals("Manual input|Map input|Logfile input|Forwarded input|Output settings|Program|", titles);
		find(JLabel.class, l -> "Build 1".equals(l.getText()));
		for (Window window : Window.getWindows())
			assertFalse(window instanceof SplashWindow && window.isShowing());
	}
}
