/*
 * Runs each draw on a FetchThread that it joins at once, so the caller blocks until fetching and
 * drawing end. The thread first crops the last image to the new view as a preview, then refetches
 * if needed and draws the new image whole. State shared between draw, the thread and onResult: the
 * last requested extent and size, the pending flag, the current image and the error flag.
 */
package de.norsatia.j2megps.mobilegisframework;

import java.awt.Graphics;
import java.awt.Image;

import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.GeoCoordinate;
import net.tallabex.gis.wms.ImageResult;
import net.tallabex.gis.wms.MapImageFetcher;
import net.tallabex.gis.wms.MapListener;
import net.tallabex.gis.wms.WmsCapabilities;
import net.tallabex.gis.wms.WmsErrorResult;
import net.tallabex.gis.wms.WmsResult;

/**
 * Layer that shows an image fetched from a WMS server through MapImageFetcher. It fetches again
 * only when the view moves off the last fetched extent, the size changes, or new capabilities
 * arrive; results come back through the MapListener callbacks.
 */
public class WmsLayer extends Layer implements MapListener {
	private boolean hasError=false;
	/**
	 * Set by setResult and cleared before the next fetch, so new capabilities force one refetch
	 * even at an unchanged extent and size.
	 */
	private boolean pending = false;
	private BoundingBox extent = null;
	/**
	 * Both sizes start at 0, so the first draw with a positive size always differs and fetches.
	 */
	private int width = 0;
	private int height = 0;
	private MapImageFetcher loader = null; //the mapImageFetcher
	private WmsCapabilities result;
	private Image image; //this is the layers image currently displayed
	
	public WmsCapabilities getResult() {
		return result;
	}
	
	/**
	 * A zero-size box rather than null, because the fetch thread calls getExtent().isSameAs with
	 * no null check.
	 */
	public WmsLayer() {
		extent = new BoundingBox(
			new GeoCoordinate(0,0),
			new GeoCoordinate(0,0));
	}
	
	public void setResult(WmsCapabilities capabilities) {
		this.result=capabilities;
		pending = true;
	}

	public void onError(Exception e) {
		hasError = true;
		
	}

	/**
	 * When disabled, done is left as it was and only a repaint is requested.
	 */
	public void draw(MapView canvas, Graphics g, BoundingBox extent,int width, int height) {
		if(isEnabled()) {
			this.setDone(false);
		class FetchThread extends Thread {
			private int index=0;
			private Layer layer;
			private final Graphics graphics;
  			private final BoundingBox extent;
			private final int width;
			private final int height;
		  	private final MapView canvas;
		  	private final WmsLayer owner;
			public FetchThread(WmsLayer owner,Layer layer,int index,boolean pending,Graphics g, BoundingBox extent,
					int width, int height,MapView canvas) {
				this.owner=owner;
				this.graphics= g;
				this.extent=extent;
				this.width=width;
				this.height=height;
				this.canvas = canvas;
				this.index = index;
				this.layer=layer;
			}
			public void run() {
			
				// Crops the image fetched for the previous extent to the requested view before any
				// new fetch.
				if(owner.getExtent()!=null && owner.getImage()!=null) {
					ImageLayer.drawImageRegion(this.graphics, this.owner.getImage(), this.extent, 
							this.owner.getExtent(), this.width, this.height);
					canvas.refresh();
				}
		
				// A fetch is needed when the requested extent is not the last one, the size differs,
				// or capabilities are pending.
				if(!this.owner.getExtent().isSameAs(this.extent) 
						|| this.owner.getWidth()!=this.width 
						|| this.owner.getHeight()!=this.height 
						|| this.owner.isPending()) {
					if(this.owner.isPending()) 
						this.owner.setPending(false);
					
					// Cancels any earlier fetcher before a new one replaces it.
					if(this.owner.getLoader()!=null)
						this.owner.getLoader().cancel();
					// With a zero or negative size nothing is fetched or recorded, so the next
					// draw compares against the old values again.
					if(width>0 && height>0) {
					this.owner.setLoader(new MapImageFetcher(this.layer,this.owner.getResultOf(),this.extent,width,height));
					
					// Recorded before the fetcher starts, so the next draw compares against this
					// request.
					this.owner.setHeight(height);
					this.owner.setWidth(width);
					this.owner.setExtent(this.extent);
					
					this.owner.getLoader().start();
					
					// If the join is interrupted, the image is cleared.
					try {
						this.owner.getLoader().join();
					} catch (Exception ex) {
						this.owner.setImage(null);
						ex.printStackTrace();
					}
					}
				}
				
				// Compares extents by reference, so the image is drawn whole only when the
				// recorded extent is the very object this draw received, e.g. after this run
				// stored it.
				if(owner.isEnabled()) {
				// Only an image fetched for this extent is drawn whole; otherwise the crop above
				// stands.
				if(this.owner.getImage()!=null && this.owner.getExtent()==this.extent) {
			//     print pending image
					this.graphics.drawImage(this.owner.getImage(), 0, 0, null);		
				} else {
					// On error the flag is reset and the earlier crop stays on screen.
					if(this.owner.hasError()) {
						this.owner.setHasError(false);
					}
				}
				}
				
				// The extent stays the one the image was fetched for, so later crops match it.
				this.layer.setDone(true);
				canvas.repaintFrame();
			}
	}
		Thread worker = new FetchThread(this, this, getOrder(), pending, g, extent, width, height, canvas);
	
		worker.start();
		
		try {
			worker.join();
		
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			canvas.repaintFrame();
		}
	}
	
	/**
	 * Errors whose text ends with "thread canceled" leave hasError unset.
	 */
	private void onLoadFailure(WmsErrorResult error) {
		if(!error.toString().endsWith("thread canceled"))
			this.hasError = true;
	}

	/**
	 * Capabilities results are ignored here; an image result replaces the shown image, an error
	 * result clears it.
	 */
	public void onResult(WmsResult result) {
		if(result instanceof WmsCapabilities) {
			
		} else if(result instanceof ImageResult) {
			image = ((ImageResult)result).getImage();
		} else if(result instanceof WmsErrorResult) {
			image=null;
			onLoadFailure((WmsErrorResult)result);
		}
		
	}
	private BoundingBox getExtent() {
		return this.extent;
	}
	private Image getImage() {
		return this.image;
	}
	private int getWidth() {
		return this.width;
	}
	private boolean isPending() {
		return this.pending;
	}
	
	private MapImageFetcher getLoader() {
		return this.loader;
	}
	private WmsCapabilities getResultOf() {
		return this.result;
	}
	/**
	 * Setters return the value they assign.
	 */
	private boolean setPending(boolean pend) {
		return this.pending=pend;
	}

	private MapImageFetcher setLoader(
			MapImageFetcher loader) {
		return (this.loader= loader);
	}

	private int getHeight() {
		return this.height;
	}

	private int setHeight(int height) {
		return (this.height=height);
	}

	private int setWidth(int width) {
		return (this.width=width);
		
	}

	private BoundingBox setExtent(BoundingBox extent) {
		return (this.extent=extent);
	}

	private Image setImage(Image image) {
		return this.image=image;
	}

	private boolean hasError() {
		return this.hasError;
	}

	
	private boolean setHasError(boolean error) {
		return (this.hasError=error);
	}

		
}
