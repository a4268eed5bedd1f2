/*
 * Builds a WmsCapabilities from a WMS capabilities document in one recursive pass. parse hands
 * Service and Capability elements to helpers; each helper reads until its own closing tag and
 * returns, so its caller resumes right after that element. The Style and Attribution helpers only
 * consume their elements, so that the Name and Title inside them are not taken as a layer's.
 * Results accumulate in the single WmsCapabilities made by the constructor.
 */
package net.tallabex.gis.wms;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.GeoCoordinate;
import org.kxml.io.ParseException;
import org.kxml.parser.d;
import org.kxml.parser.f;

public class CapabilitiesParser
{
    // Parser event types
    private static final int END_DOCUMENT = 8;
    private static final int END_TAG = 16;
    private static final int START_TAG = 64;
    private static final int TEXT = 128;

    private WmsCapabilities service;
    private boolean parsed;
    private String requestedVersion;
    private ParseListener parseListener;
    /**
     * Running total shared by all parseLayer calls; the first stored layer is reported to
     * onLayerParsed as 1.
     */
    private int count = 0;

    public String getRequestedVersion()
    {
        return requestedVersion;
    }

    public void setRequestedVersion(String requestedVersion)
    {
        this.requestedVersion = requestedVersion;
    }

    public CapabilitiesParser(ParseListener pl)
    {
        parseListener = pl;
        service = new WmsCapabilities();
    }

    public WmsCapabilities parse(InputStream in) throws ParseException, IOException
    {
        InputStreamReader reader = new InputStreamReader(in);

        f p = new f(reader);

        d elem = null;

        // Skip the beginning of the document
        p.n();
        p.a(START_TAG, null, "WMT_MS_Capabilities");

        // Process each of the child elements
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            if(elem.f() == START_TAG)
            {
                String tag = elem.b();
                if(tag != null && tag.equals("Service"))
                    parseService(p);
                if(tag != null && tag.equals("Capability"))
                    parseCapability(p);

            }
        }

        parsed = true;
        service.setRequestVersion(getRequestedVersion());

        if(parseListener != null)
            parseListener.onParseComplete();
        
        // The same object is returned on every call, so parsing a second document with this parser
        // adds its layers to the first one's.
        return service;
    }


    private void parseService(f p)throws IOException
    {
        d elem = null;
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();
            if(elem.f() == END_TAG && nodeName.equals("Service"))
                return;

            if(elem.f() == START_TAG && nodeName.equals("Name"))
            {
                // One more item is taken after the start tag; only a TEXT item sets the name, and
                // anything else, as for an empty element, is dropped.
                d tmp = p.l();
                if(tmp.f() == TEXT)
                    service.setName(tmp.h());
            }

            if(elem.f() == START_TAG && nodeName.equals("Title"))
            {
                d tmp = p.l();
                if(tmp.f() == TEXT)
                    service.setTitle(tmp.h());
            }

            if(elem.f() == START_TAG && nodeName.equals("Abstract"))
            {
                d tmp = p.l();
                if(tmp.f() == TEXT)
                    service.setAbstractText(tmp.h());
            }
        }
    }

    private void parseCapability(f p) throws IOException
    {
        d elem = null;
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();
            if(elem.f() == END_TAG && nodeName.equals("Capability"))
                return;

            if(elem.f() == START_TAG && nodeName.equals("GetMap"))
                parseGetMap(p);

            if(elem.f() == START_TAG && nodeName.equals("Layer"))
                parseLayer(p, null);
        }
    }


    private void parseGetMap(f p) throws IOException
    {
        d elem = null;
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();
            if(elem.f() == END_TAG && nodeName.equals("GetMap"))
                return;

            // Each OnlineResource under GetMap overwrites the service URL, so when several are
            // present the last one read wins.
            if(elem.f() == START_TAG && nodeName.equals("OnlineResource"))
                service.setUrl(elem.a("http://www.w3.org/1999/xlink", "href").a());
        }
    }


    private void parseAttribution(f p) throws IOException
    {
        d elem = null;
        // Consumes everything up to the Attribution end tag, so that its Title does not replace
        // the enclosing layer's title.
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();
            if(elem.f() == END_TAG && nodeName.equals("Attribution"))
                return;
        }
    }

    private void parseLayer(f p, BoundingBox parenteBB) throws IOException
    {
        d elem = null;

        String name = null;
        String title = null;
        // Starts from the parent's box, so a child layer without its own LatLonBoundingBox
        // inherits it; parseCapability passes null.
        BoundingBox bb = parenteBB;

        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();

            if(elem.f() == END_TAG && nodeName.equals("Layer"))
            {
                // A layer is stored only at its end tag and only when its name, title and box are
                // all known. Unnamed grouping layers are therefore skipped, and child layers,
                // whose end tags come first, are added before their parent.
                if(name != null && title != null && bb != null)
                {
                    service.getLayers().addElement(new WmsLayer(name, title, bb));
                    if(parseListener != null)
                        parseListener.onLayerParsed(++count);
                    name = title = null;
                    bb = null;
                }
                return;
            }


            // Look for layer name
            if(elem.f() == START_TAG && nodeName.equals("Name"))
            {
                d tmp = p.l();
                if(tmp.f() == TEXT)
                    name = tmp.h();
            }

            // Look for layer title
            if(elem.f() == START_TAG && nodeName.equals("Title"))
            {
                d tmp = p.l();
                if(tmp.f() == TEXT)
                    title = tmp.h();
            }

            // Look for bounding box
            if(elem.f() == START_TAG && nodeName.equals("LatLonBoundingBox"))
            {
                String txtMinX = elem.a("minx").a();
                String txtMinY = elem.a("miny").a();
                String txtMaxX = elem.a("maxx").a();
                String txtMaxY = elem.a("maxy").a();
                // The texts of minx and maxy form the upper-left corner, and those of maxx and
                // miny the lower-right corner.
                bb = new BoundingBox(new GeoCoordinate(txtMinX, txtMaxY), new GeoCoordinate(txtMaxX, txtMinY));
            }

            // Look for sub layers
            
            if(elem.f() == START_TAG && nodeName.equals("Layer"))
                parseLayer(p, bb);

            if(elem.f() == START_TAG && nodeName.equals("Style"))
                parseStyle(p);

            if(elem.f() == START_TAG && nodeName.equals("Attribution"))
                parseAttribution(p);

        }
    }

    private void parseStyle(f p) throws IOException
    {
        d elem = null;
        while((elem = p.l()).f() != END_DOCUMENT)
        {
            String nodeName = elem.b();

            if(elem.f() == END_TAG && nodeName.equals("Style"))
                return;

            // Nested Style elements recurse, so an inner Style end tag does not end the outer skip
            // early.
            if(elem.f() == START_TAG && nodeName.equals("Style"))
                parseStyle(p);
        }
    }
}
