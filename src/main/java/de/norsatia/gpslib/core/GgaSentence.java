/*
 * Holds the values read from a GGA fix sentence: UTC time, fix quality, satellite count and
 * height. These sit on top of the position and active flag kept by NmeaSentence. NmeaParser fills
 * it through the setters, and toString renders it for display.
 */
package de.norsatia.gpslib.core;

import de.norsatia.gpslib.core.beans.TimeOfDay;
import net.tallabex.gis.microcore.FixedMath;

public class GgaSentence extends NmeaSentence {
    
    private TimeOfDay time = null;
    /**
     * Stays -1 when the quality field is empty or not a number, and describeFixQuality then gives
     * an empty string.
     */
    private byte quality = -1;
    private byte satellites = -1;
    /**
     * Height is a FixedMath fixed-point value, and fixed-point -1 marks a height that was never
     * parsed.
     */
    private long height = FixedMath.toFixed(-1);
    /**
     * Replaced by the unit field exactly as it came in, which may be an empty string.
     */
    private String unit = "m";
    
    public TimeOfDay getTime() {
        return time;
    }

    public void setTime(TimeOfDay time) {
        this.time = time;
    }

           public byte getSatellites() {
               return satellites;
           }

           public void setSatellites(byte satellites) {
               this.satellites = satellites;
           }

           public byte getQuality() {
               return quality;
           }

           public void setQuality(byte quality) {
               this.quality = quality;
           }

           public long getHeight() {
               return height;
           }

           public void setHeight(long height) {
               this.height = height;
           }

           public void setUnit(String unit) {
               this.unit = unit;
           }
           
           /**
            * Time comes last and prints as "null" when no time was parsed.
            */
           public String toString() {
              String result = "GPGGA>"+ super.toString() + " Sat:" 
                  + getSatellites() +" Qual:"
                  + Units.describeFixQuality(getQuality()) 
                  + " Height:" 
                  + FixedMath.formatFixed(getHeight()) 
                  + " "+ getTime();
              return result;
           }
}
