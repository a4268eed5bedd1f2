/*
 * Holds one layer's name, title and latitude/longitude box as CapabilitiesParser creates it.
 * enabled starts false and is set by callers. MapImageFetcher requests only enabled layers, and
 * WmsCapabilities.computeBoundingBox uses only their boxes.
 */
package net.tallabex.gis.wms;

import net.tallabex.gis.microcore.BoundingBox;

public class WmsLayer
{
    private String name;
    private String title;
    private BoundingBox boundingBox;
    private boolean enabled;

    public WmsLayer(String name, String title, BoundingBox boundingBox)
    {
        super();
        this.boundingBox = boundingBox;
        this.name = name;
        this.title = title;
    }

    public String getName() { return name; }

    public String getTitle() {    return title; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public BoundingBox getBoundingBox() { return boundingBox; }

}
