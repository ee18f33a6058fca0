/*
 * Stand-in for the host's OpenTemplate: what an importer of a file format offers the host.
 */
package gov.nasa.gsfc.i2k.main;

import com.sun.media.jai.codec.ImageDecodeParam;

import java.io.File;
import java.util.Hashtable;

import javax.media.jai.RenderedOp;

public interface OpenTemplate {

    /** Decodes the file and shows it in a frame of its own. */
    void load(File file, Hashtable attributes);

    RenderedOp decodeAsRenderedOp(File file, Hashtable attributes);

    ImageDecodeParam getDecodeParams(File file);
}
