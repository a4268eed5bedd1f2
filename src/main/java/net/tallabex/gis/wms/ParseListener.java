/*
 * Receives CapabilitiesParser progress: a running layer count, then a completion call.
 */
package net.tallabex.gis.wms;

public interface ParseListener
{
    public void onLayerParsed(int count);
    public void onParseComplete();
}
