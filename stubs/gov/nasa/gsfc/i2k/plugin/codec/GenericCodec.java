/*
 * Stand-in for the host's "generic" codec: reads the raw samples that a GenericDecodeParam
 * describes as a one-page, one-band image. It reads bytes and unsigned 16-bit samples.
 */
package gov.nasa.gsfc.i2k.plugin.codec;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;

class GenericCodec extends ImageCodec {

    public String getFormatName() {
        return "generic";
    }

    protected ImageDecoder createImageDecoder(final FileSeekableStream src,
                                              ImageDecodeParam param) {
        final GenericDecodeParam p = (GenericDecodeParam) param;
        return new ImageDecoder() {
            public int getNumPages() {
                return 1;
            }

            public RenderedImage decodeAsRenderedImage(int page) throws IOException {
                if (p.dataType != DataBuffer.TYPE_BYTE && p.dataType != DataBuffer.TYPE_USHORT) {
                    throw new IOException("The generic codec reads bytes and unsigned shorts only");
                }
                byte[] bytes = new byte[p.numLines * p.numSamples
                        * DataBuffer.getDataTypeSize(p.dataType) / 8];
                src.seek(p.offset);
                src.readFully(bytes);
                ByteBuffer buffer = ByteBuffer.wrap(bytes)
                        .order(p.isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
                WritableRaster raster = RasterFactory.createBandedRaster(p.dataType,
                        p.numSamples, p.numLines, 1, new Point());
                for (int y = 0; y < p.numLines; y++) {
                    for (int x = 0; x < p.numSamples; x++) {
                        raster.setSample(x, y, 0, p.dataType == DataBuffer.TYPE_BYTE
                                ? buffer.get() & 0xff : buffer.getShort() & 0xffff);
                    }
                }
                return new BufferedImage(PlanarImage.createColorModel(raster.getSampleModel()),
                        raster, false, null);
            }
        };
    }
}
