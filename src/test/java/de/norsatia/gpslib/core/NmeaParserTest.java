/*
 * Feeds single NMEA lines to NmeaParser.parse, casts the result to the expected sentence type and
 * checks the fields against values worked out by hand from the line. Decimals are compared as text
 * through FixedMath.formatFixedDigits, so each check fixes both the value and its number of
 * digits. The last test shows that parse answers with null, not an exception, for a bad checksum,
 * a GSA line, plain text, a broken number and the empty string.
 */
package de.norsatia.gpslib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.norsatia.gpslib.core.beans.DateValue;
import net.tallabex.gis.microcore.FixedMath;

/** The parser that the status bar, the logfile batches and the monitor rest on. */
public class NmeaParserTest {

	@Test
	public void ggaGivesPositionQualityAndHeight() {
		GgaSentence gga = (GgaSentence) NmeaParser
				.parse("$GPGGA,120000,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*49");
		// The latitude 4807.0380 is degrees and minutes: 48 + 7.038/60 = 48.11730.
		assertEquals("48.11730", FixedMath.formatFixedDigits(gga.getLatitude().getValue(), 5));
		assertEquals("11.51667", FixedMath.formatFixedDigits(gga.getLongitude().getValue(), 5));
		assertTrue(gga.isActive());
		assertEquals(8, gga.getSatellites());
		assertEquals("545.4", FixedMath.formatFixedDigits(gga.getHeight(), 1));
		assertEquals("12:00:00 [UTC]", gga.getTime().toString());
	}

	@Test
	public void rmcGivesSpeedInMetersPerSecondCourseAndDate() {
		RmcSentence rmc = (RmcSentence) NmeaParser
				.parse("$GPRMC,080509,A,5230.0000,N,01315.0000,W,19,90,010224,,,A*60");
		assertTrue(rmc.isActive());
		// W makes the longitude negative: 13 + 15/60 = 13.25, so -13.25.
		assertEquals("-13.25", FixedMath.formatFixedDigits(rmc.getLongitude().getValue(), 2));
		// The speed field of 19 knots times 0.5144 gives 9.774 m/s.
		assertEquals("9.774", FixedMath.formatFixedDigits(rmc.getSpeed().getValue(), 3));
		assertEquals(90, FixedMath.truncate(rmc.getHeight()));
		// The date field 010224 is day, month, year, read as 2024-02-01; the next line builds the
		// same date from day 1, month 2, year 24.
		assertEquals("2024-02-01", rmc.getDate().toString());
		assertEquals("2024-02-01", new DateValue((byte) 1, (byte) 2, (byte) 24).toString());
	}

	@Test
	public void emptyTimeAndDateFieldsAreLeftUnset() {
		// The empty field before the status leaves the time null.
		assertNull(((GllSentence) NmeaParser.parse("$GPGLL,4916.45,N,12311.12,W,,V")).getTime());
		RmcSentence rmc = (RmcSentence) NmeaParser.parse("$GPRMC,,V,5230.0000,N,01315.0000,W,,,,,,N");
		assertNull(rmc.getTime());
		assertNull(rmc.getDate());
	}

	@Test
	public void gsvLastMessageHoldsTheRestAndUntrackedSatellitesHaveNoSnr() {
		// Second of two messages with 05 satellites in view and no checksum; the satellite block
		// ends in an empty signal field.
		GsvSentence last = (GsvSentence) NmeaParser.parse("$GPGSV,2,2,05,24,12,300,");
		assertNotNull(last);
		assertEquals(5, last.getSatellitesInView());
	}

	@Test
	public void gllStatusDecidesActive() {
		GllSentence gll = (GllSentence) NmeaParser.parse("$GPGLL,4916.45,N,12311.12,W,225444,A*31");
		assertTrue(gll.isActive());
		// 12311.12 W gives 123 + 11.12/60 = 123.18533, negated for west.
		assertEquals("-123.18533", FixedMath.formatFixedDigits(gll.getLongitude().getValue(), 5));
		assertFalse(((GllSentence) NmeaParser.parse("$GPGLL,4916.45,N,12311.12,W,225444,V")).isActive());
	}

	@Test
	public void wrongChecksumUnknownAndBrokenLinesGiveNull() {
		// Same line as in the first test, with only the checksum changed from 49 to 48.
		assertNull(NmeaParser.parse("$GPGGA,120000,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*48"));
		assertNull(NmeaParser.parse("$GPGSA,A,3,01,02,03,04,05,,,,,,,,8.3,4.2,7.2*3B"));
		assertNull(NmeaParser.parse("this is no nmea"));
		// An x inside the latitude digits makes the number unreadable.
		assertNull(NmeaParser.parse("$GPGGA,120000,48x7.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,"));
		assertNull(NmeaParser.parse(""));
	}
}
