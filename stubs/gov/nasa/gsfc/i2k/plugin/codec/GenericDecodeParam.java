/*
 * Stand-in for the host's GenericDecodeParam: describes a raw file for the host's "generic"
 * codec, which is registered once this class is used.
 */
package gov.nasa.gsfc.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;

public class GenericDecodeParam implements ImageDecodeParam {

    static {
        ImageCodec.registerCodec(new GenericCodec());
    }

    int numLines;
    int numSamples;
    int numBands;
    int offset;
    int dataType;
    String interleaveType;
    boolean isBigEndian;
    long fileLength;

    public int getNumLines() { return numLines; }

    public void setNumLines(int numLines) { this.numLines = numLines; }

    public int getNumSamples() { return numSamples; }

    public void setNumSamples(int numSamples) { this.numSamples = numSamples; }

    public int getNumBands() { return numBands; }

    public void setNumBands(int numBands) { this.numBands = numBands; }

    public int getOffset() { return offset; }

    public void setOffset(int offset) { this.offset = offset; }

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }

    public String getInterleaveType() { return interleaveType; }

    public void setInterleaveType(String interleaveType) { this.interleaveType = interleaveType; }

    public void setIsBigEndian(boolean isBigEndian) { this.isBigEndian = isBigEndian; }

    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
}
