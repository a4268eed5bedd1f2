package de.norsatia.j2megps.mobilegisframework;

import java.io.File;

import javax.imageio.ImageIO;

public class WorldImageLayer extends ImageLayer {

	/**
	 * The extent covers the whole world. The image stays null until the background load ends;
	 * drawing before then fails inside drawImageRegion and ImageLayer.draw catches it.
	 */
	public WorldImageLayer() {
		super(null,new net.tallabex.gis.microcore.BoundingBox(new net.tallabex.gis.microcore.GeoCoordinate("-180","90"),
				new net.tallabex.gis.microcore.GeoCoordinate("180","-90")));
		loadWorldImage();
		

	}

	private void loadWorldImage() {	
		//loading is done in a thread to avoid the gui to freeze during load
		Thread worker = new Thread() {
			private final WorldImageLayer layer;
			{
				layer = WorldImageLayer.this;
			}
			public void run() {
				// The path is relative to the working directory. Failures are ignored and leave
				// the image null.
				try {
					//loads the image
					layer.image=ImageIO.read(new File("world.jpg"));
				} catch(Exception e) {
					
				}
			}
		};
		worker.start();
		
	}
	

}
