/*
 * Turns one NMEA text line into a typed sentence object. parse checks the checksum and picks a
 * parser by the six-character tag. Each parser cuts fields out with getField and converts them
 * with the time, date, coordinate and number helpers. Fields that fail to parse are mostly skipped
 * and keep the object's defaults, while a bad position drops the whole sentence, and any exception
 * escaping a parser makes parse return null.
 */
package de.norsatia.gpslib.core;

import java.util.TimeZone;
import de.norsatia.gpslib.core.beans.Coordinate;
import de.norsatia.gpslib.core.beans.DateValue;
import de.norsatia.gpslib.core.beans.Speed;
import de.norsatia.gpslib.core.beans.TimeOfDay;
import net.tallabex.gis.microcore.FixedMath;

public class NmeaParser {	

	/**
	 * Returns null for an unknown tag, for input shorter than six characters (substring throws),
	 * for a rejected checksum, or when a parser gives up.
	 */
	public static NmeaBase parse(String sentence) {		
		try {
			NmeaBase n = null;
			// Both operands are evaluated, and a line is rejected only when its checksum fails and
			// it has no ':', so colon-form coordinate lines pass without a checksum.
			if (!isChecksumValid(sentence) & sentence.indexOf(':') == -1) {
				return null;
			}

			if (sentence.substring(0, 6).equals("$GPGGA")) {
				n = parseGga(sentence);
			} else if (sentence.substring(0, 6).equals("$GPGLL")) {
				n = parseGll(sentence);
			} else if (sentence.substring(0, 6).equals("$GPRMA")) {
				n = parseRma(sentence);
			} else if (sentence.substring(0, 6).equals("$GPRMC")) {
				n = parseRmc(sentence);
			} else if (sentence.substring(0, 6).equals("$GPGSV")) {
				n = parseGsv(sentence);
			} else if(sentence.substring(0,1).equals("$")){
			}
			return n;
			
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Fields after the tag: 1 time, 2-5 latitude and longitude with hemispheres, 6 quality, 7
	 * satellites, 9 height, 10 unit.
	 */
	private static GgaSentence parseGga(String s) {
		GgaSentence result = new GgaSentence();

		try {
			// An empty time field, as sent before a fix, leaves the time unset.
			result.setTime(parseTime(s, 1));
		} catch (NumberFormatException ex) {
		}

		try {
			result.setLatitude(parseCoordinate(getField(s, 2), getField(s, 3)));
			result
					.setLongitude(parseCoordinate(getField(s, 4), getField(s, 5)));
		} catch (Exception ex) {
			return null;
		}

		try {
			// An empty or non-numeric quality skips the rest of this block, so satellites also
			// stay -1 and active keeps its false default.
			result.setQuality(Byte.parseByte(getField(s, 6)));
			if (result.getQuality() != 0) {
				result.setActive(true);
			} else {
				result.setActive(false);
			}
			result.setSatellites(Byte.parseByte(getField(s, 7)));
		} catch (NumberFormatException ex) {
		}

		try {
			result.setHeight(FixedMath.parseFixed(getField(s, 9)));
		} catch (NumberFormatException ex) {
		}

		// A missing field gives an empty string here, not an exception.
		result.setUnit(getField(s, 10));
		return result;
	}

	/**
	 * Fields: 1-4 position, 5 time, 6 status; status "A" means active, anything else inactive.
	 */
	private static GllSentence parseGll(String s) {
		GllSentence result = new GllSentence();

		try {
			result.setLatitude(parseCoordinate(getField(s, 1), getField(s, 2)));
			result
					.setLongitude(parseCoordinate(getField(s, 3), getField(s, 4)));
		} catch (Exception ex) {
			return null;
		}

		try {
			result.setTime(parseTime(s, 5));
		} catch (NumberFormatException ex) {
		}

		if (getField(s, 6).equals("A")) {
			result.setActive(true);
		} else {
			result.setActive(false);
		}

		return result;
	}

	/**
	 * Fields: 1 status, 2-5 position, 8 speed, 9 height; an empty speed field leaves speed null.
	 */
	private static RmaSentence parseRma(String s) {
		RmaSentence result = new RmaSentence();

		if (getField(s, 1).equals("A")) {
			result.setActive(true);
		} else {
			result.setActive(false);
		}

		try {
			result.setLatitude(parseCoordinate(getField(s, 2), getField(s, 3)));
			result
					.setLongitude(parseCoordinate(getField(s, 4), getField(s, 5)));
		} catch (Exception ex) {
			return null;
		}

		// parse speed
		try {
			String speed = getField(s, 8);
			if (speed.length() > 0) {
				result.setSpeed(new Speed(speed, (short) 1));
			}
		} catch (Exception ex) {
		}

		// parse Height
		try {
			result.setHeight(FixedMath.parseFixed(getField(s, 9)));
		} catch (NumberFormatException ex) {
		}

		return result;
	}

	/**
	 * Fields: 1 time, 2 status, 3-6 position, 7 speed, 8 height, 9 date.
	 */
	private static RmcSentence parseRmc(String s) {
		RmcSentence result = new RmcSentence();

		try {
			result.setTime(parseTime(s, 1));
		} catch (NumberFormatException ex) {
		}

		if (getField(s, 2).equals("A")) {
			result.setActive(true);
		} else {
			result.setActive(false);
		}

		try {
			result.setLatitude(parseCoordinate(getField(s, 3), getField(s, 4)));
			result
					.setLongitude(parseCoordinate(getField(s, 5), getField(s, 6)));
		} catch (Exception ex) {
			return null;
		}

		try {
			String speed = getField(s, 7);
			if (speed.length() > 0) {
				result.setSpeed(new Speed(speed, (short) 1));
			}
		} catch (Exception ex) {
		}

		try {
			// A date field of one to five characters throws StringIndexOutOfBoundsException, which
			// is not caught here, so parse returns null for the line.
			result.setDate(parseDate(s, 9));
		} catch (NumberFormatException ex) {
		}
		
		// parse Height
		try {
			result.setHeight(FixedMath.parseFixed(getField(s, 8)));
		} catch (NumberFormatException ex) {
		}

		return result;
	}

	/**
	 * Each satellite n (1 to 4) occupies fields 4n to 4n+3, e.g. satellite 3 uses fields 12-15.
	 * Any bad number, other than an empty SNR, discards the whole message.
	 */
	private static GsvSentence parseGsv(String s) {
		GsvSentence result = new GsvSentence();

		try {
			result.setTotalMessages(Byte.parseByte(getField(s, 1)));
			result.setMessageNumber(Byte.parseByte(getField(s, 2)));
			result.setSatellitesInView(Byte.parseByte(getField(s, 3)));

			// Satellites in this message: four in each but the last, which holds the rest.
			int inMessage = result.getSatellitesInView() - 4 * (Byte.parseByte(getField(s, 2)) - 1);
			if (inMessage > 0) {
				result.setPrn1(Short.parseShort(getField(s, 4)));
				result.setElevation1(Byte.parseByte(getField(s, 5)));
				result.setAzimuth1(Short.parseShort(getField(s, 6)));
				result.setSnr1(parseSnr(getField(s, 7)));
				if (inMessage > 1) {
					result.setPrn2(Short.parseShort(getField(s, 8)));
					result.setElevation2(Byte.parseByte(getField(s, 9)));
					result.setAzimuth2(Short.parseShort(getField(s, 10)));
					result.setSnr2(parseSnr(getField(s, 11)));
					if (inMessage > 2) {
						result.setPrn3(Short.parseShort(getField(s, 12)));
						result.setElevation3(Byte.parseByte(getField(s, 13)));
						result.setAzimuth3(Short.parseShort(getField(s, 14)));
						result.setSnr3(parseSnr(getField(s, 15)));
						if (inMessage > 3) {
							result.setPrn4(Short.parseShort(getField(s, 16)));
							result.setElevation4(Byte.parseByte(getField(s, 17)));
							result.setAzimuth4(Short.parseShort(getField(s, 18)));
							result.setSnr4(parseSnr(getField(s, 19)));
						}
					}
				}
			}
		} catch (NumberFormatException ex) {
			result = null;
		}

		return result;
	}

	/**
	 * A satellite in view but not tracked has an empty SNR field; it keeps the default -1.
	 */
	private static byte parseSnr(String snr) {
		return snr.length() == 0 ? (byte) -1 : Byte.parseByte(snr);
	}

	/**
	 * Expects hhmmss[.fff]. The digits after index 7 are taken as a plain count, so "123519.25"
	 * gives 12:35:19 and 25 ms. A missing or bad fraction gives 0, an empty field no time.
	 */
	private static TimeOfDay parseTime(String s, int index)
			throws NumberFormatException {
		String timeStr = getField(s, index);
		TimeOfDay result = null;

		if (timeStr.length() > 0) {
			// A non-empty field shorter than six characters throws
			// StringIndexOutOfBoundsException, which callers do not catch, so parse returns null.
			byte hours = Byte.parseByte(timeStr.substring(0, 2));
			byte minutes = Byte.parseByte(timeStr.substring(2, 4));
			byte seconds = Byte.parseByte(timeStr.substring(4, 6));
			short milliseconds = 0;
			try {
				milliseconds = Short.parseShort(timeStr.substring(7));
			} catch (Exception ex) {
				milliseconds = 0;
			}

			result = new TimeOfDay(hours, minutes, seconds, milliseconds,
					TimeZone.getTimeZone("UTC"));
		}
		return result;
	}

	/**
	 * Field is ddmmyy, and DateValue receives day, month, year: "230394" gives 23, 3, 94. An empty
	 * field gives no date.
	 */
	private static DateValue parseDate(String s, int index)
			throws NumberFormatException {
		String dateStr = getField(s, index);
		if (dateStr.length() == 0)
			return null;

		return new DateValue(Byte.parseByte(dateStr.substring(0, 2)), Byte
				.parseByte(dateStr.substring(2, 4)), Byte.parseByte(dateStr
				.substring(4, 6)));
	}

	/**
	 * A line with no '*' three characters from the end counts as valid, so lines without a
	 * checksum pass; four characters or fewer fail.
	 */
	private static boolean isChecksumValid(String s) {
		int dataLen = s.length();

		if (dataLen > 4) {
			if (s.charAt(dataLen - 3) == '*') {
				String calculated = computeChecksum(s
						.substring(0, dataLen - 3));
				String given = s.substring(dataLen - 2, dataLen);

				// The comparison is case-sensitive against uppercase hex, so a given checksum "4f"
				// never matches "4F".
				return given.equals(calculated);
			}
			return true;
		}
		return false;
	}

	/**
	 * XORs every character after the first (the '$') up to the end of the prefix, which excludes
	 * the '*'; for "$AB", 0x41 ^ 0x42 = 0x03, padded to "03".
	 */
	private static String computeChecksum(String s) {
		int checksum = 0;
		String chksumStr;
		String chksumResult;

		for (int i = 1; i < s.length(); i++) {
			checksum ^= s.charAt(i);
		}
		chksumStr = Integer.toHexString(checksum);

		chksumResult = chksumStr.toUpperCase();
		while (chksumResult.length() < 2) {
			chksumResult = "0" + chksumResult;
		}

		return chksumResult;
	}

	/**
	 * Field 0 is the tag, such as "$GPGGA"; each step skips past one ',' or '*', so the checksum
	 * after '*' counts as one more field. For "$GPGLL,4916.45,N", field 1 is "4916.45", and an
	 * index past the last field gives an empty string.
	 */
	private static String getField(String s, int num) {
		int end = s.length();
		int pos = 0;

		// aller feld-anfang starten
		while (num > 0) {
			while (pos < end && s.charAt(pos) != ',' && s.charAt(pos) != '*') {
				pos += 1;
			}
			// Stops at the end without stepping past it, which keeps the substring below in range
			// for any num.
			if (pos < end) {
				pos += 1;
			}
			num -= 1;
		}
		// ende ermitteln
		int fieldEnd = pos;
		while (fieldEnd < end && s.charAt(fieldEnd) != ','
				&& s.charAt(fieldEnd) != '*') {
			fieldEnd += 1;
		}
		return s.substring(pos, fieldEnd);
	}

	/**
	 * Without ':' the text is degrees and minutes run together, as in ddmm.mmm, and the hemisphere
	 * goes to Coordinate. With ':' it is degrees:minutes, the hemisphere is not used, and the sign
	 * of the degrees carries the direction.
	 */
	private static Coordinate parseCoordinate(String data, String hemisphere)
			throws Exception {
		Coordinate thisCoordinate = null;
		if (data.indexOf(':') == -1) {
			thisCoordinate = new Coordinate(parseScaled(data), hemisphere);
		} else {
			// get degrees and minutes and turn into proper coordinates
			long degrees = FixedMath.parseFixed(data.substring(0, data
					.indexOf(':')));
			long minutes = FixedMath.divide(FixedMath.parseFixed(data
					.substring(data.indexOf(':') + 1)), sixty);
			// Minutes move the value away from zero: "-48:07.038" gives -48 - 7.038/60 = -48.1173.
			if (degrees < zero) {
				thisCoordinate = new Coordinate(FixedMath.subtract(degrees,
						minutes));
			} else {
				thisCoordinate = new Coordinate(FixedMath.add(degrees, minutes));
			}
		}
		return thisCoordinate;
	}

	/**
	 * Example: "4807.038" / 100 = 48.07038; whole degrees 48; (0.07038 * 100) / 60 = 0.1173;
	 * result 48.1173.
	 */
	private static long parseScaled(String value) {
		long scaledValue = FixedMath.divide(FixedMath.parseFixed(value),
				hundred);
		int wholeDegrees = (int) FixedMath.truncate(scaledValue);
		// Lowers the whole part whenever truncation left it above the value, so it never exceeds
		// scaledValue and the minute part stays non-negative.
		if (FixedMath.toFixed(wholeDegrees) > scaledValue) {
			wholeDegrees--;
		}
		return FixedMath.add(FixedMath.divide(FixedMath.multiply(FixedMath
				.subtract(scaledValue, FixedMath.toFixed(wholeDegrees)), 
				hundred),sixty),FixedMath.toFixed(wholeDegrees));
	}

	
	private static long zero = FixedMath.toFixed(0);
	private static long sixty = FixedMath.toFixed(60);
	private static long hundred =FixedMath.toFixed(100);
}
