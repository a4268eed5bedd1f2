/*
 * Wraps a failure message as a WmsResult; toString returns it, or "unknown error" when none was
 * given.
 */
package net.tallabex.gis.wms;

public class WmsErrorResult extends WmsResult
{
    private String message;

    public WmsErrorResult()
    {
        message = "unknown error";
    }

    public WmsErrorResult(String message)
    {
        this.message = message;    
    }

    public String toString()
    {
        return message;
    }
}
