/*
 * Receives a fetcher's result, or the exception that stopped it, on the fetcher's thread.
 */
package net.tallabex.gis.wms;

public interface MapListener
{
    public void onResult(WmsResult results);
    public void onError(Exception exception);
}
