/*
 * Pairs a customer name with a key; the default constructor gives the trial license, which isTrial
 * recognises by its name, and two licenses match only when both name and key are equal.
 */
package de.norsatia.gpssimulator.core;

import java.io.Serializable;

public class License implements Serializable {
	private final String trialName = "Trial version";
	private String name = trialName;
	private String key = "12760-34353-52742-47451";

	public License() {	
	}
	
	public License(String name, String key) {
		this.name = name;
		this.key = key;			
	}
	
	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * The non-short-circuit & runs both comparisons.
	 */
	public boolean matches(License l) {
		return name.compareTo(l.getName()) == 0 & 
			key.compareTo(l.getKey()) == 0;
	}
	
	public boolean isTrial() {
		return name.compareTo(trialName) == 0;
	}

	public String toString() {
		return name + " " + key;
	}
}
