/*
 * Stand-in for JAI's RenderedOp: the result of JAI.create, computed at once and held in memory.
 */
package javax.media.jai;

import java.awt.image.WritableRaster;

/**
 * Pixels are computed at once here; JAI renders a RenderedOp only when needed.
 */
public class RenderedOp extends PlanarImage {

    RenderedOp(WritableRaster raster) {
        super(raster);
    }
}
