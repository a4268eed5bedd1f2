/*
 * Position sentence that adds only a UTC time to NmeaSentence; NmeaParser sets the active flag
 * from the status field.
 */
package de.norsatia.gpslib.core;

import de.norsatia.gpslib.core.beans.TimeOfDay;

public class GllSentence extends NmeaSentence {
    private TimeOfDay time = null;

    
    public TimeOfDay getTime() {
        return time;
    }

    public void setTime(TimeOfDay time) {
        this.time = time;
    }

    public String toString() {
        String result = "GPGLL>" + super.toString() + " " + getTime();
        return result;
    }
    
}
