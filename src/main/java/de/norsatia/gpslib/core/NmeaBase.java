/*
 * Root type returned by parse; the shared static holds fixed-point -500.
 */
package de.norsatia.gpslib.core;

import net.tallabex.gis.microcore.FixedMath;

public abstract class NmeaBase {
	public static long undefinedValue = FixedMath.toFixed(-500);
}
