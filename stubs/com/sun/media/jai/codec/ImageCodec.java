/*
 * Stand-in for JAI's ImageCodec: a registry of codecs by name, each making decoders.
 */
package com.sun.media.jai.codec;

import java.util.Hashtable;

public abstract class ImageCodec {

    private static final Hashtable codecs = new Hashtable();

    public static void registerCodec(ImageCodec codec) {
        codecs.put(codec.getFormatName(), codec);
    }

    /** The decoder of the codec registered under name, or null when none is. */
    public static ImageDecoder createImageDecoder(String name, FileSeekableStream src,
                                                  ImageDecodeParam param) {
        ImageCodec codec = (ImageCodec) codecs.get(name);
        return codec == null ? null : codec.createImageDecoder(src, param);
    }

    public abstract String getFormatName();

    protected abstract ImageDecoder createImageDecoder(FileSeekableStream src,
                                                       ImageDecodeParam param);
}
