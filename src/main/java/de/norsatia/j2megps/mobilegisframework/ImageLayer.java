package de.norsatia.j2megps.mobilegisframework;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.ScreenPoint;

/* draws the part of a given image (covering a given extent) that lies inside
 * the view, scaled to its size on the screen.
 */
public class ImageLayer extends Layer {
	protected Image image;
	private BoundingBox extent;
	
	public ImageLayer(Image image,BoundingBox extent) {
		this.image= image;
		this.extent= extent;
		
	}

	/**
	 * done is set back to true on every path, including errors, so MapView.isReady cannot stay
	 * false.
	 */
	@Override
	public void draw(MapView view,Graphics g, BoundingBox bb, int w, int h) {
		try {
			this.setDone(false);
		if(isEnabled()) {
			drawImageRegion(g,this.image,bb,this.extent,w,h);
		}
		
		this.setDone(true);
		view.repaintFrame();
		
		} catch(Exception e) {
			this.setDone(true);
		} catch(java.lang.OutOfMemoryError ex) {
			System.out.println("Out of Memory!");
			this.setDone(true);
		}
		
	}

	//draws the part of img (covering img_area) that lies inside area, scaled to
	//a screen of screenWidth x screenHeight pixels
	public static void drawImageRegion(Graphics g,Image img,BoundingBox area, 
			BoundingBox img_area,int screenWidth,int screenHeight) {
	
		BufferedImage buffered=null; //an imagebuffer to perform cropping 
		Image scaled=null; //our scaled image
		ScreenPoint sc_point= null; //the point where the image shall be drawn
		
		//get the intersection of the area and the image
		//(which part of the image shall be drawn and where to draw it)
		BoundingBox imageBoundingBox = null;
		imageBoundingBox = area.intersect(img_area);
		
		// now we have to convert the image bounding box into pixel coordinates
		// to find out the required part of the image 
		ScreenPoint upperLeft=imageBoundingBox.getUpperLeft().toPixel(
				img_area,
				img.getWidth(null),img.getHeight(null));
		// upperLeft and lowerRight are in source image pixels; the two points below are in screen
		// pixels.
		ScreenPoint lowerRight = imageBoundingBox.getLowerRight().toPixel(
				img_area,
				img.getWidth(null),img.getHeight(null));
		
		try {
		
		// now reproject it to screen coordinates
		sc_point=imageBoundingBox.getUpperLeft().toPixel(area,
				screenWidth,
				screenHeight);
		//get the screen coordinates of the intersection
		ScreenPoint sc_lower_right=imageBoundingBox.getLowerRight().toPixel(area,
				screenWidth,
				screenHeight);
		
		//calculate the width and height of the image part to draw in pixels
		int width = sc_lower_right.x - (sc_point.x);
		// If the intersection spans screen x 100 to 300, width is 200.
		int height = sc_lower_right.y - (sc_point.y);
		
		//now we create an image buffer to crop our incoming image
		//to the required part
		buffered = new BufferedImage(lowerRight.x - upperLeft.x,lowerRight.y - upperLeft.y ,BufferedImage.TYPE_INT_RGB);
		//copy the required part of the image into the buffer
		buffered.getGraphics().drawImage(img, 0, 0, lowerRight.x - upperLeft.x,lowerRight.y - upperLeft.y, 
				upperLeft.x, upperLeft.y,
				lowerRight.x, lowerRight.y, null);
		
		//now scale it to its size on the screen
		scaled=buffered.getScaledInstance(width,height, Image.SCALE_SMOOTH);
		
	} catch(IllegalArgumentException e) {
		e.printStackTrace();
		
	}
		
		// Nothing is drawn unless both the crop and the scale succeeded.
		if(scaled!=null) {
			g.drawImage(scaled,sc_point.x,sc_point.y,null);
		}
		
	}
}
