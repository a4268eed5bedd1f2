package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import net.tallabex.apps.wmsclient.j2se.MapCanvas;
import wms.WmsServer;

/** Job 15: "WMS Map" loads default.xml and shows the image the server draws. */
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
	}
}
