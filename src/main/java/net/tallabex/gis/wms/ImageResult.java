/*
 * Successful GetMap outcome, carrying the decoded image whose width and height matched the
 * request.
 */
package net.tallabex.gis.wms;

import java.awt.Image;

public class ImageResult extends WmsResult
{
    private Image image;

    public ImageResult(Image image)
    {
        super();
        this.image = image;
    }

    public Image getImage()
    {
        return image;
    }
}
