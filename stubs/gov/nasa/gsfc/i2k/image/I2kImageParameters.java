/*
 * Stand-in for the host's I2kImageParameters: an image's georeference and special pixel values.
 */
package gov.nasa.gsfc.i2k.image;

import java.util.Vector;

public class I2kImageParameters {

    private double[] geoReference;
    private String units;
    private String projection;
    private Vector projParameters;
    private double transparentPixelValue;
    private Double invalidPixelValue;

    /** The map position (x, y) of pixel (refPixelX, refPixelY) and the map size of one pixel. */
    public void setGeoReferenceParams(int refPixelX, int refPixelY, double x, double y,
                                      double pixelWidth, double pixelHeight, String units,
                                      String projection, Vector projParameters) {
        geoReference = new double[] {refPixelX, refPixelY, x, y, pixelWidth, pixelHeight};
        this.units = units;
        this.projection = projection;
        this.projParameters = projParameters;
    }

    public void setTransparentPixelValue(double value) {
        transparentPixelValue = value;
    }

    public void setInvalidPixelValue(double value) {
        invalidPixelValue = Double.valueOf(value);
    }

    /** The invalid pixel value, or null when none was set. */
    public Double getInvalidPixelValue() {
        return invalidPixelValue;
    }
}
