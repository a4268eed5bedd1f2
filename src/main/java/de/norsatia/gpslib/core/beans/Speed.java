package de.norsatia.gpslib.core.beans;

import static net.tallabex.gis.microcore.FixedMath.divide;
import static net.tallabex.gis.microcore.FixedMath.formatFixed;
import static net.tallabex.gis.microcore.FixedMath.multiply;
import static net.tallabex.gis.microcore.FixedMath.parseFixed;
import static net.tallabex.gis.microcore.FixedMath.toFixed;

import de.norsatia.gpslib.core.Units;

public class Speed {
	private long value;	
	/** Multiplier for converting knots to m/s */
	private static final long	KNOT_TO_MS = parseFixed("0.51444");
	/** Multiplier for converting m/s to km/h */
	private static final long	KMH_FACTOR = parseFixed("3.6");
	/** Representation of a thousand as fixed point number */
	private static final long	THOUSAND = toFixed(1000);	
	/** Representation of seconds per hour as fixed point number */
	private static final long SECONDS_PER_HOUR = toFixed(3600);

	/**
	 * unit 0 takes m/s as is, 1 converts knots, and 2 converts km/h. Any other unit leaves value
	 * at 0.
	 */
	public Speed(String speed, short unit) {
		switch(unit){
			case 0:
				value = parseFixed(speed);
				break;			
			case 1:
				// For example, 10 knots * 0.51444 = 5.1444 m/s.
				value = multiply(parseFixed(speed), KNOT_TO_MS);
				break;
			case 2:
				// km/h * 1000 / 3600, e.g. 36 km/h gives 36000 / 3600 = 10 m/s.
				value = divide(multiply(parseFixed(speed), THOUSAND), SECONDS_PER_HOUR);
				break;
		}
		
	}	
	
	public long getValue() {
		return value;
	}

	/**
	 * value is stored in m/s, so this converts it to mph.
	 */
	public long getConverted() {
		return Units.metersPerSecondToMph(value);
	}
		
	public String toString() {
		return formatFixed(value) + "m/s";
	}    
}
