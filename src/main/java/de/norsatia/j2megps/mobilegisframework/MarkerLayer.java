package de.norsatia.j2megps.mobilegisframework;

import java.awt.Color;
import java.awt.Graphics;

import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.ScreenPoint;

/**
 * Draws a red square for each waypoint inside the view.
 */
public class MarkerLayer extends Layer {
	
	private short[][] hitGrid; //one cell per screen pixel, reset on every rendering
	
	private boolean firstRun = true;
	
	private int markerCount = 0;
	public NotifyingVector markers;
	private boolean drawLabels=true;
	public MarkerLayer(NotifyingVector markers) {
		this.markers=markers;
	}

	//the layer stacked above the base maps: the markers themselves
	public Layer getOverlayLayer() {
		return this;
	}
	
	@Override
	public void draw(MapView view, Graphics g, BoundingBox extent, int width, int height) {
		try {
			this.setDone(false);
			if(isEnabled()) {
				//if this is the first rendering or the view's size changed, initialize the hitgrid
				if(firstRun || hitGrid.length!=view.getWidth() || hitGrid.length>0 && hitGrid[0].length!=view.getHeight()) {
				// The grid is sized to the view, allocated anew whenever the view's size changes.
				hitGrid= new short[view.getWidth()][view.getHeight()];
				firstRun=false;
				}
				//initialize the hitgrid
				for(int x_i=0;x_i<view.getWidth();x_i++) {
					for(int y_i=0;y_i<view.getHeight();y_i++) {
						hitGrid[x_i][y_i]=0;
					}
				}
			}

				
				//reset the marker counter
				markerCount=0;
				if(isEnabled()) {
					//draw the marker rectangles
					for(int i=0;i<this.markers.size();i++) {
						Waypoint wp  =(Waypoint)markers.elementAt(i);
						// Visibility is tested against the view's extent, while positions use the
						// extent passed in.
						if(wp.isWithin(view.getViewExtent())) {
							markerCount++;
							ScreenPoint px = wp.toPixel(extent,width,height);
							g.setColor(Color.RED);
							// draw a rectangle, when it should be printed on
							// the screen
							g.fillRect(px.x-5,px.y-5,10,10);
						}
					
					}
					// second pass over the visible markers for their labels
					if(drawLabels) {
						for(int i=0;i<this.markers.size();i++) {
							Waypoint wp  =(Waypoint)markers.elementAt(i);
							if(wp.isWithin(view.getViewExtent())) {
								ScreenPoint px = wp.toPixel(extent,width,height);
							}
							
						}
					}
					
				}
			
			// done is set on the exception path too, so the view does not wait on this layer
			// forever.
			this.setDone(true);
			view.repaintFrame();
		} catch(Exception e) {
			e.printStackTrace();
			this.setDone(true);
		}
	}

}
