/*
 * Stand-in for JAI's ImageDecoder: decodes the pages of one stream.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageDecoder {

    int getNumPages() throws IOException;

    RenderedImage decodeAsRenderedImage(int page) throws IOException;
}
