/*
 * Console check of the WMS client. It fetches capabilities from a fixed server, enables all of
 * their layers, requests a 1024 by 768 map for a fixed bounding box and prints the image's width
 * and height. Each fetcher runs on its own thread and is joined at once, so onResult has stored
 * its result in a field before the next step reads it.
 */
package net.tallabex.apps.wmsclient.test;

import java.util.Vector;

import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.GeoCoordinate;
import net.tallabex.gis.wms.CapabilitiesFetcher;
import net.tallabex.gis.wms.ImageResult;
import net.tallabex.gis.wms.MapImageFetcher;
import net.tallabex.gis.wms.MapListener;
import net.tallabex.gis.wms.WmsCapabilities;
import net.tallabex.gis.wms.WmsErrorResult;
import net.tallabex.gis.wms.WmsLayer;
import net.tallabex.gis.wms.WmsResult;

public class wmstest implements MapListener{

  /**
   * Filled by onResult. The constructor's local fetcher of the same name shadows this field, which
   * is why the code below writes this.caps.
   */
  private WmsCapabilities caps = null;
  private ImageResult map = null;
  
  public static void main(String[] args){  new wmstest(); }
  
  public wmstest(){
  
    CapabilitiesFetcher caps = new CapabilitiesFetcher(this,"http://maps1.intergraph.com/wms/world/request.asp?service=WMS&request=GetCapabilities");
    
    caps.start();
    
    try{
      // Waits for the fetch to end, so this.caps is already set, or left null, when it is checked
      // below.
      caps.join();
    }catch(Exception e){e.printStackTrace();}
    
    // Without capabilities, whose failure onError or onResult has printed, there is no map to ask for.
    if (this.caps == null)
      return;
    Vector layers = this.caps.getLayers();
    
    // Every layer's enabled flag is set before the map is requested.
    for (int i=0; i<layers.size(); i++){
      ((WmsLayer) layers.elementAt(i)).setEnabled(true);
    }
   
   // The corners are given as text and parsed into fixed point: longitude 1, latitude 30 and
   // longitude 10, latitude 40.
   MapImageFetcher map = new MapImageFetcher(this,this.caps,new BoundingBox(new GeoCoordinate("1","30"), new GeoCoordinate("10","40")),1024,768);
    
    map.start();
    
    try{
      map.join();
    }catch(Exception e){e.printStackTrace();}
    
    System.out.println("breite: "+this.map.getImage().getWidth(null));
    System.out.println("hoehe: "+this.map.getImage().getHeight(null));
  }
  
  public void onError(Exception e){
    System.out.println("something fucked up: "+e);
  }
  
  public void onResult(WmsResult res){
    if (res instanceof WmsCapabilities){
      System.out.println("got the Capabilities");
      this.caps = (WmsCapabilities) res;
    }
    else if (res instanceof ImageResult){
      System.out.println("got the Map");
      this.map = (ImageResult) res;
    }
    else if (res instanceof WmsErrorResult){
      System.out.println("got an WMSError!!!");
    }
    else{
      System.out.println("this should never happen...");
    }
  }

}
