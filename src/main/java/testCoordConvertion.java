import net.tallabex.gis.microcore.BoundingBox;
import net.tallabex.gis.microcore.GeoCoordinate;
import net.tallabex.gis.microcore.ScreenPoint;

/**
 * Script to test the conversion when calculation Lat/Long <--> XY 
 * for all possible values with a given bounding box
 */
public class testCoordConvertion {
	/**
	 * Main Method.
	 *
	 * @param args
	 *            Values passed on the command line.
	 */
	public static void main(String[] args) {
		// Set up the bounding box for the complete globe
		final int minLatLon = -180;
		final int maxLatLon = 180;
		
		// Set up the WIDTH of the screen
		final int mapWidth = 1024;
		// Set up the HEIGHT of the screen
		final int mapHeight = 768;
		
		// Every pixel of the 1024 x 768 screen is converted to a coordinate and back, and it must
		// land on the same pixel.
		for(int iPixelY = 0; iPixelY < mapHeight; iPixelY++){
			for(int iPixelX = 0; iPixelX < mapWidth; iPixelX++){
				for(int iLat = minLatLon; iLat < maxLatLon; iLat++){
					for(int iLon = minLatLon; iLon < maxLatLon; iLon++){							
						// Bring the screen point into GIS context
						ScreenPoint oPixel1 = new ScreenPoint(iPixelX, iPixelY);
						// Both corners are built from decimal strings, so the box spans -180 to
						// 180 on both axes.
						GeoCoordinate oSouthWest = new GeoCoordinate(Integer.valueOf(minLatLon).toString(), Integer.valueOf(maxLatLon).toString());
						GeoCoordinate oNorthEast = new GeoCoordinate(Integer.valueOf(maxLatLon).toString(), Integer.valueOf(minLatLon).toString());
						BoundingBox oScreenBoundingBox = new BoundingBox(oSouthWest,oNorthEast);							
						
						/*
						 * 1st Conversion
						 * Screencoord to Geocoordinates
						 */
						GeoCoordinate oGeoCoordsFromPixel = oPixel1.toGeo(oScreenBoundingBox, mapWidth, mapHeight);
						
						/*
						 * 2nd.Conversion
						 * Geocoordinates back to Screencoord
						 */
						ScreenPoint oPixelCoordsFromGeo = oGeoCoordsFromPixel.toPixel(oScreenBoundingBox, mapWidth, mapHeight);
						
						// Check the values from the conversion
						if (!oPixel1.isSameAs(oPixelCoordsFromGeo)) {
							 // A failed round trip prints the original pixel and the converted
							 // one, and the loops carry on.
							 System.out.println("ERROR!");
							 System.out.println(oPixel1);
							 System.out.println(oPixelCoordsFromGeo);							
						}
					}
				}
			}
		}
	}
}
