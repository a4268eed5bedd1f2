/*
 * Base for sentences that carry a position. It holds latitude, longitude and the active flag that
 * each parser method sets from its status or quality field, and subclasses prefix its toString
 * with their sentence tag.
 */
package de.norsatia.gpslib.core;

import de.norsatia.gpslib.core.beans.Coordinate;

public abstract class NmeaSentence extends NmeaBase {

    private Coordinate latitude = null;
    private Coordinate longitude = null;
    private boolean active = false;
    
    
    public Coordinate getLatitude() {
        return latitude;
    }

    public void setLatitude(Coordinate latitude) {
        this.latitude = latitude;
    }

    public Coordinate getLongitude() {
        return longitude;
    }

    public void setLongitude(Coordinate longitude) {
        this.longitude = longitude;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    
       
    
    /**
     * Longitude prints as X and latitude as Y, and an unset coordinate prints as "null".
     */
    public String toString() {
        if (this.isActive()) {
            return "ACTIVE: X:" + getLongitude() + " Y:" + getLatitude();
        } else {
            return "INACTIVE: X:" + getLongitude() + " Y:" + getLatitude();
        }
    }

}
