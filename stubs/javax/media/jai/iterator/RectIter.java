/*
 * Stand-in for JAI's RectIter: walks a rectangle of an image line by line, pixel by pixel.
 */
package javax.media.jai.iterator;

public interface RectIter {

    void startLines();

    void nextLine();

    boolean finishedLines();

    void startPixels();

    void nextPixel();

    boolean finishedPixels();

    void startBands();

    /** The sample of the current band. */
    int getSample();

    double getSampleDouble();

    double getSampleDouble(int band);
}
