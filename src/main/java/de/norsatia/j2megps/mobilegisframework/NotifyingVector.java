/*
 * A Vector that ignores null additions and calls onChanged after each accepted add or index
 * removal; onChanged is empty here, so overriding it adds the reaction.
 */
package de.norsatia.j2megps.mobilegisframework;

import java.util.Vector;

public class NotifyingVector extends Vector {
	private Vector observers = new Vector();
	public NotifyingVector() {
		
	}
	public void addElement(Object obj) {
		//null elements are ignored
			if(obj!=null) {
			super.addElement(obj);
			onChanged();
			}
	}
	
	public void removeElementAt(int index) {
		super.removeElementAt(index);
		onChanged();
	}
	
	public void onChanged() {
		
	}
}
