package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import net.tallabex.apps.wmsclient.j2se.MapCanvas;
import wms.WmsServer;

/** Job 15: "WMS Map" loads default.xml and shows the image the server draws, below the marker. */
public class WmsMapTest {

	@Test
	public void wmsMapShowsServerImage() throws Exception {
		WmsServer.main(new String[] { "8080" }); // where default.xml points
		start();
		tab("Map input");
		MapCanvas canvas = find(MapCanvas.class, c -> true);
		Point at = canvas.getLocationOnScreen();
		at.translate(canvas.getWidth() / 3 + 7, canvas.getHeight() / 3 + 7);
		Robot screen = new Robot();
		// as a user does, wait for the internal map before switching
		Color world = new Color(ImageIO.read(new File("world.jpg")).getRGB(0, 0));
		waitFor(() -> world.equals(screen.getPixelColor(at.x, at.y)), "the world map");
		click("WMS Map");
		Color water = new Color(170, 200, 230);
		waitFor(() -> water.equals(screen.getPixelColor(at.x, at.y)), "the water of the WMS image");

		// the position marker shows above the WMS image
		click("set position");
		screen.mouseMove(at.x, at.y);
		screen.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		screen.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> Color.RED.equals(screen.getPixelColor(at.x, at.y)), "the marker");
		Thread.sleep(2500); // all layers drawn and shown
		assertEquals(Color.RED, screen.getPixelColor(at.x, at.y));
	}
}
