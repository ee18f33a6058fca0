/*
 * Stand-in for JAI's RectIterFactory: a small working replacement whose iterators walk a Raster.
 */
package javax.media.jai.iterator;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class RectIterFactory {

    /** Iterates over a copy of the image's samples inside bounds. */
    public static RectIter create(RenderedImage im, Rectangle bounds) {
        // A null bounds throws here, while JAI's factory takes it as the whole image.
        return new RasterIter(im.getData(bounds), null, bounds);
    }

    /** Iterates over the raster inside bounds; writes land in that raster. */
    public static WritableRectIter createWritable(WritableRaster raster, Rectangle bounds) {
        return new RasterIter(raster, raster, bounds);
    }

    private static class RasterIter implements WritableRectIter {
        private final Raster raster;
        private final WritableRaster writable;
        private final Rectangle bounds;
        private int x, y, band;

        RasterIter(Raster raster, WritableRaster writable, Rectangle bounds) {
            this.raster = raster;
            this.writable = writable;
            this.bounds = bounds.intersection(raster.getBounds());
            startLines();
            startPixels();
        }

        public void startLines() { y = bounds.y; }

        public void nextLine() { y++; }

        public boolean finishedLines() { return y >= bounds.y + bounds.height; }

        public void startPixels() { x = bounds.x; }

        public void nextPixel() { x++; }

        public boolean finishedPixels() { return x >= bounds.x + bounds.width; }

        public void startBands() { band = 0; }

        public int getSample() { return raster.getSample(x, y, band); }

        public double getSampleDouble() { return raster.getSampleDouble(x, y, band); }

        public double getSampleDouble(int b) { return raster.getSampleDouble(x, y, b); }

        public void setSample(double s) { writable.setSample(x, y, band, s); }

        public void setSample(int b, double s) { writable.setSample(x, y, b, s); }
    }
}
