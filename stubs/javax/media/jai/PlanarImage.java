/*
 * Stand-in for JAI's PlanarImage: a small working replacement that keeps its pixels in memory as
 * a BufferedImage and its named properties in a table.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class PlanarImage extends BufferedImage {

    private final Hashtable properties = new Hashtable();

    PlanarImage(WritableRaster raster) {
        super(createColorModel(raster.getSampleModel()), raster, false, null);
    }

    /** A copy of the image's pixels as a PlanarImage without properties. */
    public static PlanarImage wrapRenderedImage(RenderedImage image) {
        Raster data = image.getData();
        return new PlanarImage(Raster.createWritableRaster(data.getSampleModel(),
                data.getDataBuffer(), new Point()));
    }

    /** A grey colour model for a one-band sample model of any data type. */
    public static ColorModel createColorModel(SampleModel sm) {
        // Always grey, whatever the band count; JAI's version fits the bands or returns null.
        return new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), false, false,
                Transparency.OPAQUE, sm.getDataType());
    }

    public Object getProperty(String name) {
        return properties.containsKey(name) ? properties.get(name) : Image.UndefinedProperty;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
