/*
 * Parses default.xml and checks its service title, its GetMap URL, its three layers and the name,
 * title and upper-left corner of the second layer. It also checks that a document with another
 * root element is rejected with ParseException.
 */
package net.tallabex.gis.wms;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import org.junit.Test;
import org.kxml.io.ParseException;

/** The capabilities that "WMS Map" and the config dialog read. */
public class CapabilitiesParserTest {

	@Test
	public void defaultXmlGivesServiceUrlAndLayers() throws Exception {
		WmsCapabilities caps = new CapabilitiesParser(null).parse(new FileInputStream("default.xml"));
		assertEquals("WMS stand-in", caps.getTitle());
		assertEquals("http://localhost:8080/wms", caps.getUrl());
		assertEquals(3, caps.getLayers().size());
		WmsLayer graticule = (WmsLayer) caps.getLayers().elementAt(1);
		assertEquals("graticule Graticule", graticule.getName() + " " + graticule.getTitle());
		// The upper-left corner pairs the minimum longitude with the maximum latitude, giving -180
		// and 90 from the layer's box.
		assertEquals("X: -180.000000 Y: 90.000000", graticule.getBoundingBox().getUpperLeft().toString());
	}

	@Test(expected = ParseException.class)
	public void otherRootIsNoCapabilitiesDocument() throws Exception {
		new CapabilitiesParser(null).parse(new ByteArrayInputStream("<project><name/></project>".getBytes()));
	}
}
