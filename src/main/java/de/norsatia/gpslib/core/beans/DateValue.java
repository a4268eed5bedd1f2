/*
 * Holds a day, month and two-digit year, and formats them as a year-month-day string with a
 * four-digit year.
 */
package de.norsatia.gpslib.core.beans;

public class DateValue {
	private byte day;
	private byte month;
	private byte year;
	
	public DateValue(byte day, byte month, byte year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
	
	public byte getDay() {
		return day;
	}
	
	public byte getMonth() {
		return month;
	}
	
	public byte getYear() {
		return year;
	}
	
	public String toString() {
		String result = "";
		
		// Years 0 to 9 get "200", 10 to 49 get "20", and 50 and above get "19": 7 gives 2007, 23
		// gives 2023, 99 gives 1999.
		if(getYear() < 10)
			result += "200" + getYear();
		else if(getYear() < 50)
			result += "20" + getYear();
		else
			result += "19" + getYear();
		result += "-";
		// Month and day are padded to two digits, so 3 prints as 03.
		if(getMonth() < 10)
			result += "0" +  getMonth();
		else
			result += getMonth();
		result += "-";
		if(getDay() < 10)
			result += "0" + getDay();
		else
			result += getDay();
		
		return result;
	}
}
