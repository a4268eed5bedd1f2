package de.norsatia.j2megps.mobilegisframework;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

import net.tallabex.gis.microcore.BoundingBox;

/**
 * Draws a stack of layers into an off-screen buffer on a background thread and paints that buffer
 * onto the panel.
 */
public class MapView {
	//the layers to show
	private LayerList layers;
	//a buffered image for smoothing (and probably further performance extensions)
	private Image buffer;
	//the view extent
	private BoundingBox viewExtent;
	//and width/height of the view
	private int width=0,height=0;
	
	// the panel the map is painted on
	private JPanel panel;

	private boolean rendering = false; //true while the map is rendering
	
	// if the timer has been instantiated
	private boolean timerStarted = false; 

	private MapView self;

	private boolean showBackslash=true;

	// render threads draw one after the other, never two into the buffer at once
	private final Object drawing = new Object();
	
	//initialize all data structures/elements
	public MapView(JPanel panel,BoundingBox bb,int width,int height) {
		// Layers receive this reference through getSelf when they are drawn.
		self = this;
		this.panel = panel;
		this.width = width;
		this.height = height;
		this.layers = new LayerList();
		// Width and height must be set first, because applyExtent fits the extent to their aspect
		// ratio.
		applyExtent(bb);
		//create the buffer image
		buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
	}
	
	//adds a layer to the layers
	public void addLayer(Layer l) {
		layers.addLayer(l);
	}
	
	public void moveLayer(int index) {
		layers.moveLayer(index);
	}
	
	//should be only called when the canvas was resized
	public void resize(int width,int height) {
		this.width = width;
		this.height=height;
		// The new buffer starts empty, so the map is drawn again at the current extent, also while
		// an earlier rendering is still in progress.
		this.buffer=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		renderLayers(viewExtent,true);
	}
	
	//re-renders the map for the given extent
	public void render(BoundingBox bb) {
		renderLayers(bb,false);
	
	}
	
	//calls renderLayers drawing function of all layers to the "buffer" image
	//when the image was completely drawn, we call repaint to display the new
	//image
	// when the "forceRendering" flag is set, we render the map, even when a
	// rerendering is currenly done
	public void renderLayers(BoundingBox bb,boolean forceRendering) {
		//only renders when the last rendering is done
		if(isReady() || forceRendering) {
			rendering = true;
			//apply the new BoundingBox extent before starting the thread
			applyExtent(bb);
		
			
			//the thread reads the private state of this view through the
			//static accessors below
			Thread loader = new Thread() {
				private final MapView view;
				{
					view = MapView.this;
				}
				public void run() {
				
				LayerList layers = getLayers(view); 
					synchronized (view.drawing) {
					// The buffer is cleared with the graphics' default colour before any layer draws.
					getBuffer(view).getGraphics().fillRect(0,0, getWidth(view), getHeight(view));
					//draws every layer from the bottom (default basemap) to the
					// top 
					for(int i=0;i<layers.size();i++) {
				
						// Layers are drawn from index 0 up, so the last added ends up on top.
						layers.getLayer(i).draw(getSelf(view),
								getBuffer(view).getGraphics(),
								getViewExtent(view),
								getWidth(view),
								getHeight(view));
					}
					}
					
				}
			};
			// The thread is not joined: renderLayers returns at once, and the repaint timer shows
			// the progress.
			loader.start();
		}

		
		
	}
	
	public void paint(Graphics g) {
		// The timer starts on the first paint and only once.
		if(!this.timerStarted) {
			startRepaintTimer();
		}
		//draw the current buffered image
		g.drawImage(buffer, 0,0,null);
		
		if(!isReady()) {
			g.setColor(Color.BLACK);
			// The box is centred on the view. For a 400x300 view it covers x 150 to 260 and y 140
			// to 160.
			g.fillRect(this.getWidth()/2-50,this.getHeight()/2-10,110,20);
			g.setColor(Color.WHITE);
			if(showBackslash) {
				g.drawString("downloading \\",this.getWidth()/2-30,
						this.getHeight()/2+5);
			} else {
				g.drawString("downloading /",this.getWidth()/2-30,
						this.getHeight()/2+5);
			}
			// The slash alternates on each paint; with the 2 s timer this gives a simple spinner.
			showBackslash=!showBackslash;
		}
		
	}
	/*this starts a java user timer (using java.util.Timer), which will cause
	 * a repaint of the canvas every two seconds, so that the progress of the
	 * layers rendering in the background becomes visible.
	 */
	public void startRepaintTimer() {
		//the task that repaints
		TimerTask repaintTask  = new TimerTask() {
			private final MapView view;
			{
				view = MapView.this;
			}
			public void run() {
				getPanel(view).repaint();
			}
		};
		// starts the timer
		Timer timer = new Timer();
		// The first repaint happens at once, then one every 2000 ms.
		timer.schedule(repaintTask,0,2000);
		this.timerStarted = true;
	}
	
	private void applyExtent(BoundingBox bb) {
		// bb must not be null, because fitToAspect is called on it.
		viewExtent=bb;
		//checks if the actual aspect ratio of the canvas and the new requested
		//extent differs, and if it does differ, the new extent is then limited
		//to the canvas area.
		viewExtent = viewExtent.fitToAspect(this.width,this.height);

	}

	//called by layers to have the panel repainted
	public void refresh() {
		panel.repaint();
	
	}
	
	//return true, when all layers have finished rendering
	public boolean isReady() {
		//count layers that are ready
		int done = 0;
		// With no layers, done equals size (0), so the map counts as ready.
		for(int i=0;i<layers.size();i++) {
			if(layers.getLayer(i).isDone())
				done++;
		
		}
		if(done==layers.size())
			return true;
		//if not every layer is rendered, return false
		return false;
	}

	public void repaintFrame() {
		panel.repaint();
		
	}

	public BoundingBox getViewExtent() {
		return viewExtent;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void updateExtentFrom(BoundingBox extent) {
		render(extent);
	}

	/**
	 * Static accessors used by the inner render thread to read this view's state.
	 */
	static LayerList getLayers(MapView view) {
		return view.layers;
		
	}

	static MapView getSelf(MapView view) {
		return view.self;
	}

	static Image getBuffer(MapView view) {
		return view.buffer;
	}

	static BoundingBox getViewExtent(MapView view) {
		return view.viewExtent;
	}

	static int getWidth(MapView view) {
		return view.width;
	}

	static int getHeight(MapView view) {
		return view.height;
	}
	
	static JPanel getPanel(MapView view) { return view.panel;}
}
