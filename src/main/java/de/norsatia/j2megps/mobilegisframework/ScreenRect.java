/*
 * Holds a screen rectangle as public start and end pixel coordinates, which default to zero and
 * are printed by toString.
 */
package de.norsatia.j2megps.mobilegisframework;

public class ScreenRect {
	public int startX=0,startY=0,endX=0,endY=0;
	public String toString() {
		return "x: " + startX + " y: " + startY  
		+ " xEnd: " + endX + " yEnd: " + endY;
	}
	public ScreenRect(int startX,int startY,int endX,int endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX=endX;
		this.endY=endY;
	}
}
