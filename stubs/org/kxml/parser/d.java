/*
 * Stand-in for a parse event of kXML 1 (org.kxml), which no registry serves, under the names
 * the WMS client calls: f() the event type, b() the element name, h() the text, a(...) an
 * attribute of a start tag (null when it is missing).
 */
package org.kxml.parser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.kxml.Attribute;

public class d {
	public static final int END_DOCUMENT = 8;
	public static final int END_TAG = 16;
	public static final int START_TAG = 64;
	public static final int TEXT = 128;

	private final int type;
	private String namespace = null;
	private String name = null;
	private String text = null;
	private final List<String[]> attributes = new ArrayList<>();

	/** The event the reader stands on, which must be one of the four types. */
	d(int type, XMLStreamReader reader) {
		this.type = type;
		if (type == START_TAG || type == END_TAG) {
			namespace = reader.getNamespaceURI();
			name = reader.getLocalName();
		}
		if (type == START_TAG) {
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				attributes.add(new String[] { reader.getAttributeNamespace(i),
						reader.getAttributeLocalName(i), reader.getAttributeValue(i) });
			}
		}
		if (type == TEXT)
			text = reader.getText();
	}

	public int f() {
		return type;
	}

	public String b() {
		return name;
	}

	String namespace() {
		return namespace;
	}

	public String h() {
		return text;
	}

	public Attribute a(String name) {
		return a(null, name);
	}

	/** A null namespace matches any. */
	public Attribute a(String namespace, String name) {
		for (String[] attribute : attributes) {
			if (attribute[1].equals(name) && (namespace == null || namespace.equals(attribute[0])))
				return new Attribute(attribute[2]);
		}
		return null;
	}
}
