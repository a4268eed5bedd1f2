/*
 * Shows a map panel in a tab and copies any location picked on it into the manual input panel. The
 * map panel calls back onMap, which parses the coordinate's latitude and longitude text as doubles
 * and passes them on through the main window singleton.
 */
package de.norsatia.gpssimulator.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.tallabex.apps.wmsclient.j2se.MapCallback;
import net.tallabex.apps.wmsclient.j2se.WmsMapPanel;
import net.tallabex.gis.microcore.GeoCoordinate;

/**
 * Map tab; a location picked on the map becomes the manual input position.
 */
public class MapInputPanel extends JPanel implements MapCallback
{
    private ManualInputPanel locationPanel = null;

    public MapInputPanel(JFrame parent) {
        super();
        super.setName("Map input");
        super.setLayout(new BorderLayout());

        WmsMapPanel wmsMapPanel = new WmsMapPanel(parent, this);
        super.add(wmsMapPanel, BorderLayout.CENTER);
    }

    public void onMap(GeoCoordinate loc) {
        String lon = loc.lonText();
        String lat = loc.latText();

        // Latitude is set before longitude. Text that is not a plain number makes parseDouble
        // throw before either value is set.
        JFrame_Main.getInstance().getLocationPanel().setLatitude(Double.parseDouble(lat));
        JFrame_Main.getInstance().getLocationPanel().setLongitude(Double.parseDouble(lon));
    }
}
