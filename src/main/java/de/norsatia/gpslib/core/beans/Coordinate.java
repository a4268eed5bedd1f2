/*
 * Holds a coordinate as a fixed point long, negating it for the directions S and W, and prints it
 * with the fixed point formatter.
 */
package de.norsatia.gpslib.core.beans;

import static net.tallabex.gis.microcore.FixedMath.formatFixed;
import static net.tallabex.gis.microcore.FixedMath.multiply;
import static net.tallabex.gis.microcore.FixedMath.subtract;
import static net.tallabex.gis.microcore.FixedMath.toFixed;

/**
* Coordinate value as fixed point number.
*
*/
public class Coordinate {
	private long value;
	
	public Coordinate(long value, String direction) {
		this.value = value;
		if(direction.equals("S") || direction.equals("W")) {
			// value - value*2 gives -value, so fixed 5.0 becomes -5.0; any other direction keeps
			// the sign, and a null direction throws.
			this.value = subtract(this.value, multiply(this.value, toFixed(2)));
		} 
	}
	
	public Coordinate(long value) {
		this.value = value;
	}
	
	public long getValue() {
		return value;
	}
	
	public String toString() {		
		return formatFixed(value);
	}
}
