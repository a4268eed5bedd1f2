package de.norsatia.j2megps.mobilegisframework;

import net.tallabex.gis.microcore.GeoCoordinate;

// a waypoint is a point of interest, with a GeoCoordinate, name,description
// and category.
public class Waypoint extends GeoCoordinate {
	private String
	 name="",
	 description="",
	 category="";
	
	/**
	 * x, y and z go to GeoCoordinate unchanged. Null text fields appear as "null" in toString.
	 */
	public Waypoint(long x,long y,long z,String name,String description,String category){
		super(x,y,z);
		this.name=name;
		this.description=description;
		this.category=category;
		
	}
	
	public String toString() {
		return super.toString() + "\nName: " +name+"\nDescription: "+description+ "\nCategory: "+category;
	}

}
