/*
 * Checks the fixed-point parsing, formatting and rounding of FixedMath, and the Units conversions
 * between decimal degrees, degrees-minutes and degrees-minutes-seconds and between metric and
 * imperial heights and speeds. Values are built with toFixed or parseFixed and compared as
 * four-digit text through the text helper or as whole numbers through truncate.
 */
package de.norsatia.gpslib.core;

import static org.junit.Assert.assertEquals;
import static net.tallabex.gis.microcore.FixedMath.formatFixedDigits;
import static net.tallabex.gis.microcore.FixedMath.parseFixed;
import static net.tallabex.gis.microcore.FixedMath.toFixed;

import org.junit.Test;

import net.tallabex.gis.microcore.FixedMath;

/** The fixed point numbers and unit conversions behind the coordinate fields and the status bar. */
public class UnitsTest {

	/**
	 * Formats with four decimals, e.g. -1.5 as -1.5000.
	 */
	private static String text(long value) {
		return formatFixedDigits(value, 4);
	}

	@Test
	public void fixedPointParsesFormatsAndRounds() {
		// 2.25 times 2^24 (16777216) is 37748736, so fixed values carry 24 fraction bits.
		assertEquals(37748736L, parseFixed("2.25"));
		assertEquals("2.25000000", FixedMath.formatFixed(parseFixed("2.25")));
		assertEquals("-1.5000", text(parseFixed("-1.5")));
		assertEquals("1.234568", formatFixedDigits(parseFixed("1.2345678"), 6));
		assertEquals("0.0025", text(parseFixed("2.5E-3")));
		assertEquals("1000.0000", text(parseFixed("1E3")));
		// As asserted, truncate gives 3 for 2.5 and -2 for -2.4, while fixedToWhole gives -2 for
		// -2.7.
		assertEquals(3, FixedMath.truncate(parseFixed("2.5")));
		assertEquals(-2, FixedMath.truncate(parseFixed("-2.4")));
		assertEquals(-2, FixedMath.fixedToWhole(parseFixed("-2.7")));
	}

	@Test
	public void degreesMinutesAndSecondsConvertBothWays() {
		long minus = toFixed(-1);
		// The sign is a separate fixed value: 10 degrees 30 minutes times -1 is -10.5.
		assertEquals("-10.5000", text(Units.fromDegreesMinutes(toFixed(10), toFixed(30), minus)));
		assertEquals("-10.5000", text(Units.fromDegreesMinutesScaled(toFixed(10), toFixed(30), toFixed(0), minus)));
		// 10 + 30/60 + 45/3600 = 10.5125.
		assertEquals("10.5125", text(Units.fromDegreesMinutesScaled(toFixed(10), toFixed(30), toFixed(45), toFixed(1))));
		long[] ddmm = Units.toDegreesMinutesScaled(toFixed(10), toFixed(30), toFixed(45), minus);
		// 45 seconds become 0.75 minutes, and only the degrees carry the sign.
		assertEquals("-10.0000 30.7500", text(ddmm[0]) + " " + text(ddmm[1]));
		long[] dms = Units.toDegreesMinutesSeconds(toFixed(10), parseFixed("30.75"), minus);
		assertEquals("-10.0000 30.0000 45.0000", text(dms[0]) + " " + text(dms[1]) + " " + text(dms[2]));
		long[] split = Units.splitDegreesMinutes(parseFixed("-53.345"));
		// The split drops the sign: 0.345 degrees times 60 is 20.7 minutes.
		assertEquals("53.0000 20.7000", text(split[0]) + " " + text(split[1]));
		long[] seconds = Units.splitDegreesMinutesSeconds(parseFixed("10.5125"));
		assertEquals("10.0000 30.0000 45.0000", text(seconds[0]) + " " + text(seconds[1]) + " " + text(seconds[2]));
	}

	@Test
	public void heightAndSpeedUnits() {
		// 2000 m is about 6561.68 ft, which truncate turns into 6562.
		assertEquals(6562, FixedMath.truncate(Units.metersToFeet(toFixed(2000))));
		assertEquals(2000, FixedMath.truncate(Units.feetToMeters(toFixed(6562))));
		// 10 m/s is about 22.37 mph and 19.44 knots.
		assertEquals(22, FixedMath.truncate(Units.metersPerSecondToMph(toFixed(10))));
		assertEquals(19, FixedMath.truncate(Units.metersPerSecondToKnots(toFixed(10))));
		// 10 mph times 0.44704 is exactly 4.4704 m/s.
		assertEquals("4.4704", text(Units.mphToMetersPerSecond(toFixed(10))));
	}
}
