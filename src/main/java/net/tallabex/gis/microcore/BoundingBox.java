/*
 * Represents a longitude/latitude rectangle whose two stored corners the constructor normalizes
 * through FixedMath.min and max, so upperLeft holds the smaller longitude and larger latitude and
 * lowerRight the opposite. The other corners, the containment tests, insetting, aspect fitting and
 * intersection are all derived from these two corners. Each of those operations returns a new box
 * built through the same constructor and leaves this one unchanged.
 */
package net.tallabex.gis.microcore;

public class BoundingBox
{
    /**
     * Package-visible, so code in this package can assign them directly and bypass the ordering
     * the constructor sets up.
     */
    GeoCoordinate upperLeft;
    GeoCoordinate lowerRight;

    public BoundingBox(GeoCoordinate upperLeft, GeoCoordinate lowerRight)
    {
        super();
        // Any pair of opposite corners gives the same box: a lower-left and upper-right pair is
        // reordered here just like an upper-left and lower-right pair.
        this.upperLeft = new GeoCoordinate(FixedMath.min(upperLeft.lon ,lowerRight.lon),FixedMath.max(upperLeft.lat , lowerRight.lat));
        this.lowerRight = new GeoCoordinate(FixedMath.max(upperLeft.lon ,lowerRight.lon),FixedMath.min(upperLeft.lat , lowerRight.lat));
    }

    public GeoCoordinate getUpperLeft()
    {
        return upperLeft;
    }

    public GeoCoordinate getLowerRight()
    {
        return lowerRight;
    }

    public GeoCoordinate getUpperRight()
    {
        return new GeoCoordinate(lowerRight.lon,upperLeft.lat);
    }

    public GeoCoordinate getLowerLeft()
    {
        return new GeoCoordinate(upperLeft.lon,lowerRight.lat);
    }

    public String toString()
    {
        return new StringBuffer().append("BoundingBox: upperLeft: ").append(upperLeft).append(" lowerRight: ").append(lowerRight).toString();
    }

    public boolean contains(GeoCoordinate test)
    {
        // Bounds are strict, so a point on an edge is outside; with a longitude range of 0 to 10,
        // a test longitude of 0 or 10 fails.
        return test.lon > getLowerLeft().lon && test.lon < getLowerRight().lon &&
               test.lat > getLowerLeft().lat && test.lat < getUpperLeft().lat;
    }

    public boolean containsBox(BoundingBox b)
    {
        // Only the other box's two stored corners are tested, and because contains is strict, a
        // box identical to this one is not contained.
        return (contains(b.getUpperLeft()) && contains(b.getLowerRight()));
    }

    public BoundingBox inset(int inset)
    {
        GeoCoordinate ul = getUpperLeft();
        GeoCoordinate lr = getLowerRight();
        // Each offset is the span times inset divided by 4; for a longitude span of 8 and inset 1
        // the offset is 2, so the box widens from 8 to 12 about the same centre.
        long offsetLon = FixedMath.multiply(FixedMath.subtract(lr.lon, ul.lon), FixedMath.divide(FixedMath.toFixed(inset), FixedMath.toFixed(4)));
        long offsetLat = FixedMath.multiply(FixedMath.subtract(ul.lat, lr.lat), FixedMath.divide(FixedMath.toFixed(inset), FixedMath.toFixed(4)));

        GeoCoordinate newUpperLeft  = new GeoCoordinate(FixedMath.subtract(ul.lon, offsetLon),
                                                        FixedMath.add     (ul.lat, offsetLat));
        GeoCoordinate newLowerRight = new GeoCoordinate(FixedMath.add     (lr.lon, offsetLon),
                                                        FixedMath.subtract(lr.lat, offsetLat));

        return new BoundingBox(newUpperLeft, newLowerRight);
    }

    public BoundingBox fitToAspect(int width, int height)
    {
        // Height and the box's latitude span are both divisors here, so neither may be zero; that
        // span is lowerRight.lat minus upperLeft.lat, which the constructor's ordering makes zero
        // or negative.
        long requestAspect = FixedMath.divide(FixedMath.toFixed(width), FixedMath.toFixed(height));
        long bboxAspect = FixedMath.divide( (FixedMath.subtract(lowerRight.lon, upperLeft.lon)),  (FixedMath.subtract(lowerRight.lat, upperLeft.lat)) );

        long stretchX =FixedMath.subtract(lowerRight.lon, upperLeft.lon);
        long newStretchX = FixedMath.multiply(stretchX, FixedMath.divide(requestAspect, bboxAspect));
        long diffX = FixedMath.divide(FixedMath.subtract(stretchX, newStretchX), FixedMath.toFixed(2));

        long stretchY = FixedMath.subtract(lowerRight.lat, upperLeft.lat);
        long diffY = FixedMath.divide(FixedMath.subtract(stretchY, FixedMath.divide(stretchY, FixedMath.divide(requestAspect, bboxAspect))), FixedMath.toFixed(2));

        // A negative sum keeps both longitudes and moves the latitudes by diffY; otherwise the
        // latitudes stay and the longitudes move by diffX. Each value passes through
        // FixedMath.formatFixed before the coordinate is built.
        if(FixedMath.add(newStretchX, stretchX) < 0)
            return new BoundingBox
                    (new GeoCoordinate(FixedMath.formatFixed(upperLeft.lon), FixedMath.formatFixed(FixedMath.subtract(lowerRight.lat, diffY))),
                     new GeoCoordinate(FixedMath.formatFixed(lowerRight.lon), FixedMath.formatFixed(FixedMath.add(upperLeft.lat, diffY))));
        else
            return new BoundingBox
                    (new GeoCoordinate(FixedMath.formatFixed(FixedMath.subtract(lowerRight.lon, diffX)), FixedMath.formatFixed(upperLeft.lat)),
                     new GeoCoordinate(FixedMath.formatFixed(FixedMath.add(upperLeft.lon, diffX)), FixedMath.formatFixed(lowerRight.lat)));
    }


    /**
     * Corner equality through GeoCoordinate.isSameAs.
     */
    public boolean isSameAs(BoundingBox box)
    {
        return upperLeft.isSameAs(box.upperLeft) &&
            lowerRight.isSameAs(box.lowerRight);
    }

    public BoundingBox intersect(BoundingBox box)
    {
        // Each corner takes the tighter bound of the two boxes; disjoint boxes are not reported as
        // empty, because the constructor reorders the crossed corners into an ordinary box.
        GeoCoordinate newUpperLeft =  new GeoCoordinate
            (FixedMath.max(upperLeft.lon, box.upperLeft.lon),
             FixedMath.min(upperLeft.lat, box.upperLeft.lat));

        GeoCoordinate newLowerRight = new GeoCoordinate
            (FixedMath.min(lowerRight.lon, box.lowerRight.lon),
             FixedMath.max(lowerRight.lat, box.lowerRight.lat));

        return new BoundingBox(newUpperLeft, newLowerRight);
    }
}
