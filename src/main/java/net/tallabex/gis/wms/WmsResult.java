/*
 * Common type for the capabilities, images and errors delivered through MapListener.onResult.
 */
package net.tallabex.gis.wms;

public abstract class WmsResult
{
    public WmsResult() {}
}
