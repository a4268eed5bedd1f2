/*
 * Splits a string at every single space and keeps empty tokens: "a  b " gives "a", "", "b", "",
 * and an empty string gives one empty token.
 */
package de.norsatia.gpssimulator.core;

import java.util.Vector;

public class StringSplitter {
	public static String[] split(String dateString) {
		Vector tokens = new Vector(0, 1);
		
		String token = "";
		for (int i = 0; i < dateString.length(); i++)
		{
			if (dateString.charAt(i) != ' ') {
				token += dateString.charAt(i);
				
			} else {
				tokens.addElement(token);		
				token = "";
			}
		}
		tokens.addElement(token);
				
		String result[] = new String[tokens.size()];
		tokens.copyInto(result);
		return result;
	}
}
