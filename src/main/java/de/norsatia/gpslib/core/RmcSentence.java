/*
 * Holds an RMC sentence's UTC time, speed, date and height on top of the shared position and
 * active flag. NmeaParser fills each one only where its field parses and leaves the rest at their
 * defaults.
 */
package de.norsatia.gpslib.core;

import de.norsatia.gpslib.core.beans.DateValue;
import de.norsatia.gpslib.core.beans.Speed;
import de.norsatia.gpslib.core.beans.TimeOfDay;
import net.tallabex.gis.microcore.FixedMath;

public class RmcSentence extends NmeaSentence {
   
   private TimeOfDay time = null;
   private boolean valid = false;
   private Speed speed = null;
   /**
    * Null when the date field is empty or its digits fail to parse.
    */
   private DateValue date = null;
   private long height = FixedMath.toFixed(-1);
   
   public DateValue getDate() {
       return date;
   }

   public void setDate(DateValue date) {
       this.date = date;
   }    

   public Speed getSpeed() {
       return speed;
   }

   public void setSpeed(Speed speed) {
       this.speed = speed;
   }


   public TimeOfDay getTime() {
       return time;
   }

   public void setTime(TimeOfDay time) {
       this.time = time;
   }

   
   
   
   public long getHeight() {
       return height;
   }

   public void setHeight(long height) {
       this.height = height;
   }

   
   /**
    * The date is not part of this text; time and speed appear only when non-null, and height
    * always appears.
    */
   public String toString() {
      String result = null;
      

      result = "GPRMC>" + super.toString();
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
