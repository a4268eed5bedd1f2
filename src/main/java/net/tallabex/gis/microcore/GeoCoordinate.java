/*
 * A map position whose longitude, latitude and height are FixedMath fixed-point longs, built from
 * decimal text or from raw fixed values. toPixel maps it onto a pixel grid over a bounding box,
 * the reverse of ScreenPoint.toGeo, and toString prints both axes to six decimals.
 */
package net.tallabex.gis.microcore;

public class GeoCoordinate{

        private final long metersPerDegree = FixedMath.divide(FixedMath.toFixed(40030400), FixedMath.toFixed(360));
        
        public GeoCoordinate(String lon, String lat){
          this.lon = FixedMath.parseFixed(lon);
          this.lat = FixedMath.parseFixed(lat);
        }
        
        public GeoCoordinate(long lon, long lat, long height){
          this.lon = lon;
          this.lat = lat;
          this.height = height;
        }
        
        public GeoCoordinate(long lon, long lat){
          this.lon = lon;
          this.lat = lat;
        }
        
        GeoCoordinate next = null;
        static boolean initialized = false;
        
        static final ExtendedDecimal EARTH_RADIUS = new ExtendedDecimal(6378137L);

        public String toString(){
          return "X: "+ FixedMath.formatFixedDigits(lon,6) +" Y: "+ FixedMath.formatFixedDigits(lat,6);
        }
        
        
        public String lonText(){
          return FixedMath.formatFixed(lon);
        }
        
        public String latText(){
          return FixedMath.formatFixed(lat);
        }
        
        static long METERS_PER_FOOT = FixedMath.parseFixed("0.305");

        public boolean isWithin(BoundingBox bound){
                return bound.contains(this);
        }
        
        public long lon = -1; //x
        public long lat = -1; //y
        
        /**
         * The two-argument and text constructors leave height at DEFAULT_HEIGHT, which is -500 in
         * fixed point.
         */
        public long height = this.DEFAULT_HEIGHT;
        
        public static final long DEFAULT_HEIGHT = FixedMath.toFixed(-500);
        
        /**
         * Takes the point's share of the box width measured from the left edge, and of the box
         * height measured down from the top edge, then scales both to pixels and rounds them. In a
         * box from 0 to 10 on both axes, lon 5 and lat 2.5 on a 100 by 200 grid give (50, 150). A
         * box of zero width or height makes FixedMath.divide throw ArithmeticException.
         */
        public ScreenPoint toPixel(BoundingBox bounds, int width, int height){
                long deltaLon = FixedMath.subtract(bounds.getUpperRight().lon, bounds.getUpperLeft().lon);
                long deltaLat = FixedMath.subtract(bounds.getUpperLeft().lat, bounds.getLowerLeft().lat);
                long xPos = FixedMath.multiply(FixedMath.divide(FixedMath.subtract(this.lon, bounds.getUpperLeft().lon), deltaLon),FixedMath.toFixed(width));
                long yPos = FixedMath.multiply(FixedMath.divide(FixedMath.subtract(bounds.getUpperLeft().lat, this.lat), deltaLat), FixedMath.toFixed(height));
                
                return new ScreenPoint((int) FixedMath.truncate(xPos), (int) FixedMath.truncate(yPos));
        }

	/**
	 * Compares the raw fixed values exactly, height included; null gives false.
	 */
	public boolean isSameAs(GeoCoordinate check){
          if (check != null){
	   return ((this.lon == check.lon) && (this.lat == check.lat) && (this.height == check.height));
          }
          else 
            return false;
	}

}
