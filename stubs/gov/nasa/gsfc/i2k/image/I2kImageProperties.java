/*
 * Stand-in for the host's I2kImageProperties: gives images the properties the host and the
 * plug-in read, "i2k.imgparams" and "i2k.densityData".
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;

import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class I2kImageProperties {

    /** Gives a decoded file's image its parameters and its own, uncalibrated, density data. */
    public static void setAll(String path, RenderedOp image, I2kImageParameters params) {
        setProperties(image, params);
    }

    /** A copy of the image with new parameters and its own, uncalibrated, density data. */
    public static PlanarImage setFileProperties(BufferedImage image) {
        PlanarImage copy = PlanarImage.wrapRenderedImage(image);
        setProperties(copy, new I2kImageParameters());
        return copy;
    }

    private static void setProperties(PlanarImage image, I2kImageParameters params) {
        setImageParams(image, params);
        image.setProperty("i2k.densityData", new DensityCalibrationData());
    }

    /** The stand-in keeps an image's georeference in its "i2k.imgparams" alone. */
    public static void setGeoProperties(PlanarImage image) {
    }

    public static void setImageParams(PlanarImage image, I2kImageParameters params) {
        image.setProperty("i2k.imgparams", params);
    }
}
