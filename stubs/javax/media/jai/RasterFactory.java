/*
 * Stand-in for JAI's RasterFactory: a small working replacement on java.awt.image, holding only
 * the member the plug-in calls.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.BandedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class RasterFactory {

    /** A zero-filled banded raster of any DataBuffer type, TYPE_DOUBLE included. */
    public static WritableRaster createBandedRaster(int dataType, int width, int height,
                                                    int bands, Point origin) {
        return Raster.createWritableRaster(new BandedSampleModel(dataType, width, height, bands),
                                           origin);
    }
}
