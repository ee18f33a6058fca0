/*
 * Stand-in for the host's LayerImageFrame: the frame that shows an image in the desktop.
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.main.Child;

import java.awt.image.RenderedImage;
import java.util.Vector;

public class LayerImageFrame extends Child {

    private static final Vector<LayerImageFrame> sFrames = new Vector<LayerImageFrame>();

    public LayerImageFrame(String title) {
        super(title);
        sFrames.add(this);
    }

    /** Shows the image, whether the frame is displayed yet or not. */
    public void addImage(RenderedImage image) {
        showImage(image);
    }

    /** The image frames open in the desktop, in the order they were made. */
    public static Vector<LayerImageFrame> getOpenFrames() {
        Vector<LayerImageFrame> open = new Vector<LayerImageFrame>();
        for (LayerImageFrame frame : sFrames) {
            if (frame.getDesktopPane() != null) {
                open.add(frame);
            }
        }
        return open;
    }
}
