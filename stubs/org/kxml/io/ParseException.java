/*
 * Stand-in for the parse exception of kXML 1 (org.kxml), which no registry serves: thrown when
 * the input is no well-formed XML or not the element the caller requires.
 */
package org.kxml.io;

import java.io.IOException;

public class ParseException extends IOException {
	public ParseException(String message) {
		super(message);
	}
}
