/*
 * Downloads one WMS GetMap image on its own thread. fetch builds the request URL from the
 * capabilities' enabled layers, the box and the size, reads the whole response into memory and
 * decodes it with the AWT toolkit. It then hands the listener either an ImageResult or a
 * WmsErrorResult through onResult. Exceptions raised outside the read, such as while opening the
 * URL, go to onError instead. cancel may be called from another thread to end the download.
 */
package net.tallabex.gis.wms;

import java.awt.Button;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import net.tallabex.gis.microcore.BoundingBox;

public class MapImageFetcher extends Thread
{
    private Object listener;
    private boolean errorHandled;
    private InputStream in = null;
    private boolean canceled = false;
    
    private WmsCapabilities service;
    private BoundingBox boundingBox;
    private int width;
    private int height;


    public MapImageFetcher(Object listener, WmsCapabilities service, BoundingBox boundingBox, int width, int height)
    {
        this.listener = listener;
        this.service = service;
        this.boundingBox = boundingBox;
        this.width = width;
        this.height = height;
        errorHandled = false;
    }

    public void run()
    {
        fetch();
    }

    private void fetch()
    {
        try
        {
            String url = buildUrl(service, boundingBox, width, height);
            in = new DataInputStream(new URL(url).openStream());
            ((MapListener)listener).onResult(readResult(in));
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

    public void cancel()
    {
        canceled = true;
        // Before the URL is opened, in is still null and the resulting exception is ignored, so
        // only the flag takes effect. Closing the stream mid-read makes the read fail, and
        // readResult then returns the thread canceled result through onResult.
        try{ in.close(); }catch(Exception e) {}
    }

    private WmsResult readResult(InputStream in) throws Exception
    {
        // Read the document into a byte array
        ByteArrayOutputStream out = null;
        Image img = null;
        byte[] b = null;
        try
        {
            out = new ByteArrayOutputStream();
            int c;
            while((c = in.read()) != -1)
                out.write(c);

            b = out.toByteArray();
            out.close();
            img = Toolkit.getDefaultToolkit().createImage(b);
            // MediaTracker needs a Component, which the unused Button supplies; waitForID blocks
            // until loading finishes or fails, so the size checks below see final values.
            MediaTracker mt = new MediaTracker(new Button());
            mt.addImage(img, 0);
            mt.waitForID(0);
        }
        catch(Exception e)
        {
            img = null;
            e.printStackTrace();
            // A body that could not be read is reported by its error.
            if(b == null)
                b = e.toString().getBytes();
        }
        finally
        {
            if(in != null)
                in.close();
        }

        if(canceled)
            return new WmsErrorResult("thread canceled");
        else if(img == null)
            return new WmsErrorResult(new String(b));
        else if(img.getWidth(null) != width)
            return new WmsErrorResult(new String(b));
        else if(img.getHeight(null) != height)
            return new WmsErrorResult(new String(b));

        return new ImageResult(img);
    }


    private String buildUrl(WmsCapabilities service, BoundingBox boundingBox, int width, int height)
    {
        String url = service.getUrl();

        url += "?SERVICE=WMS";

        url += "&REQUEST=GetMap";

        url += "&FORMAT=image/png";

        url += "&WIDTH=" + width;

        url += "&HEIGHT=" + height;
        
        // The version sent is the WmsCapabilities version, which defaults to 1.1.1, not the
        // requested version the parser stores.
        url += "&VERSION=" + service.getVersion();

        url += "&Styles=";

        // the srs parameter could change here, but if so, the bbox paramter has to be transformed accordingly
        url += "&SRS=EPSG:4326";

        url += "&LAYERS=";

        // Enabled layer names are joined with commas and their spaces are encoded as %20. The cut
        // that follows removes the last character, so with no layer enabled it removes the = of
        // LAYERS= instead.
        for(int i = 0; i < service.getLayers().size(); i++)
        {
            if(((WmsLayer)service.getLayers().elementAt(i)).isEnabled())
            {
                url += new StringBuffer().append(((WmsLayer)service.getLayers().elementAt(i)).getName()).append(",").toString().replaceAll(" ","%20");
            }
        }
        // remove the trailing comma
        url = url.substring(0, url.length() - 1);


        // These corners give true minimum and maximum values only because the BoundingBox
        // constructor orders upperLeft and lowerRight.
        url += "&BBOX=";

        // xmin, ymin, xmax, ymax
        url += boundingBox.getUpperLeft().lonText() + ",";
        url += boundingBox.getLowerRight().latText() + ",";
        url += boundingBox.getLowerRight().lonText() + ",";
        url += boundingBox.getUpperLeft().latText();

        return url;
    }

}
