package org.calrilio.avhrr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.nasa.gsfc.i2k.geo.CurveFitting;
import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;

import java.awt.image.RenderedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.function.IntUnaryOperator;

import javax.media.jai.RenderedOp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportDAACAVHRRTest {

    static final String NDVI = "Import DAAC AVHRR NDVI Image";
    static final String CHANNEL_4_OR_5 = "Import DAAC AVHRR Channel 4 or 5 Image";
    static final String NOT_SUPPORTED = "This format DAAC AVHRR image is not supported";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startHost() throws Exception {
        Host.start();
    }

    /** A 180 x 360 NDVI file whose i-th byte is sample(i). */
    static File ndviFile(File dir, String name, IntUnaryOperator sample) throws Exception {
        // 64800 = 180 * 360, one byte per sample.
        byte[] bytes = new byte[64800];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so i * 7 wraps. Sample 200 is 1400 % 256 = 120.
            bytes[i] = (byte) sample.applyAsInt(i);
        }
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    static DensityCalibrationData density(RenderedImage image) {
        return (DensityCalibrationData) image.getProperty("i2k.densityData");
    }

    @Test
    public void importsAndCalibratesNdviAndChannelFiles() throws Exception {
        File ndvi = ndviFile(folder.getRoot(), "ndvi.img", i -> i * 7);
        Host.importDAAC(ndvi, NDVI, true);
        Host.idle();
        // 129600 = 64800 * 2 bytes. ByteBuffer writes big-endian, so the file holds big-endian
        // 16-bit samples.
        ByteBuffer shorts = ByteBuffer.allocate(129600);
        int[] expected = new int[64800];
        for (int i = 0; i < expected.length; i++) {
            // i * 11 reaches 712789, so it is taken mod 65536 to stay an unsigned 16-bit value.
            expected[i] = (i * 11) % 65536;
            shorts.putShort((short) expected[i]);
        }
        File channel = Files.write(folder.newFile("ch4.img").toPath(), shorts.array()).toFile();
        Host.importDAAC(channel, CHANNEL_4_OR_5, true);
        Host.idle();

        // Frames take the file name as their title.
        RenderedImage ndviImage = Host.frame("ndvi.img").getImage();
        assertEquals(360, ndviImage.getWidth());
        assertEquals(180, ndviImage.getHeight());
        int[] ndviSamples = Host.samples(ndviImage);
        assertEquals(7 * 200 % 256, ndviSamples[200]);
        assertEquals(7 * 64799 % 256, ndviSamples[64799]);
        DensityCalibrationData ndviDensity = density(ndviImage);
        assertTrue(ndviDensity.isCalibrated());
        assertEquals("NDVI", ndviDensity.getUnitType());
        // NDVI calibration must map raw 128 to 0 and raw 253 to 1, which is gain 1 / 125 = 0.008.
        assertEquals(0.0, CurveFitting.SimplexFit.evalYAtX(ndviDensity.getCoefficients(), 128, 0), 1e-9);
        assertEquals(1.0, CurveFitting.SimplexFit.evalYAtX(ndviDensity.getCoefficients(), 253, 0), 1e-9);
        assertEquals(Double.valueOf(1.0),
                ((I2kImageParameters) ndviImage.getProperty("i2k.imgparams")).getInvalidPixelValue());

        RenderedImage channelImage = Host.frame("ch4.img").getImage();
        assertArrayEquals(expected, Host.samples(channelImage));
        assertEquals("K", density(channelImage).getUnitType());
        // The delta is 0, so the offset literal must match the computed double bit for bit.
        assertArrayEquals(new double[] {159.95000000000002, 0.008}, density(channelImage).getCoefficients(), 0);
    }

    @Test
    public void folderWithOddFileUncalibratedAndCancel() throws Exception {
        File dir = folder.newFolder("day");
        ndviFile(dir, "good.img", i -> i);
        // 1000 bytes fits no known file size, so this file is refused.
        Files.write(new File(dir, "odd.img").toPath(), new byte[1000]);
        Host.importDAAC(dir, NDVI, false);
        // The message appears mid-import; the good file is still imported after it.
        assertEquals(NOT_SUPPORTED, Host.message());
        Host.idle();
        assertEquals(1, LayerImageFrame.getOpenFrames().size());
        assertFalse(density(Host.frame("good.img").getImage()).isCalibrated());

        Host.menu("Import DAAC AVHRR...");
        Host.choose(dir);
        // Cancel must leave the earlier frame as the only one open.
        Host.click(Host.dialogWith(DAACAVHRRDialog.class), "Cancel");
        Host.idle();
        assertEquals(1, LayerImageFrame.getOpenFrames().size());

        // The host decodes through the importer: a file of unknown size gives no image.
        File odd = new File(dir, "odd.img");
        // The constructor runs the chooser and dialog modally, so it is queued and answered from
        // here.
        FutureTask<ImportDAACAVHRR> importer = Host.later(ImportDAACAVHRR::new);
        Host.choose(odd);
        Host.click(Host.dialogWith(DAACAVHRRDialog.class), "OK");
        assertEquals(NOT_SUPPORTED, Host.message());
        // Decoding shows the message itself, so it runs queued as well. Being queued after the
        // constructor, it runs only once the constructor has finished.
        FutureTask<RenderedOp> decode = Host.later(() -> importer.get().decodeAsRenderedOp(odd, null));
        assertEquals(NOT_SUPPORTED, Host.message());
        assertNull(decode.get());
    }
}
