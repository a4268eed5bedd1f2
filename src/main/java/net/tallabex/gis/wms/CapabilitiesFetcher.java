package net.tallabex.gis.wms;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class CapabilitiesFetcher extends Thread
{
    private Object listener;
    private boolean errorHandled;
    private String url;

    InputStream in = null;

    public CapabilitiesFetcher(Object listener, String url)
    {
        this.listener = listener;
        this.url = url;
        errorHandled = false;
    }

    public void run()
    {
        fetch();
    }

    private synchronized void fetch()
    {
        try
        {
            CapabilitiesParser parser = new CapabilitiesParser(null);
            // The URL string itself is stored as the requested version, and parse later copies it
            // onto the result.
            parser.setRequestedVersion(url);
            if(url.startsWith("http://"))
                in = new DataInputStream(new URL(url).openStream());
            else
                in = new FileInputStream(url);

            ((MapListener)listener).onResult(parser.parse(in));
            in.close();
        }
        catch(Exception e)
        {
            if(!errorHandled)
            {
                try{ if(in != null) in.close(); }catch(Exception ex) {}
                ((MapListener)listener).onError(e);
            }
            errorHandled = false;
        }
    }

}
