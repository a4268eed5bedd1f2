/*
 * Holds what CapabilitiesParser reads from a WMS capabilities document: the service name, title
 * and abstract, the GetMap URL and a vector of WmsLayer objects. MapImageFetcher reads the URL,
 * the version and the enabled layers from here to build its requests.
 */
package net.tallabex.gis.wms;

import java.util.Vector;
import net.tallabex.gis.microcore.BoundingBox;

public class WmsCapabilities extends WmsResult
{
    private Vector layers;

    private String requestVersion;

    // WMS CAPS
    private String name;
    private String title;
    private String abstractText;

    private String version;
    private boolean queryable;
    private boolean transparent;
    private Vector formats;
    private String url;

    public WmsCapabilities()
    {
        super();
        version = "1.1.1";
        layers = new Vector();
        transparent = false;
        queryable = false;
        formats = new Vector();
        url = "";
    }

    /**
     * Returns the live Vector, so the parser's additions and callers' enable changes act on this
     * object directly.
     */
    public Vector getLayers()
    {
        return layers;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        // A missing title reads as a single space rather than null.
        if(title == null) return " ";
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public BoundingBox getBoundingBox()
    {
        return computeBoundingBox();
    }

    /**
     * The first enabled layer's box starts the result, and each later enabled box that is not
     * strictly inside the current one replaces it. The result is therefore not a union: enabled
     * boxes spanning longitudes 0..10, 2..8 and 20..30 give 20..30. With no enabled layer the
     * result is null.
     */
    public BoundingBox computeBoundingBox()
    {
        BoundingBox boundingBox = null;
        // Compute the boundingBox from all of the selected layers
        for(int i = 0; i < layers.size(); i++)
        {
            if(boundingBox == null)
            {
                if(((WmsLayer)layers.elementAt(i)).isEnabled())
                    boundingBox = ((WmsLayer)layers.elementAt(i)).getBoundingBox();
            }
            else if(((WmsLayer)layers.elementAt(i)).isEnabled() && !boundingBox.containsBox(((WmsLayer)layers.elementAt(i)).getBoundingBox()))
            {
                // the current box does not contain this layer's box, so use the layer's box instead
                boundingBox = ((WmsLayer)layers.elementAt(i)).getBoundingBox();
            }
        }
        return boundingBox;
    }

    public void setRequestVersion(String requestVersion)
    {
        this.requestVersion = requestVersion;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setAbstractText(String abstractText)
    {
        this.abstractText = abstractText;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

}
