/*
 * Builds one batch of three NMEA sentences (GGA, GSA and RMC, in that order) from static fields
 * that the static setters fill, so every caller shares one state and a setter call shows up at the
 * next generateSentences call. The time and date come either from the UTC clock or from the fixed
 * fields, as useCurrentTime selects. Latitude and longitude are written as text once and shared by
 * GGA and RMC. Each sentence ends in "*" and the two-digit checksum from
 * SerialParams.nmeaChecksum.
 */
package de.norsatia.gpssimulator.core.delivery;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import de.norsatia.gpslib.core.Units;
import net.tallabex.gis.microcore.FixedMath;

/**
 * This class generates GGA-, GSA- and RMC-Sentences. Its state is set thru
 * static set-methods.
 */
public class NmeaGenerator {
    /**
     * Latitude is kept as whole degrees, whole minutes and a minute fraction that is written as
     * four digits after the point, so degrees 25, minutes 3 and fraction 2823 give "2503.2823".
     */
    private static int latDegrees = 0;
    private static int latMinutes = 0;
    private static int latMinuteFraction = 0;
    /**
     * The hemisphere string is put into both sentences exactly as set.
     */
    private static String latHemisphere = "N";
    private static int lonDegrees = 0;
    private static int lonMinutes = 0;
    private static int lonMinuteFraction = 0;
    private static String lonHemisphere = "E";
    /**
     * Written with Java's double formatting, so a whole number gets a ".0" suffix.
     */
    private static double altitude = 2000;
    /**
     * Given as an int and turned into whole knots for RMC only.
     */
    private static int speed = 0;
    private static int course = 0;
    /**
     * Used both as the GGA satellite field and as the number of satellite IDs listed in GSA.
     */
    private static int satelliteCount = 5;
    /**
     * When true the UTC clock is read on each call and the fixed time and date fields below are
     * ignored.
     */
    private static boolean useCurrentTime = true;

    /**
     * The fixed time and date, used only when useCurrentTime is false; the year is written as two
     * digits, so 5 becomes "05".
     */
    private static int year = 5;
    private static int month = 2;
    private static int day = 25;
    private static int hour = 13;
    private static int minute = 23;
    private static int second = 4;

    public static String [] generateSentences() {
        String ggaID = "$GPGGA,";
        String ggaTimeSample = "132304.311";
        String ggaSentenceSample = "132304.311,2503.2823,N,10241.6592,E,1,04,4.2,1938.4,M,,,,0000";

        String gsaID = "$GPGSA,";
        String gsaSample = "A,3,21,15,22,14,,,,,,,,,8.3,4.2,7.2*38";

        String rmcID = "$GPRMC,";
        String rmcSentenceSample = "132304.311,A,2503.2823,N,10241.6592,E,0.00,,250205,,,A";
        String rmcDateSample = "250205";

        String time = "";
        String date = "";

        // The clock is read in UTC, so the sentences carry UTC whatever the local zone is. The
        // time is written as hhmmss with no fraction of a second.
        if (useCurrentTime) {
            GregorianCalendar cal = new GregorianCalendar ( TimeZone.getTimeZone("UTC") );
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int millis = cal.get(Calendar.MILLISECOND);

            // Each part is padded to two digits, so hour 9 becomes "09" and 13 stays "13".
            if (hour < 10) time = time + "0" + hour;
            else time = time + hour;
            if (minute < 10) time = time + "0" + minute;
            else time = time + minute;
            if (second < 10) time = time + "0" + second;
            else time = time + second;

            // The date is built as ddmmyy for RMC. Calendar counts months from 0, so 1 is added,
            // and the year is reduced to its last two digits.
            int dateYear = cal.get(Calendar.YEAR) % 100;
            int dateMonth = cal.get(Calendar.MONTH) + 1;
            int dateDay = cal.get(Calendar.DAY_OF_MONTH);
            if (dateDay < 10) date = date + "0" + dateDay;
            else date = date + dateDay;
            if (dateMonth < 10) date = date + "0" + dateMonth;
            else date = date + dateMonth;
            if (dateYear < 10) date = date + "0" + dateYear;
            else date = date + dateYear;
        } else {
            // The fixed fields are used here; the local variables of the clock branch are out of
            // scope in this branch.
            if (hour < 10) time = time + "0" + hour;
            else time = time + hour;
            if (minute < 10) time = time + "0" + minute;
            else time = time + minute;
            if (NmeaGenerator.second < 10) time = time + "0" + NmeaGenerator.second;
            else time = time + NmeaGenerator.second;

            if (day < 10) date = date + "0" + day;
            else date = date + day;
            if (month < 10) date = date + "0" + month;
            else date = date + month;
            if (year < 10) date = date + "0" + year;
            else date = date + year;
        }


        // Both sentences get the same position text, built side by side. GGA opens with a comma
        // after the time and RMC opens with ",A," after the time.
        String ggaSentence = "", rmcSentence = "";

        ggaSentence = ggaSentence + ",";
        rmcSentence = rmcSentence + ",A,";

        if (latDegrees < 10) {
            ggaSentence = ggaSentence + "0" + latDegrees;
            rmcSentence = rmcSentence + "0" + latDegrees;
        } else {
            ggaSentence = ggaSentence + latDegrees;
            rmcSentence = rmcSentence + latDegrees;
        }
        if (latMinutes < 10) {
            ggaSentence = ggaSentence + "0" + latMinutes;
            rmcSentence = rmcSentence + "0" + latMinutes;
        } else {
            ggaSentence = ggaSentence + latMinutes;
            rmcSentence = rmcSentence + latMinutes;
        }
        ggaSentence = ggaSentence + ".";
        rmcSentence = rmcSentence + ".";

        // The fraction is padded to four digits, so 7 becomes "0007" and 123 becomes "0123".
        if (latMinuteFraction < 10) {
            ggaSentence = ggaSentence + "000" + latMinuteFraction;
            rmcSentence = rmcSentence + "000" + latMinuteFraction;
        } else if (latMinuteFraction < 100) {
            ggaSentence = ggaSentence + "00" + latMinuteFraction;
            rmcSentence = rmcSentence + "00" + latMinuteFraction;
        } else if (latMinuteFraction < 1000) {
            ggaSentence = ggaSentence + "0" + latMinuteFraction;
            rmcSentence = rmcSentence + "0" + latMinuteFraction;
        } else {
            ggaSentence = ggaSentence + latMinuteFraction;
            rmcSentence = rmcSentence + latMinuteFraction;
        }

        ggaSentence = ggaSentence + ",";
        ggaSentence = ggaSentence + latHemisphere;
        ggaSentence = ggaSentence + ",";

        rmcSentence = rmcSentence + ",";
        rmcSentence = rmcSentence + latHemisphere;
        rmcSentence = rmcSentence + ",";

        // Longitude degrees are padded to three digits, so 8 becomes "008" and 42 becomes "042",
        // while latitude degrees get only two.
        if (lonDegrees < 10) {
            ggaSentence = ggaSentence + "00" + lonDegrees;
            rmcSentence = rmcSentence + "00" + lonDegrees;
        } else if (lonDegrees < 100) {
            ggaSentence = ggaSentence + "0" + lonDegrees;
            rmcSentence = rmcSentence + "0" + lonDegrees;
        } else {
            ggaSentence = ggaSentence + lonDegrees;
            rmcSentence = rmcSentence + lonDegrees;
        }
        if (lonMinutes < 10) {
            ggaSentence = ggaSentence + "0" + lonMinutes;
            rmcSentence = rmcSentence + "0" + lonMinutes;
        } else {
            ggaSentence = ggaSentence + lonMinutes;
            rmcSentence = rmcSentence + lonMinutes;
        }
        ggaSentence = ggaSentence + ".";
        rmcSentence = rmcSentence + ".";
        if (lonMinuteFraction < 10) {
            ggaSentence = ggaSentence + "000" + lonMinuteFraction;
            rmcSentence = rmcSentence + "000" + lonMinuteFraction;
        } else if (lonMinuteFraction < 100) {
            ggaSentence = ggaSentence + "00" + lonMinuteFraction;
            rmcSentence = rmcSentence + "00" + lonMinuteFraction;
        } else if (lonMinuteFraction < 1000) {
            ggaSentence = ggaSentence + "0" + lonMinuteFraction;
            rmcSentence = rmcSentence + "0" + lonMinuteFraction;
        } else {
            ggaSentence = ggaSentence + lonMinuteFraction;
            rmcSentence = rmcSentence + lonMinuteFraction;
        }

        ggaSentence = ggaSentence + ",";
        ggaSentence = ggaSentence + lonHemisphere;
        ggaSentence = ggaSentence + ",";
        // The fields are fix quality 1, the satellite count, HDOP 1.0, the altitude in meters and
        // geoid separation 0 M. Then come an empty DGPS age and station 0000. The altitude is a
        // double, so 2000 is written as "2000.0".
        ggaSentence = ggaSentence + "1,";
        ggaSentence = ggaSentence + satelliteCount;
        ggaSentence = ggaSentence + ",";
        ggaSentence = ggaSentence + "1.0";
        ggaSentence = ggaSentence + ",";
        ggaSentence = ggaSentence + altitude;
        ggaSentence = ggaSentence + ",";
        ggaSentence = ggaSentence + "M";
        ggaSentence = ggaSentence + ",0,M,,";
        ggaSentence = ggaSentence + "0000";

        rmcSentence = rmcSentence + ",";
        rmcSentence = rmcSentence + lonHemisphere;
        rmcSentence = rmcSentence + ",";
        // Speed is turned into FixedMath fixed point, converted by Units.metersPerSecondToKnots
        // and truncated, so RMC carries whole knots.
        rmcSentence = rmcSentence + FixedMath.truncate( Units.metersPerSecondToKnots(FixedMath.toFixed(speed)) );
        rmcSentence = rmcSentence + ",";
        // The course is written as an integer, followed by the ddmmyy date, two empty fields and a
        // final "A".
        rmcSentence = rmcSentence + course;
        rmcSentence = rmcSentence + ",";
        rmcSentence = rmcSentence + date;
        rmcSentence = rmcSentence + ",,,A";

        // GSA is rebuilt on each call: "A,3," and then the IDs 01 up to satelliteCount, each
        // followed by a comma, with empty fields added until twelve slots are used. With 5
        // satellites this gives "A,3,01,02,03,04,05," and then seven more commas.
        gsaSample = "A,3,";
        int i;
        for (i=0;i<satelliteCount;i++) {
            if ((i+1)<10) gsaSample = gsaSample + "0" + (i+1) + ",";
            else gsaSample = gsaSample + (i+1) + ",";
        }
        while (i<12) {
            gsaSample = gsaSample + ",";
            i++;
        }
        // The three DOP values are fixed and do not depend on any state.
        gsaSample = gsaSample + "8.3,4.2,7.2";

        // The checksum is taken over the text built so far, with its leading '$' skipped, and is
        // then appended after "*".
        String [] result = new String[3];
        result[0] = ggaID + time + ggaSentence;
        result[0] = result[0] + "*" + SerialParams.nmeaChecksum(result[0]);
        result[1] = gsaID + gsaSample;
        result[1] = result[1] + "*" + SerialParams.nmeaChecksum(result[1]);
        result[2] = rmcID + time + rmcSentence;
        result[2] = result[2] + "*" + SerialParams.nmeaChecksum(result[2]);

        return result;
    }

    /**
     * The setters store their value without any check; the value is used by the next
     * generateSentences call.
     */
    public static void setDay(int day) {
        NmeaGenerator.day = day;
    }

    public static void setMonth(int month) {
        NmeaGenerator.month = month;
    }

    public static void setYear(int year) {
        NmeaGenerator.year = year;
    }

    public static void setAltitude(double altitude) {
        NmeaGenerator.altitude = altitude;
    }

    public static void setCourse(int course) {
        NmeaGenerator.course = course;
    }

    public static void setSpeed(int speed) {
        NmeaGenerator.speed = speed;
    }

    public static void setLatMinuteFraction(int latMinuteFraction) {
        NmeaGenerator.latMinuteFraction = latMinuteFraction;
    }

    public static void setLatDegrees(int latDegrees) {
        NmeaGenerator.latDegrees = latDegrees;
    }

    public static void setLatMinutes(int latMinutes) {
        NmeaGenerator.latMinutes = latMinutes;
    }

    public static void setLatHemisphere(String latHemisphere) {
        NmeaGenerator.latHemisphere = latHemisphere;
    }

    public static void setLonMinuteFraction(int lonMinuteFraction) {
        NmeaGenerator.lonMinuteFraction = lonMinuteFraction;
    }

    public static void setLonDegrees(int lonDegrees) {
        NmeaGenerator.lonDegrees = lonDegrees;
    }

    public static void setLonMinutes(int lonMinutes) {
        NmeaGenerator.lonMinutes = lonMinutes;
    }

    public static void setLonHemisphere(String lonHemisphere) {
        NmeaGenerator.lonHemisphere = lonHemisphere;
    }

    public static void setSatelliteCount(int satelliteCount) {
        NmeaGenerator.satelliteCount = satelliteCount;
    }

    public static void setHour(int hour) {
        NmeaGenerator.hour = hour;
    }

    public static void setMinute(int minute) {
        NmeaGenerator.minute = minute;
    }

    public static void setSecond(int second) {
        NmeaGenerator.second = second;
    }

    public static void setUseCurrentTime(boolean useCurrentTime) {
        NmeaGenerator.useCurrentTime = useCurrentTime;
    }
}
