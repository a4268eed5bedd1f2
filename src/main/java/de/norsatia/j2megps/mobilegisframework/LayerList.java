package de.norsatia.j2megps.mobilegisframework;

import java.util.Vector;

//LayerList is a list of layers, note: layers are added with the .addLayer
// method instead of addElement, so that only elements of type Layer are added
// and each one gets its order
public class LayerList extends Vector {
	
private int nextId=0;
	public LayerList() {
		
	}
	
	//adds a new layer object on top of the layerstack
	public void addLayer(Layer l) {
		addElement(l);
		// Orders come from a counter and are never reused, so they stay unique after moves.
		l.setOrder(nextId++);
	}
	
	//moves the layer with the given order one position down in the list
	public void moveLayer(int order) {
		boolean done=false;
		for(int i=0;i<this.size();i++) {
			// Only the first match moves, and a layer at index 0 stays where it is. For orders
			// [0,1,2], moveLayer(2) gives [0,2,1].
			if(this.getLayer(i).getOrder()==order && !done) {
				// swap the element with the given order with the one before it
				if(i-1>=0) {
				Layer buffer = this.getLayer(i-1);
				this.setElementAt(this.getLayer(i),i-1);
				this.setElementAt(buffer, i);
				done=true;
				}
			}
		}
	}
	
	//a more type safe method for getting a layer
	public Layer getLayer(int i) {
		// Throws ClassCastException if a non-Layer was added with addElement.
		return (Layer)this.elementAt(i);
	}

}
