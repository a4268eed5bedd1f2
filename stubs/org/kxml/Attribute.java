/*
 * Stand-in for an attribute of kXML 1 (org.kxml), which no registry serves. a() is its value.
 */
package org.kxml;

public class Attribute {
	private final String value;

	public Attribute(String value) {
		this.value = value;
	}

	public String a() {
		return value;
	}
}
