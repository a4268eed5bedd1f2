/*
 * Stand-in for the pull parser of kXML 1 (org.kxml), which no registry serves, under the names
 * the WMS client calls. The parsing is handed on to the JDK's own XML parser, namespace aware,
 * with no DTD or other outside fetch. Comments, processing instructions and the DOCTYPE are
 * passed over.
 */
package org.kxml.parser;

import java.io.IOException;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.kxml.io.ParseException;

public class f {
	private final XMLStreamReader reader;
	/** The next event, read ahead but not yet handed out. */
	private d next = null;

	public f(Reader in) throws ParseException {
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
		factory.setProperty(XMLInputFactory.IS_COALESCING, true);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			reader = factory.createXMLStreamReader(in);
		} catch (XMLStreamException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/** Reads the next event; at the end of the document that is END_DOCUMENT, again and again. */
	public d l() throws IOException {
		d event = peek();
		next = null;
		return event;
	}

	/** Skips the text that stands before the next tag. */
	public void n() throws IOException {
		while (peek().f() == d.TEXT)
			l();
	}

	/**
	 * Reads the next event and throws ParseException unless it has the given type and name; a
	 * null namespace or name matches any.
	 */
	public d a(int type, String namespace, String name) throws IOException {
		d event = l();
		if (event.f() != type || (name != null && !name.equals(event.b()))
				|| (namespace != null && !namespace.equals(event.namespace())))
			throw new ParseException("expected " + name + ", found " + event.b());
		return event;
	}

	private d peek() throws IOException {
		try {
			while (next == null) {
				if (reader.getEventType() == XMLStreamConstants.END_DOCUMENT)
					return new d(d.END_DOCUMENT, reader);
				switch (reader.next()) {
				case XMLStreamConstants.START_ELEMENT:
					next = new d(d.START_TAG, reader);
					break;
				case XMLStreamConstants.END_ELEMENT:
					next = new d(d.END_TAG, reader);
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.CDATA:
					next = new d(d.TEXT, reader);
					break;
				default:
					break;
				}
			}
			return next;
		} catch (XMLStreamException e) {
			throw new ParseException(e.getMessage());
		}
	}
}
