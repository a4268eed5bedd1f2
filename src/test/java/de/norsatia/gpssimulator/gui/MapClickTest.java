package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JSpinner;

import org.junit.Test;

import net.tallabex.apps.wmsclient.j2se.MapCanvas;

/**
 * Job 14: a click on the internal map sets the manual position and shows the marker there, also
 * after the window is enlarged, and the map's middle is 0, 0.
 */
public class MapClickTest {

	@Test
	public void clickSetsManualPositionAndMarker() throws Exception {
		JFrame_Main frame = start();
		tab("Map input");
		click("set position");
		MapCanvas canvas = find(MapCanvas.class, c -> true);
		Point at = canvas.getLocationOnScreen();
		at.translate(canvas.getWidth() / 4, canvas.getHeight() * 3 / 4); // south west of 0, 0
		Robot mouse = new Robot();
		Color world = new Color(ImageIO.read(new File("world.jpg")).getRGB(0, 0));
		waitFor(() -> world.equals(mouse.getPixelColor(at.x, at.y)), "the world map");
		mouse.mouseMove(at.x, at.y);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> decimal("Latitude") < -1 && decimal("Longitude") < -1, "a south western position");
		assertTrue(decimal("Latitude") > -90 && decimal("Longitude") > -180);
		waitFor(() -> Color.RED.equals(mouse.getPixelColor(at.x, at.y)), "the marker");
		Thread.sleep(2500); // all layers drawn and shown: the marker stays on top
		assertEquals(Color.RED, mouse.getPixelColor(at.x, at.y));

		// a larger window: the marker shows at the new size
		int width = canvas.getWidth();
		onEdt(() -> frame.setSize(frame.getWidth() + 200, frame.getHeight() + 200));
		waitFor(() -> canvas.getWidth() > width, "a larger map");
		Point next = canvas.getLocationOnScreen();
		next.translate(canvas.getWidth() * 3 / 4, canvas.getHeight() * 3 / 4);
		waitFor(() -> world.equals(mouse.getPixelColor(next.x, next.y)), "the world map at the new size");
		mouse.mouseMove(next.x, next.y);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> Color.RED.equals(mouse.getPixelColor(next.x, next.y)), "the marker at the new size");

		// the map fills the canvas: its middle is 0, 0
		Point middle = canvas.getLocationOnScreen();
		middle.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
		mouse.mouseMove(middle.x, middle.y);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> Math.abs(decimal("Latitude")) < 1 && Math.abs(decimal("Longitude")) < 1, "the middle at 0, 0");
	}

	/** The value of the coordinate's DD.DDDD field, the one that takes a sign. */
	private static double decimal(String coordinate) {
		return (Double) find(JSpinner.class,
				s -> (coordinate + " degrees").equals(s.getToolTipText()) && s.getValue() instanceof Double).getValue();
	}
}
