/*
 * A pixel position that converts back to a geographic coordinate inside a bounding box, the
 * reverse of GeoCoordinate.toPixel.
 */
package net.tallabex.gis.microcore;

public class ScreenPoint{
  public int x;
  public int y;
  
  public ScreenPoint(int x, int y){
    this.x = x;
    this.y = y;
  }
  
  public String toString(){
    return "X: "+ this.x + " Y: "+ this.y;
  }
  
  /**
   * Turns the pixel into fractions of the screen width and height, then scales them onto the box
   * from its left edge and its lower-right latitude. On a 100 by 200 screen over a box from 0 to
   * 10, (50, 150) gives lon 5 and lat 2.5.
   */
  public GeoCoordinate toGeo(BoundingBox actualBounds, int scrWidth, int scrHeight){
    // screen y grows downwards, latitude upwards
    int flippedY = (scrHeight - this.y);
    
    long scrX = FixedMath.divide(FixedMath.toFixed(this.x),
                                 FixedMath.toFixed(scrWidth));
                                
    long scrY = FixedMath.divide(FixedMath.toFixed(flippedY),
                                 FixedMath.toFixed(scrHeight));    
    
    long deltaX = FixedMath.subtract(actualBounds.getUpperRight().lon, actualBounds.getUpperLeft().lon);
    long deltaY = FixedMath.subtract(actualBounds.getUpperLeft().lat,  actualBounds.getLowerLeft().lat);
    
    long resX = FixedMath.add(FixedMath.multiply(deltaX, scrX), actualBounds.getUpperLeft().lon);
    long resY = FixedMath.add(FixedMath.multiply(deltaY, scrY), actualBounds.getLowerRight().lat);
    
    return new GeoCoordinate(resX, resY);
  }
  
  public boolean isSameAs(ScreenPoint pt){
    return (this.x == pt.x) && (this.y == pt.y);
  }
}
