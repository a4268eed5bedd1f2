package de.norsatia.gpslib.core;

import net.tallabex.gis.microcore.FixedMath;

/**
 * Unit conversions. Arguments, results and constants are all FixedMath longs.
 */
public class Units {

	static long zero = FixedMath.toFixed(0);

	static long metersPerFoot = FixedMath.parseFixed("0.3048");

	static long metersPerMph = FixedMath.parseFixed("0.44704");

	static long metersPerKnot = FixedMath.parseFixed("0.514444");

	static long metersPerKnotAlt = FixedMath.parseFixed("0.514773");

	static long metersPerYard = FixedMath.parseFixed("0.9144");

	static long one = FixedMath.toFixed(1);

	static long kmPerMile = FixedMath.parseFixed("1.609344");

	static long metersPerFathom = FixedMath.parseFixed("1.83");

	static long kmPerNauticalMile = FixedMath.parseFixed("1.853184");

	static long fiftyFive = FixedMath.toFixed(55);

	static long sixty = FixedMath.toFixed(60);

	static long yardsPerMile = FixedMath.toFixed(1760);

	static long metersPerNauticalMile = FixedMath.parseFixed("1853.184");

	static long feetPerMile = FixedMath.toFixed(5280);

	/**
	 * 
	 * Creates a String description of the GPS fix quality.
	 * 
	 * @param quality
	 *            GPS fix quality
	 * @return The description
	 */
	public static String describeFixQuality(byte quality) {
		// Codes outside 0-8 give "", never null.
		String result = null;

		switch (quality) {
		case 0:
			result = "Fix not available";
			break;
		case 1:
			result = "GPS fix";
			break;
		case 2:
			result = "Differential GPS fix";
			break;
		case 3:
			result = "PPS fix";
			break;
		case 4:
			result = "Real Time Kinematic";
			break;
		case 5:
			result = "Float RTK";
			break;
		case 6:
			result = "estimated (dead reckoning)";
			break;
		case 7:
			result = "Manual input mode";
			break;
		case 8:
			result = "Simulatiuon mode";
			break;
		default:
			result = "";
			break;
		}
		return result;
	}

	/**
	 * 
	 * Converts feet to meters.
	 * 
	 * @param feet
	 *            The value in feet
	 * @return The value in meters
	 */
	public static long feetToMeters(long feet) {
		return FixedMath.multiply(feet, metersPerFoot);
	}

	/**
	 * 
	 * Converts miles per hour to meters per second.
	 * 
	 * @param mph
	 *            The value in miles per hour
	 * @return The value in meters per second
	 */
	public static long mphToMetersPerSecond(long mph) {
		return FixedMath.multiply(mph, metersPerMph);
	}

	/**
	 * 
	 * Converts meters to feet.
	 * 
	 * @param meters
	 *            The value in meters
	 * @return The value in feet
	 */
	public static long metersToFeet(long meters) {
		// Dividing by 0.3048 means 1 m gives about 3.2808 ft.
		return FixedMath.divide(meters, metersPerFoot);
	}

	/**
	 * 
	 * Converts meters per second to miles per hour.
	 * 
	 * @param metersPerSecond
	 *            The value in meters per second
	 * @return The value in miles per hour
	 */
	public static long metersPerSecondToMph(long metersPerSecond) {
		return FixedMath.divide(metersPerSecond, metersPerMph);
	}

	/**
	 * 
	 * Converts meters per second to knots.
	 * 
	 * @param metersPerSecond
	 *            The value in meters per second
	 * @return The value in knots
	 */
	public static long metersPerSecondToKnots(long metersPerSecond) {
		return FixedMath.divide(metersPerSecond, metersPerKnot);
	}

	/**
	 * 
	 * Splits coordinate value to whole degrees and minutes. <br>
	 * <br>
	 * The fraction of the value is converted to minutes, so a coordinate
	 * value of 53.345 gives 53 degrees and 20.7 minutes.
	 * 
	 * @param value
	 *            Coordinate value
	 * @return Two-element array where the first element holds the whole
	 *         degrees and the second element holds the minutes, both without
	 *         sign
	 */
	public static long[] splitDegreesMinutes(long value) {
		long degrees = FixedMath.snapToWhole(value);

		// keep the whole degrees between zero and the value
		if (value != zero) {
			// Pulls the whole degrees back toward zero when snapping passed the value, so 53.345
			// gives 53 and not 54.
			if (value > zero && degrees > value) {
				degrees = FixedMath.subtract(degrees, one);
			} else if (value < zero && degrees < value) {
				degrees = FixedMath.add(degrees, one);
			}
		}
		// -53.345 gives degrees -53 and minutes -20.7, both returned without sign. The caller has
		// to keep the sign.
		long minutes = FixedMath.multiply(FixedMath.subtract(value, degrees),
				sixty);

		return new long[] { FixedMath.abs(degrees), FixedMath.abs(minutes) };
	}

	/**
	 * 
	 * Splits coordinate value to degrees, minutes and seconds.
	 * 
	 * @param value
	 *            Coordinate value
	 * @return Three-element array where the first element holds the decimal
	 *         part of the degrees, the second element holds the decimal part of
	 *         the minutes and the third element holds the fraction part of the
	 *         seconds
	 */
	public static long[] splitDegreesMinutesSeconds(long value) {
		long degrees = FixedMath.snapToWhole(value);

		long minutes = FixedMath.multiply(FixedMath.subtract(value, degrees),
				sixty);

		long wholeMinutes = FixedMath.snapToWhole(minutes);
		long seconds = FixedMath.multiply(
				FixedMath.subtract(minutes, wholeMinutes), sixty);

		// Rounding can yield 60 seconds, which are carried into the minutes.
		if (FixedMath.truncate(seconds) >= 60) {
			wholeMinutes = FixedMath.add(wholeMinutes, one);
			seconds = zero;
		}

		return new long[] { FixedMath.abs(degrees), FixedMath.abs(wholeMinutes),
				FixedMath.abs(seconds) };
	}

	/**
	 * 
	 * Converts degrees and minutes to fractional degrees, multiplied by the
	 * third parameter.
	 * 
	 * @param degrees
	 * @param minutes
	 * @param factor
	 *            Factor the result is multiplied with
	 * @return The value in degrees
	 */
	public static long fromDegreesMinutes(long degrees, long minutes,
			long factor) {
		long result;

		// (degrees + minutes / 60) * factor: 49, 30, 1 gives 49.5.
		result = FixedMath.add(degrees, FixedMath.divide(minutes, sixty));
		result = FixedMath.multiply(result, factor);

		return result;
	}

	/**
	 * 
	 * Splits fractional minutes into whole minutes and seconds.
	 * 
	 * @param degrees
	 *            Value multiplied with the third parameter
	 * @param minutes
	 *            The value in fractional minutes
	 * @param factor
	 *            Factor for the first parameter
	 * @return Three-element array where the first element is the product of
	 *         the first and third parameter, the second element is the whole
	 *         minutes and the third element is the seconds
	 */
	public static long[] toDegreesMinutesSeconds(long degrees, long minutes,
			long factor) {
		// The first result element, degrees * factor, does not depend on the minutes.
		long wholeMinutes = FixedMath.snapToWhole(minutes);

		long seconds = FixedMath.subtract(minutes, wholeMinutes);
		seconds = FixedMath.multiply(seconds, sixty);

		// A rounded 60 seconds is carried into the minutes.
		if (FixedMath.truncate(seconds) >= 60) {
			wholeMinutes = FixedMath.add(wholeMinutes, one);
			seconds = zero;
		}

		return new long[] { FixedMath.multiply(degrees, factor),
				wholeMinutes, seconds };
	}

	/**
	 * 
	 * Converts degrees, minutes, seconds to fractional degrees, scaled by the
	 * given factor.
	 * 
	 * @param degrees
	 * @param minutes
	 * @param seconds
	 * @param scale
	 *            Factor applied to the result
	 * @return The scaled value in degrees
	 */
	public static long fromDegreesMinutesScaled(long degrees, long minutes,
			long seconds, long scale) {
		long result;

		// Seconds are folded into the minutes first, then the whole value is scaled once:
		// 10, 30, 0, scale -1 gives (10 + 0.5) * -1 = -10.5.
		minutes = FixedMath.add(minutes, FixedMath.divide(seconds, sixty));

		result = FixedMath
				.add(degrees, FixedMath.divide(minutes, sixty));
		result = FixedMath.multiply(result, scale);

		return result;
	}

	/**
	 * Returns the first value multiplied by the last one, and the second value
	 * plus the third value divided by sixty.
	 */
	public static long[] toDegreesMinutesScaled(long degrees,
			long minutes, long seconds, long factor) {
		// 10 and 30 give 10.5.
		minutes = FixedMath.add(minutes, FixedMath.divide(
				seconds, sixty));

		return new long[] {
				FixedMath.multiply(degrees, factor),
				minutes };

	}
}
