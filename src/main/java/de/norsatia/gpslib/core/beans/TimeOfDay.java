package de.norsatia.gpslib.core.beans;

import java.util.TimeZone;

public class TimeOfDay {
	private byte hour;
	private byte minute;
	private byte second;
	private short milliseconds;
	private TimeZone zone;
	
	public TimeOfDay(byte hour, byte minute, byte second, short milliseconds, 
		TimeZone zone) 
	{
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.milliseconds = milliseconds;
		this.zone = zone;
	}
	
	/**
	 * Pads each field to two digits, e.g. 7:5:9 gives "07:05:09 [zone id]". milliseconds are
	 * not printed. zone must not be null.
	 */
	public String toString() {
		String result = "";
		if(hour < 10)
			result = result + "0";
		result = result + hour + ":";
		if(minute < 10)
			result = result + "0";
		result = result + minute + ":";
		if(second < 10)
			result = result + "0";
		result = result + second + " [" + zone.getID() + "]";
		
		return result;
	}
}
