/*
 * Holds an RMA sentence's speed and height, as set by NmeaParser, on top of the shared position
 * and active flag.
 */
package de.norsatia.gpslib.core;

import de.norsatia.gpslib.core.beans.Speed;
import de.norsatia.gpslib.core.beans.TimeOfDay;
import net.tallabex.gis.microcore.FixedMath;

public class RmaSentence extends NmeaSentence {
    
    private TimeOfDay time = null;
    private Speed speed = null;
    /**
     * Fixed-point -1 until a height field parses.
     */
    private long height = FixedMath.toFixed(-1);
    
    public TimeOfDay getTime() {
        return time;
    }

       public Speed getSpeed() {
           return speed;
       }

       public void setSpeed(Speed speed) {
           this.speed = speed;
       }

       public long getHeight() {
           return height;
       }

       public void setHeight(long height) {
           this.height = height;
       }

       /**
        * Time and speed are appended only when non-null, each with its own label, while height is
        * always appended and shows fixed-point -1 when it was not parsed.
        */
       public String toString() {
          String result = null;
          
    
          result = "GPRMA>" + super.toString();
          if (time != null) {
              result = result.concat(" t=").concat(time.toString());
          }
          if (speed != null) {
              result = result.concat(" v=").concat(speed.toString());
          }
          result = result.concat(" h=").concat(FixedMath.formatFixed(height));
          return result;
       }
}
