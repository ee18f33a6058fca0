/*
 * Stand-in for JAI's ImageDecodeParam: the type of a codec's decoding parameters.
 */
package com.sun.media.jai.codec;

public interface ImageDecodeParam {
}
