/*
 * Stand-in for the host's MultiBandSupport: makes the frame for a decoded image.
 */
package gov.nasa.gsfc.i2k.image;

import javax.media.jai.RenderedOp;

public class MultiBandSupport {

    /** A frame titled name; the caller displays it and adds the image. */
    public static LayerImageFrame createLIF(String name, RenderedOp image) {
        return new LayerImageFrame(name);
    }
}
