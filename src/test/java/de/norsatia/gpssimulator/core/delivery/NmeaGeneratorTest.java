/*
 * Sets every field of the static NmeaGenerator state before each test, then checks the GGA, GSA
 * and RMC sentences built from it, with their checksums, and SerialParams.nmeaChecksum on its own.
 * Because the state is static and shared, each test relies on the @Before to undo what another
 * test changed.
 */
package de.norsatia.gpssimulator.core.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;

import de.norsatia.gpslib.core.NmeaParser;

/** The sentences of the manual input and their checksums. */
public class NmeaGeneratorTest {

	@Before
	public void setState() {
		NmeaGenerator.setLatDegrees(52);
		NmeaGenerator.setLatMinutes(30);
		NmeaGenerator.setLatMinuteFraction(0);
		NmeaGenerator.setLatHemisphere("N");
		NmeaGenerator.setLonDegrees(13);
		NmeaGenerator.setLonMinutes(15);
		NmeaGenerator.setLonMinuteFraction(0);
		NmeaGenerator.setLonHemisphere("W");
		NmeaGenerator.setAltitude(100);
		NmeaGenerator.setSpeed(10);
		NmeaGenerator.setCourse(90);
		NmeaGenerator.setSatelliteCount(3);
		// A fixed time keeps the sentences the same on every run, which exact comparison needs.
		NmeaGenerator.setUseCurrentTime(false);
		NmeaGenerator.setHour(8);
		NmeaGenerator.setMinute(5);
		NmeaGenerator.setSecond(9);
		NmeaGenerator.setYear(24);
		NmeaGenerator.setMonth(2);
		NmeaGenerator.setDay(1);
	}

	@Test
	public void sentencesCarryTheSetStateAndChecksums() {
		String[] sentences = NmeaGenerator.generateSentences();
		assertArrayEquals(new String[] {
				"$GPGGA,080509,5230.0000,N,01315.0000,W,1,3,1.0,100.0,M,0,M,,0000*4B",
				"$GPGSA,A,3,01,02,03,,,,,,,,,,8.3,4.2,7.2*3A",
				"$GPRMC,080509,A,5230.0000,N,01315.0000,W,19,90,010224,,,A*60" }, sentences);
		assertNotNull(NmeaParser.parse(sentences[0]));
	}

	@Test
	public void fractionsArePaddedToFourDigits() {
		NmeaGenerator.setLatMinuteFraction(12);
		NmeaGenerator.setLonDegrees(7);
		NmeaGenerator.setLonMinuteFraction(345);
		String gga = NmeaGenerator.generateSentences()[0];
		// Characters 13 to 38 run from the comma after the six-digit time to the comma after the
		// longitude hemisphere. Fraction 12 becomes 0012, 345 becomes 0345, and longitude degrees
		// 7 become 007.
		assertEquals(",5230.0012,N,00715.0345,W,", gga.substring(13, 39));
	}

	@Test
	public void checksumIsTwoUpperCaseHexDigits() {
		assertEquals("3B", SerialParams.nmeaChecksum("$GPGSA,A,3,01,02,03,04,05,,,,,,,,8.3,4.2,7.2"));
		// A XOR K is 0x0A, so the two-digit result must keep its leading zero.
		assertEquals("0A", SerialParams.nmeaChecksum("$AK"));
	}
}
