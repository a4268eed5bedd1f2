/*
 * Swing panel that draws the map view into an offscreen image, shifted by the current pan offset.
 * On top of the map it draws a one-shot red selection rectangle and a black crosshair. Mouse
 * handlers call setRect, setCrosshair and updateDragOffset, and each of these repaints.
 * paintComponent clears the rectangle and crosshair flags once it has drawn them.
 */
package net.tallabex.apps.wmsclient.j2se;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import de.norsatia.j2megps.mobilegisframework.MapView;

public class MapCanvas extends JPanel {
    
    private MapView mapView;
    private int crosshairX = 0, crosshairY = 0;
    private int dragOffsetX = 0, dragOffsetY = 0;
    private int rectLeft, rectRight, rectTop, rectBottom;
    private boolean rectVisible = false, crosshairVisible=false;
    private Image offscreenImage=null;

    public void setMapView(MapView mv) { mapView = mv; }

    public void setRect(int left, int top, int right, int bottom) {
        rectLeft = left;
        rectRight = right;
        rectTop = top;
        rectBottom = bottom;
        rectVisible = true;

        repaint();
    }

    public void setCrosshair(int x, int y) { 
        crosshairX = x;
        crosshairY = y;
        crosshairVisible = true;

        repaint();
    }

    public void resetDragOffset() { dragOffsetX = 0; dragOffsetY=0; }
    /**
     * The offset is the distance from the press to the current point. A press at (100,50) with the
     * pointer at (130,40) gives an offset of (30,-10).
     */
    public void updateDragOffset(int x0, int y0, int X1, int y1) { 
        dragOffsetX = X1-x0;
        dragOffsetY = y1-y0;
        
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (mapView != null) {
            // A new image the size of the map view is made on each paint, and the whole map is
            // drawn into it.
            Image offscreenImage = new BufferedImage(mapView.getWidth(), mapView.getHeight(), BufferedImage.TYPE_INT_RGB);

            mapView.paint(offscreenImage.getGraphics());

            g.drawImage(offscreenImage, dragOffsetX, dragOffsetY, this);
        }

        if (rectVisible) {
            g.setColor(Color.RED);
            g.drawRect(rectLeft, rectTop, rectRight - rectLeft, rectBottom -rectTop);

            // Cleared after drawing, so the rectangle lasts only until the next repaint unless
            // setRect is called again.
            rectVisible = false;
        }

        if (crosshairVisible) {
            g.setColor(Color.BLACK);
            g.drawLine(crosshairX, 0, crosshairX, getHeight());
            g.drawLine(0, crosshairY, getWidth(), crosshairY);

            // The crosshair follows the same rule: it shows only on the paint that follows a
            // setCrosshair call.
            crosshairVisible = false;
        }
    }
}
