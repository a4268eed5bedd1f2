/*
 * Creates, checks, loads and saves licenses. A key is valid only if the license is not a trial and
 * the key equals one of two values derived from the name: a 20-digit dashed MD5 serial, or a
 * five-digit serial built from a chain of postfix evaluations. The current license is read from
 * and written to a file named serial in the working directory, with the name on the first line and
 * the key on the second.
 */
package de.norsatia.gpssimulator.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;

public class LicenseManager {
	private static License current = null;
	
	private static String delimiter = " ";	
	private static String equalsOp = "==";
	private static String timesOp = "*";
	private static String divideOp = "/";
	private static String plusOp = "+";
	private static String minusOp = "-";
	
	/**
	 * Hashes the name bytes and then the fixed salt bytes with MD5, appends each byte's decimal
	 * text, and keeps the first 20 characters in four dash-separated groups of five; if MD5 is
	 * unavailable, the key is empty.
	 */
	static License generateLicense(String customername) {
		String result = "";
		String serial = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(customername.getBytes());
			byte[] digest = md.digest("LICENSE_SALT_PLACEHOLDER".getBytes());
			for(int i=0; i<digest.length; i++) {
				// A byte of -5 becomes 5 before its decimal text is appended.
				if(digest[i] < 0) digest[i] = (byte)(digest[i] * -1);
				result += Byte.toString(digest[i]);
			}
			int max_length = 20;
			for (int i = 0; i < max_length; i++) {
				serial += result.charAt(i);
			
				if((i+1) % 5 == 0 & i < max_length-1)
					serial += '-';
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return new License(customername, serial);
	}
	
	static boolean isValid(License key) {
		// Trial licenses are never valid; otherwise either derivation from the stored name must
		// equal both the stored name and the stored key.
		return (!key.isTrial()) && (generateLicense(key.getName()).matches(key) ||
			computeSerial(key.getName()).matches(key));
	}
	
	public static License loadLicense() {
		String name = "";
		String key = "";
		
		try {
			// A missing or unreadable serial file yields the trial license.
			BufferedReader reader = new BufferedReader(new FileReader("serial"));
			name = reader.readLine();
			key = reader.readLine();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			current = new License();
			return current;
		}
		current = new License(name, key);
		return current; 
	}
	
	public static void saveLicense(License l) {
		// current is replaced before writing, so it changes even if the file write fails.
		current = l;
		BufferedWriter writer; 
		try {
			writer = new BufferedWriter(new FileWriter("serial"));
			writer.write(l.getName());
			writer.write('\n');
			writer.write(l.getKey());
			writer.write('\n');
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Computes a five digit serial for the given name by evaluating a
	 * postfix expression for every character of the (shortened) name.
	 */
	public static License computeSerial(String name) {
		String customername = new String(name); // save the original name from override
		int pos = 0;
		int val = 146;
		int last = 0;
		int counter = 23;
		Stack stack = new Stack();
		// Names over ten characters keep their first and last five, e.g. ABCDEFGHIJKL becomes
		// ABCDEHIJKL.
		if(name.length()>10) name = name.substring(0, 5).concat(name.substring(name.length()-5));
		int loops = 0; // sum of all intermediate results
		for(int index = 0; index < name.length(); index++) {
			char c = name.charAt(index);
			// Since pos stays 0, the expression computes (index == 0 ? 146 : 0) + last + c * 23;
			// for the name A (code 65) this gives 146 + 0 + 1495 = 1641.
			evaluate(index + delimiter + pos + delimiter + equalsOp + delimiter + 
					val + delimiter + timesOp + delimiter + last + delimiter + plusOp + 
					delimiter + (int)c + delimiter + counter + delimiter + timesOp + delimiter + plusOp, stack);
			last = ((Integer)stack.pop()).intValue();
			loops += last;
		}
		
		if(last >= 65535) {
			// Results from 65535 up keep their low 16 bits, e.g. 70000 becomes 4464.
			last &= 0xffff;
			if(last < 0) 
				last *= -1;
		}
		String serialString = Integer.toString(last);
		
		// Left-padded to five digits, so 1641 becomes 01641.
		for(int i = serialString.length(); i < 5;i++) 
			serialString = "0" + serialString;
		
		return new License(customername, serialString);
	}
	
	/**
	 * Splits on spaces and evaluates in postfix order: numbers are pushed, and any other token
	 * pops the right operand, then the left, and pushes the result, e.g. 2 3 - gives -1; == pushes
	 * 1 or 0, an unknown operator pushes 0, and / by zero throws ArithmeticException.
	 */
	private static void evaluate(String comp, Stack stack) {
		String[] operands = StringSplitter.split(comp);
		for(int i = 0; i < operands.length; i++) {
			String term = operands[i]; 
			try {
				stack.push(Integer.valueOf(term));
			} catch (NumberFormatException e) {
				int val2 = ((Integer)stack.pop()).intValue();
				int val1 = ((Integer)stack.pop()).intValue();
				
				int res = 0;
				if(term.compareTo(plusOp) == 0)
					res = val1 + val2;
				else if (term.compareTo(minusOp) == 0)
					res = val1 - val2;
				else if (term.compareTo(timesOp) == 0)
					res = val1 * val2;
				else if (term.compareTo(divideOp) == 0)
					res = val1 / val2;
				else if (term.compareTo(equalsOp) == 0)
					res = val2 == val1 ? 1 : 0;
				stack.push(new Integer(res));
			}
		}
	}
}
