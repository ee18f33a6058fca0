/*
 * Stand-in for JAI's WritableRectIter: a RectIter whose writes land in the raster it walks.
 */
package javax.media.jai.iterator;

public interface WritableRectIter extends RectIter {

    /** Sets the sample of the current band. */
    void setSample(double s);

    void setSample(int band, double s);
}
