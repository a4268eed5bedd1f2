package de.norsatia.j2megps.mobilegisframework;

import java.awt.Graphics;

import net.tallabex.gis.microcore.BoundingBox;

//This is every layers parent, it holds the basic draw() method and the layer state
public abstract class Layer {
	//is the layer enabled
		protected boolean enabled=true;
		//index of the layers, the higher, the further up the layer stack
		private int order = -1;
		//true, when rendering of the layer has finished
		volatile boolean done=true; 
		/**
		 * Implementations must set done to false while drawing and true when finished;
		 * MapView.isReady depends on it.
		 */
		public abstract void draw(MapView view,Graphics g,BoundingBox extent, int width, int height);

		public boolean isEnabled() {
			return this.enabled;
		}
		public void setEnabled(boolean theState) {
			this.enabled = theState;
		}
		
		/**
		 * -1 until the layer is added to a LayerList.
		 */
		public int getOrder() {
			return order;
		}
		public void setOrder(int order) {
			this.order = order;
		}
		public boolean isDone() {
			return this.done;
		}
		public void setDone(boolean done) {
			this.done = done;
		}
}
