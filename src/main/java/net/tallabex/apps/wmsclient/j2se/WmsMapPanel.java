/*
 * Swing panel that shows a map view with a built-in world image layer, an optional WMS layer and a
 * marker layer, plus a toolbar that chooses what mouse gestures do. The toolbar toggles set the
 * mode. mousePressed records where a gesture starts, and the motion listener draws the selection
 * box, pan offset or crosshair on the canvas. mouseReleased then applies a zoom, a pan or a marker
 * move to the map view's extent. Selecting the WMS map for the first time creates the WMS layer
 * and fetches capabilities, which arrive through onResult; setCapabilities can replace them later.
 */
package net.tallabex.apps.wmsclient.j2se;

import de.norsatia.gpslib.core.Units;
import de.norsatia.j2megps.mobilegisframework.MapView;
import de.norsatia.j2megps.mobilegisframework.MarkerLayer;
import de.norsatia.j2megps.mobilegisframework.NotifyingVector;
import de.norsatia.j2megps.mobilegisframework.WmsLayer;
import de.norsatia.j2megps.mobilegisframework.WorldImageLayer;
import de.norsatia.j2megps.mobilegisframework.Waypoint;

import net.tallabex.apps.loger.Log;
import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.FixedMath;
import net.tallabex.gis.microcore.GeoCoordinate;
import net.tallabex.gis.microcore.ScreenPoint;
import net.tallabex.gis.wms.MapListener;
import net.tallabex.gis.wms.WmsCapabilities;
import net.tallabex.gis.wms.WmsErrorResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * view which shows a map and allows it to be maniplated
 */

public class WmsMapPanel
    extends JPanel
    implements MapListener, MouseListener, ComponentListener,CapabilitiesListener,ActionListener {

    /**
     * Parent frame for the message dialogs and the configuration dialog.
     */
    private JFrame frame=null;

    /**
     * Toolbar icons, loaded as class-path resources that sit beside this class.
     */
    private ImageIcon zoomInIcon     = new ImageIcon(WmsMapPanel.class.getResource("zoomin_16x16.png"));
    private ImageIcon zoomOutIcon    = new ImageIcon(WmsMapPanel.class.getResource("zoomout_16x16.png"));
    private ImageIcon setPositionIcon= new ImageIcon(WmsMapPanel.class.getResource("setposition_16x16.png"));
    private ImageIcon panIcon        = new ImageIcon(WmsMapPanel.class.getResource("hand_16x16.png"));
    private ImageIcon fullExtentIcon        = new ImageIcon(WmsMapPanel.class.getResource("gpssim_world_16x16.png"));


    private JLabel infoLabel = null;

    private MapCanvas canvas = null;

    private JPanel northPanel = null;
    private JPanel westPanel = null;
    private JPanel eastPanel = null;

    /**
     * These toggles are not in a ButtonGroup, so ToolActionListener deselects the other tools by
     * hand.
     */
    private JToggleButton zoomInButton = null;
    private JToggleButton zoomOutButton = null;
    private JToggleButton panButton = null;
    private JToggleButton setPositionButton = null;

    /**
     * The two radio buttons share a ButtonGroup, so only one map source is selected at a time; the
     * internal world map starts selected.
     */
    private JRadioButton wmsMapButton = null;
    private JRadioButton internalMapButton = null;

    private JButton wmsConfigButton = null;
    private JButton fullExtentButton = null;

    /**
     * The mode decides what mouse press and release do. It is set only by ToolActionListener.
     */
    private final short MODE_ZOOM_IN = 0;
    private final short MODE_ZOOM_OUT = 1;
    private final short MODE_PAN = 2;
    private final short MODE_SET_POSITION = 3;
    /**
     * Starts in zoom-in mode, which matches the zoomInButton that the constructor selects.
     */
    private short mode = MODE_ZOOM_IN;

    private MapView mapView;

    private WmsLayer wmsLayer = null;
    private WorldImageLayer worldLayer = null;
    private NotifyingVector markers;
    private MarkerLayer markerLayer;

    private JLabel coordinateLabel;

    private boolean configOpen = false;//if the config-Dialog is open

    /**
     * Pixel position of the last mouse press; the motion listener measures the selection box and
     * the pan offset from this point.
     */
    public int pressX, pressY;
    /**
     * Geographic position of the last release in set-position mode.
     */
    private GeoCoordinate clickPoint;
    /**
     * Geographic positions of the pan press and the pan release.
     */
    private GeoCoordinate panStart, panEnd;
    
    /**
     * Start of a zoom drag, kept in two forms: the pixel form tests the drag size, and the
     * geographic form becomes a corner of the new extent.
     */
    private GeoCoordinate selectStartGeo;
    private ScreenPoint selectStartPixel;
    private GeoCoordinate selectEndGeo;
    
    /**
     * Receives the geographic position of every mouse click on the canvas.
     */
    private MapCallback clickHandler;

    /**
     * Latest capabilities, from a fetch or from setCapabilities; while this is null, the
     * full-extent button does nothing.
     */
    protected WmsCapabilities capabilities = null;
    private WmsCapabilities previousCapabilities=null;

    /**
     * Builds the toolbar above the canvas and a map view that starts at the whole world, longitude
     * -180 to 180 and latitude 90 to -90. The world image layer is added first, then the markers
     * and their overlay. The 787 by 429 pixel size is replaced by the canvas size in
     * componentResized.
     */
    public WmsMapPanel(JFrame parent,MapCallback callback) {
        super();

        frame=parent;
        clickHandler = callback;

        this.setLayout(new BorderLayout());
        this.addComponentListener(this);

        northPanel = new JPanel();
        westPanel = new JPanel();
        eastPanel = new JPanel();

        northPanel.setLayout(new BorderLayout());

        zoomInButton = new JToggleButton(zoomInIcon);
        zoomInButton.setName("zoomin");
        westPanel.add(zoomInButton);
        // Each tool button gets its own ToolActionListener, and all of them act on this panel.
        zoomInButton.addActionListener(new ToolActionListener(this));
        zoomInButton.setSelected(true);
        zoomInButton.setToolTipText("zoom in");

        zoomOutButton = new JToggleButton(zoomOutIcon);
        zoomOutButton.setName("zoomout");
        westPanel.add(zoomOutButton);
        zoomOutButton.addActionListener(new ToolActionListener(this));
        zoomOutButton.setToolTipText("zoom out");

        panButton = new JToggleButton(panIcon);
        panButton.setName("pan");
        westPanel.add(panButton);
        panButton.addActionListener(new ToolActionListener(this));
        panButton.setToolTipText("pan in map");

        fullExtentButton = new JButton(fullExtentIcon);
        fullExtentButton.setName("fullextend");
        westPanel.add(fullExtentButton);
        fullExtentButton.addActionListener(new ToolActionListener(this));
        fullExtentButton.setToolTipText("zoom to full extend");

        setPositionButton = new JToggleButton(setPositionIcon);
        setPositionButton.setName("setpos");
        westPanel.add(setPositionButton);
        setPositionButton.addActionListener(new ToolActionListener(this));
        setPositionButton.setToolTipText("set position");

        wmsMapButton = new JRadioButton("WMS Map");
        wmsMapButton.setName("WMS Map");

        internalMapButton = new JRadioButton("Internal Worldmap",true);
        internalMapButton.setName("Internal Worldmap");

        // Both radio buttons report to this panel's actionPerformed, which switches the map
        // source.
        wmsMapButton.addActionListener(this);
        internalMapButton.addActionListener(this);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(internalMapButton);
        buttonGroup.add(wmsMapButton);
        westPanel.add(internalMapButton);
        westPanel.add(wmsMapButton);

        wmsConfigButton = new JButton("WMS Config");
        wmsConfigButton.setName("wmsconf");
        westPanel.add(wmsConfigButton);
        wmsConfigButton.addActionListener(new ToolActionListener(this));
        wmsConfigButton.setToolTipText("WMS Configuration");

        // An empty HTML line that serves as the blank coordinate text; mouseMoved restores it
        // outside set-position mode.
        coordinateLabel=new JLabel("<html><body><br></body></html>");
        coordinateLabel.setSize(100,20);
        coordinateLabel.setMinimumSize(new Dimension(100,20));
        coordinateLabel.setMaximumSize(new Dimension(100,20));
        westPanel.add(coordinateLabel);

        northPanel.add(westPanel, BorderLayout.WEST);
        northPanel.add(eastPanel, BorderLayout.EAST);


        canvas = new MapCanvas();
        this.add(northPanel, BorderLayout.NORTH);
        this.add(canvas, BorderLayout.CENTER);
        // Mouse events come from the canvas, so their coordinates are canvas pixels, the space
        // that toGeo converts from.
        canvas.addMouseMotionListener(new MapMouseMotionListener());
        canvas.addMouseListener(this);

        markers = new NotifyingVector();
        markerLayer = new MarkerLayer(markers);
        markerLayer.setEnabled(true);

        BoundingBox viewRect = new BoundingBox(new GeoCoordinate("-180","90"),new GeoCoordinate("180","-90"));
        mapView = new MapView(this, viewRect, 787, 429);
        this.canvas.setMapView(mapView);

        this.worldLayer = new WorldImageLayer();
        mapView.addLayer(worldLayer);

        mapView.addLayer(markerLayer);
        mapView.addLayer(markerLayer.getOverlayLayer());
    }

       /**
        * Switches between the internal world map and the WMS map by enabling one layer and
        * disabling the other, then redraws at the current extent. The source is cast to
        * JRadioButton, so this listener suits only the two map radio buttons.
        */
       public void actionPerformed(ActionEvent ev){
                JRadioButton b = (JRadioButton)ev.getSource();

                if(b.getName().equals("WMS Map")){
                    if(wmsLayer==null){
                         wmsLayer = new de.norsatia.j2megps.mobilegisframework.WmsLayer();
                         // The overlay is added again above the WMS layer, so the markers stay on top.
                         mapView.addLayer(wmsLayer);
                         mapView.addLayer(markerLayer.getOverlayLayer());

                        // The fetch runs on its own thread, but join waits for it to finish. Any
                        // result it reports through onResult is therefore in place before the null
                        // check below. A failed join is only printed.
                        net.tallabex.gis.wms.CapabilitiesFetcher fetcher = new net.tallabex.gis.wms.CapabilitiesFetcher(
                                this,"default.xml");
                        fetcher.start();
                        try {
                            fetcher.join();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        
                        
                    // Every layer the server offers is switched on, once capabilities arrived.
                    if(capabilities!=null){
                    Vector layers = capabilities.getLayers();

                         for(int i = 0;i<layers.size();i++){
                            ((net.tallabex.gis.wms.WmsLayer)layers.elementAt(i)).setEnabled(true);
                        }
                    }
                    }
                    // Runs on every WMS selection, not only the first, so switching back
                    // re-enables the layer that already exists.
                    wmsLayer.setEnabled(true);
                    worldLayer.setEnabled(false);
                    // Re-applies the current extent so the map is drawn again with the changed
                    // layers.
                    mapView.updateExtentFrom(mapView.getViewExtent());    

                } else if(b.getName().equals("Internal Worldmap")){
                        // the WMS layer only exists once the WMS map has been selected
                        if(wmsLayer!=null)
                            wmsLayer.setEnabled(false);
                        worldLayer.setEnabled(true);
                        mapView.updateExtentFrom(mapView.getViewExtent());
                }
            }

 /**
  * WMS request errors go only to Log.log, whose body is empty, so the user does not see them.
  */
 public void onError(Exception e ) {
     Log.log("something fucked up: "+e);
 }
 /**
  * Lets the config button open a dialog again; see the configOpen check in ToolActionListener.
  */
 public void onConfigClosed(){
     configOpen=false;
 }



 /**
  * Builds two HTML lines, latitude first and then longitude. Each line shows whole degrees, then
  * minutes passed through FixedMath.formatFixedDigits with 4, then a hemisphere letter taken from
  * the sign. A latitude below zero gives S and a longitude below zero gives W; zero counts as N or
  * E.
  */
 private String formatCoordinates(GeoCoordinate geo){

        // Index 0 holds the degrees and index 1 the minutes, as the returned string uses them.
        long[] lonV=Units.splitDegreesMinutes(geo.lon);
        long[] latV=Units.splitDegreesMinutes(geo.lat);

        String ns="N", we="E";

        if(geo.lat<0)
            ns="S";
        if(geo.lon<0)
           we="W";

        String lon=FixedMath.formatFixedDigits(lonV[1],4);
        String lat=FixedMath.formatFixedDigits(latV[1],4);
        return "<html><body>Latitude: "+FixedMath.fixedToWhole(latV[0])+"° "+lat+"' "+ns+
            "<br>Longitude: "+FixedMath.fixedToWhole(lonV[0])+"° "+lon+"' "+we+"</body></html>";
 }

 /**
  * The previous capabilities are kept so that setCapabilities can detect a change of server title.
  * Only the fetch that selecting the WMS map starts reports here, after it made wmsLayer.
  */
 public void onResult(net.tallabex.gis.wms.WmsResult result) {
        // New capabilities replace the current ones and go to the WMS layer. A server error text,
        // or a result of any other type, is shown in a message dialog instead.
        if(result instanceof WmsCapabilities) {
            Log.log("got the Capabilities");
            previousCapabilities=capabilities;
            capabilities = (WmsCapabilities)result;
            wmsLayer.setResult((WmsCapabilities)result);                            
        } else if(result instanceof WmsErrorResult) {
            String errorText = ((WmsErrorResult)result).toString();
            new MessageDialog(frame,"WMS Error",errorText).show();
        }else{
            new MessageDialog(frame,"internal error","Error Code 202\nplease contact support!").show();
        }
 }


    /**
     * Fires in every mode after a press and release at the same point, so a click also runs the
     * tool handling in mousePressed and mouseReleased.
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
        Log.log("geklickt auf: X:"+e.getX()+" Y:"+e.getY());
        clickHandler.onMap(toGeo(e.getX(), e.getY()));
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
    }


     /**
      * Returns true only when the pointer moved more than 3 pixels right and more than 3 down, so
      * a plain click, or a drag toward the left or upward, gives false. For example, start (10,10)
      * and end (14,20) passes, while end (14,12) fails.
      */
     public boolean isDragLargeEnough (final ScreenPoint start, final ScreenPoint end) {
        if ((end.x - start.x > 3) && (end.y - start.y > 3))
            return true;
        else
            return false;
    }

    
    /**
     * Finishes the gesture that mousePressed began, according to the current mode.
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
        switch (mode) {
            case MODE_ZOOM_IN:
                if (e.getButton() == java.awt.event.MouseEvent.BUTTON1 ) {
                    // The press point becomes one corner of the new extent and the release point
                    // the other; a down-right drag makes the press the upper left corner.
                    if (isDragLargeEnough(selectStartPixel, new ScreenPoint(e.getPoint().x, e.getPoint().y))) {
                        selectEndGeo = toGeo(e.getPoint().x, e.getPoint().y);
                        mapView.updateExtentFrom(new BoundingBox(selectStartGeo, selectEndGeo));
                    }
                }
                break;
            case MODE_ZOOM_OUT:
                // Zoom out does not use where the box was drawn: it needs only a large enough
                // drag, and then applies inset(40) to the current extent.
                if (e.getButton() == java.awt.event.MouseEvent.BUTTON1 && isDragLargeEnough(selectStartPixel, new ScreenPoint(e.getPoint().x, e.getPoint().y))) {
                    BoundingBox currentExtent = mapView.getViewExtent();
                    mapView.updateExtentFrom(currentExtent.inset(40));
                }
                break;
            case MODE_PAN:
                // The canvas offset only previewed the drag, so it is cleared here and the new
                // extent carries the shift instead.
                canvas.resetDragOffset();
                panEnd = toGeo(e.getPoint().x, e.getPoint().y);
                mapView.updateExtentFrom(panExtent(mapView.getViewExtent(),panStart, panEnd));
                break;
            case MODE_SET_POSITION:

                clickPoint = toGeo(e.getPoint().x, e.getPoint().y);

                Log.log(clickPoint.toString());

                // Keeps a single position marker: the first waypoint is replaced if one exists,
                // otherwise one is added. The waypoint gets lon, lat and height, with empty text
                // fields.
                if(this.markerLayer.markers.size()>0)
                    this.markerLayer.markers.setElementAt(new Waypoint(clickPoint.lon,clickPoint.lat,clickPoint.height,"","",""),0);
                else
                    this.markerLayer.markers.add(new Waypoint(clickPoint.lon,clickPoint.lat,clickPoint.height,"","",""));


                mapView.updateExtentFrom(mapView.getViewExtent());
                break;
        }

    }

    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    /**
     * Moves both corners by start minus end, so the spot under the press ends up under the
     * release. For example, a press at lon 10 and a release at lon 12 give dx of -2, and both
     * corner longitudes shift by -2; latitude works the same way.
     */
    private BoundingBox panExtent(final BoundingBox extent, GeoCoordinate panStart, GeoCoordinate panEnd) {
        long dx, dy;

        dx = FixedMath.subtract(panStart.lon, panEnd.lon);
        dy = FixedMath.subtract(panStart.lat, panEnd.lat);

        return new BoundingBox(new GeoCoordinate(FixedMath.add(extent.getUpperLeft().lon,dx),
            FixedMath.add(extent.getUpperLeft().lat,dy)),
            new GeoCoordinate(FixedMath.add(extent.getLowerRight().lon,dx),
            FixedMath.add(extent.getLowerRight().lat,dy)));
    }

    /**
     * Records the press pixel in every mode, and per mode the geographic start of the gesture;
     * set-position mode stores nothing here and acts on release.
     */
    public void mousePressed(java.awt.event.MouseEvent e) {
        pressX = e.getPoint().x;
        pressY = e.getPoint().y;
        
        switch (mode) {
            case MODE_ZOOM_IN:
                // Only the left button starts a zoom box, which matches the button test in
                // mouseReleased.
                if (e.getButton() == java.awt.event.MouseEvent.BUTTON1 ) {
                    selectStartGeo = toGeo(e.getPoint().x, e.getPoint().y);
                    selectStartPixel = new ScreenPoint(e.getPoint().x, e.getPoint().y);
                }
                break;
            case MODE_ZOOM_OUT:
                if (e.getButton() == java.awt.event.MouseEvent.BUTTON1 ) {
                    selectStartGeo = toGeo(e.getPoint().x, e.getPoint().y);
                    selectStartPixel = new ScreenPoint(e.getPoint().x, e.getPoint().y);
                }
                break;
            case MODE_PAN:
                panStart = toGeo(e.getPoint().x, e.getPoint().y);
                break;
        }
    }

    /**
     * Converts a canvas pixel to a geographic coordinate from the current view extent and the map
     * view's pixel size, so that size must match the canvas size set in componentResized.
     */
    private GeoCoordinate toGeo(int x0, int y0) {
        ScreenPoint screenPoint = new ScreenPoint(x0,y0);
        
        return screenPoint.toGeo(mapView.getViewExtent(), mapView.getWidth(), mapView.getHeight());
    }

    /**
     * Jumps to the server's bounding box on the first capabilities, or when the title differs from
     * the previous ones. Otherwise the current extent is kept. previousCapabilities changes only
     * in onResult. Before the WMS map was selected there is no WMS layer, and nothing changes.
     */
    public void setCapabilities(WmsCapabilities cap){
        if(wmsLayer==null)
            return;
        capabilities=cap;
        wmsLayer.setResult(capabilities);

         if(previousCapabilities==null) {
             mapView.updateExtentFrom(wmsLayer.getResult().getBoundingBox());
         }else{
             if(!previousCapabilities.getTitle().equals(capabilities.getTitle())){
                 mapView.updateExtentFrom(wmsLayer.getResult().getBoundingBox());

             }
         }

    }
  






    //------------componentlistener methods--------------
    public void componentHidden(java.awt.event.ComponentEvent e) {
    }

    public void componentMoved(java.awt.event.ComponentEvent e) {
    }

    public void componentResized(java.awt.event.ComponentEvent e) {
        // The map view takes the pixel size of the canvas it is drawn on. It is then redrawn at
        // the same extent.
        mapView.resize(canvas.getWidth(),canvas.getHeight());
        mapView.updateExtentFrom(mapView.getViewExtent());
    }

    public void componentShown(java.awt.event.ComponentEvent e) {
    }



//---------------inner classes-----------------------
    public class MapMouseMotionListener extends MouseMotionAdapter {
        /**
         * While dragging, the zoom modes show the box from the press to the pointer, and pan mode
         * shifts the map image; set-position mode draws nothing.
         */
        public void mouseDragged(java.awt.event.MouseEvent e) {
            if (mode == MODE_ZOOM_IN || mode == MODE_ZOOM_OUT)
                WmsMapPanel.this.canvas.setRect(pressX, pressY, e.getPoint().x, e.getPoint().y);

            if (mode == MODE_PAN)
                WmsMapPanel.this.canvas.updateDragOffset(pressX, pressY, e.getPoint().x, e.getPoint().y);
        }
        public void mouseMoved(java.awt.event.MouseEvent e) {

            // The crosshair and live coordinates appear only in set-position mode; in other modes
            // the label is reset to the blank line.
            if(WmsMapPanel.this.mode==WmsMapPanel.this.MODE_SET_POSITION){
                canvas.setCrosshair(e.getPoint().x, e.getPoint().y);
                // Uses the same conversion as toGeo.
                GeoCoordinate geo=new ScreenPoint(e.getPoint().x, e.getPoint().y).toGeo(mapView.getViewExtent(), mapView.getWidth(), mapView.getHeight());
                coordinateLabel.setText(formatCoordinates(geo));
            }else{
                coordinateLabel.setText("<html><body><br></body></html>");
            }
        }
    }

    /**
     * Handles the tool toggles and the config and full-extent buttons by button name. panel is the
     * enclosing WmsMapPanel, because the constructor passes this.
     */
    public class ToolActionListener implements ActionListener {

            private WmsMapPanel panel;
            public ToolActionListener(WmsMapPanel panel){
                this.panel=panel;
            }

            public void actionPerformed(ActionEvent ev){
                AbstractButton b = (AbstractButton)ev.getSource();

                // Choosing a tool sets the mode and deselects the other three tools. The clicked
                // toggle keeps whatever state the click gave it, so clicking the active tool again
                // unselects it while the mode stays the same.
                if(b.getName().equals("zoomin")) {
                    mode=MODE_ZOOM_IN;
                    panButton.setSelected(false);
                    zoomOutButton.setSelected(false);
                    setPositionButton.setSelected(false);
                }
                if(b.getName().equals("zoomout")) {
                    mode=MODE_ZOOM_OUT;
                    panButton.setSelected(false);
                    zoomInButton.setSelected(false);
                    setPositionButton.setSelected(false);
                }
                if(b.getName().equals("pan")) {
                    mode=MODE_PAN;
                    zoomInButton.setSelected(false);
                    zoomOutButton.setSelected(false);
                    setPositionButton.setSelected(false);
                }
                if(b.getName().equals("setpos")){
                    mode=MODE_SET_POSITION;
                    panButton.setSelected(false);
                    zoomInButton.setSelected(false);
                    zoomOutButton.setSelected(false);
                }
                
                if(b.getName().equals("wmsconf")) {

                    // configOpen stops a second dialog from opening until onConfigClosed resets
                    // it. The dialog receives this panel as its listener and the current
                    // capabilities, which may still be null.
                    if(!configOpen) {
                        configOpen=true;

                        new WmsConfigDialog(frame,panel,panel.capabilities).show();
                    }
                }
                // Full extent needs capabilities, so it does nothing before the first fetch or
                // setCapabilities. Its box comes from computeBoundingBox, whereas setCapabilities
                // uses getBoundingBox.
                if(b.getName().equals("fullextend") && panel.capabilities!=null){
                    panel.mapView.updateExtentFrom(panel.capabilities.computeBoundingBox());
                    mapView.updateExtentFrom(panel.capabilities.computeBoundingBox());
                }
            }
    }

}
