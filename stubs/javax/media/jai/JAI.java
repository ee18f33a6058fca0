/*
 * Stand-in for JAI's operation registry: a small working replacement that knows the one
 * operation the plug-in asks for, "format".
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

public class JAI {

    /** "format": source 0 with its samples cast to the data type given as parameter 0. */
    public static RenderedOp create(String opName, ParameterBlock args) {
        // Only "format" is known here; JAI itself registers many operations.
        if (!"format".equalsIgnoreCase(opName)) {
            throw new IllegalArgumentException("Operation not in this JAI stand-in: " + opName);
        }
        Raster source = args.getRenderedSource(0).getData();
        WritableRaster target = RasterFactory.createBandedRaster(args.getIntParameter(0),
                source.getWidth(), source.getHeight(), source.getNumBands(), new Point());
        target.setRect(-source.getMinX(), -source.getMinY(), source);
        return new RenderedOp(target);
    }
}
