/*
 * Runs the stack jobs end to end through the host's menus. Test images are opened as frames and
 * stacked with "Stack Open Images". "Make Index Image" then builds an index image, and "Composite
 * Dates" composites the stack by an index image chosen in the selector dialog. The helpers open,
 * stack and composite hold those steps, and each test reads back the index and composite samples.
 * Sample value 1 marks an invalid pixel in every image the tests build.
 */
package org.calrilio.avhrr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.I2kImageProperties;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.plugin.stack.StackFrame;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.media.jai.PlanarImage;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StackJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startHost() throws Exception {
        // The stack takes every image frame open in the desktop, so each test counts on a fresh
        // host; frames left from another test would become extra slices.
        Host.start();
    }

    /**
     * Opens a 1 x n image frame of those samples, with invalid value 1 as imported files have,
     * calibrated by the line {offset, gain} unless gain is 0.
     */
    static void open(String title, int type, double offset, double gain, int... samples) throws Exception {
        BufferedImage image = new BufferedImage(samples.length, 1, type);
        image.getRaster().setPixels(0, 0, samples.length, 1, samples);
        PlanarImage copy = I2kImageProperties.setFileProperties(image);
        ((I2kImageParameters) copy.getProperty("i2k.imgparams")).setInvalidPixelValue(1);
        // A gain of 0 leaves the density data uncalibrated, so the samples compare as raw values.
        if (gain != 0) {
            ((DensityCalibrationData) copy.getProperty("i2k.densityData"))
                    .setValues(new double[] {offset, gain}, 0, 0.0, 1.0, "K");
        }
        Host.onEdt(() -> {
            LayerImageFrame frame = new LayerImageFrame(title);
            frame.addImage(copy);
            frame.display();
            return null;
        });
    }

    static StackFrame stack() throws Exception {
        Host.menu("Stack Open Images");
        Host.idle();
        // The cast counts on displaying the new stack frame leaving it the selected frame.
        return (StackFrame) Child.getCurrent();
    }

    /** With the stack current, composites it by the index image of that title. */
    static void composite(StackFrame stack, String indexTitle) throws Exception {
        // The stack is reselected first because an image opened after it, such as the "index"
        // frame, becomes the selected frame on display.
        Host.onEdt(() -> { stack.setSelected(true); return null; });
        Host.menu("Composite Dates");
        JDialog selector = Host.dialogWith(JList.class);
        JList<?> list = Host.find(selector, JList.class);
        Host.onEdt(() -> { list.setSelectedValue(indexTitle, false); return null; });
        Host.click(selector, "OK");
        Host.idle();
    }

    @Test
    public void indexAndCompositeOfImportedFolderTakeLargestValidSample() throws Exception {
        File dir = folder.newFolder("dates");
        int[] steps = {7, 13, 29};
        for (int k = 0; k < 3; k++) {
            // Pixel k is invalid (1) in file k and 0 in the others, whatever the stack's order.
            int file = k;
            // For pixels 0 to 2, file k holds 1 only at pixel k and 0 elsewhere, so each such
            // pixel has a valid 0 to fall back on. From pixel 3 on, sample i reads i times 7, 13
            // or 29; for example, pixel 5 reads 35, 65 and 145.
            ImportDAACAVHRRTest.ndviFile(dir, k + ".img", i -> i < 3 ? (i == file ? 1 : 0) : i * steps[file]);
        }
        Host.importDAAC(dir, ImportDAACAVHRRTest.NDVI, true);
        Host.idle();
        StackFrame stack = stack();
        Host.menu("Make Index Image");
        Host.idle();
        composite(stack, "Index for Stack");

        int[][] slices = new int[3][];
        for (int k = 0; k < 3; k++) {
            slices[k] = Host.samples(stack.getImage(k));
        }
        int[] index = Host.samples(Host.frame("Index for Stack").getImage());
        int[] composite = Host.samples(Host.frame("Composite Stack").getImage());
        int invalidFirst = 0;
        for (int p = 0; p < index.length; p++) {
            int best = 0;
            for (int k = 1; k < 3; k++) {
                // A later slice wins only when it is valid and either larger or replacing an
                // invalid best, so ties keep the earlier slice. With slices 1, 0, 0 at a pixel,
                // slice 1 replaces invalid slice 0 and slice 2 only ties, giving index 1 and
                // composite 0.
                if (slices[k][p] != 1 && (slices[k][p] > slices[best][p] || slices[best][p] == 1)) {
                    best = k;
                }
            }
            invalidFirst += slices[0][p] == 1 ? 1 : 0;
            assertEquals("pixel " + p, best, index[p]);
            assertEquals("pixel " + p, slices[best][p], composite[p]);
        }
        // Without an invalid sample in slice 0, the case where slice 0 must give way would go
        // untested.
        assertTrue("the data hold an invalid sample in the first slice", invalidFirst > 0);
        assertEquals("NDVI", ((DensityCalibrationData) Host.frame("Composite Stack").getImage()
                .getProperty("i2k.densityData")).getUnitType());
    }

    @Test
    public void slicesCompareThroughTheirOwnCurvesAndIndexMayNameNoSlice() throws Exception {
        // hot reads 100, 100, 100, 0 through its curve; cold is uncalibrated, its last sample invalid.
        open("hot", BufferedImage.TYPE_USHORT_GRAY, 0, 10, 10, 10, 10, 0);
        open("cold", BufferedImage.TYPE_USHORT_GRAY, 0, 0, 50, 150, 50, 1);
        StackFrame stack = stack();
        Host.menu("Make Index Image");
        Host.idle();
        // Pixel 0 goes to hot because its 100 beats cold's 50, although its raw 10 is smaller.
        // Pixel 3 goes to hot because cold's sample there is invalid.
        assertArrayEquals(new int[] {0, 1, 0, 0}, Host.samples(Host.frame("Index for Stack").getImage()));

        open("index", BufferedImage.TYPE_BYTE_GRAY, 0, 0, 1, 0, 7, 1);
        composite(stack, "index");
        RenderedImage result = Host.frame("Composite Stack").getImage();
        // The index names cold, hot, a slice that does not exist (7) and cold. The composite
        // copies raw samples: cold's 50, hot's 10, 0 for the missing slice, and cold's invalid 1.
        assertArrayEquals(new int[] {50, 10, 0, 1}, Host.samples(result));
        DensityCalibrationData density = (DensityCalibrationData) result.getProperty("i2k.densityData");
        // The composite carries hot's curve and units, though pixels 0 and 3 hold cold's raw
        // samples.
        assertArrayEquals(new double[] {0, 10}, density.getCoefficients(), 0);
        assertEquals("K", density.getUnitType());
    }

    @Test
    public void invalidFirstSliceGivesWayToLaterValidSamplesUncalibrated() throws Exception {
        open("first", BufferedImage.TYPE_BYTE_GRAY, 0, 0, 1, 1, 1);
        open("second", BufferedImage.TYPE_BYTE_GRAY, 0, 0, 0, 1, 5);
        stack();
        Host.menu("Make Index Image");
        Host.idle();
        // Pixel 0 goes to second's valid 0. Pixel 1 is invalid in both and stays at slice 0, and
        // pixel 2 goes to second's 5.
        assertArrayEquals(new int[] {1, 0, 1}, Host.samples(Host.frame("Index for Stack").getImage()));
    }

    @Test
    public void errorPathsOpenNothing() throws Exception {
        Host.menu("Composite Dates");
        assertEquals("A stack must be selected before compositting", Host.message());

        open("one", BufferedImage.TYPE_BYTE_GRAY, 0, 0, 5);
        stack();
        Host.menu("Composite Dates");
        Host.click(Host.dialogWith(JList.class), "Cancel");
        Host.idle();
        // The stack frame is not a LayerImageFrame, so the one frame counted is "one"; cancelling
        // opened no composite frame.
        assertEquals(1, LayerImageFrame.getOpenFrames().size());

        Host.start();
        Host.onEdt(() -> {
            LayerImageFrame frame = new LayerImageFrame("colour");
            frame.addImage(new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR));
            frame.display();
            return null;
        });
        stack();
        Host.menu("Make Index Image");
        assertEquals("Multi-band images are not supported", Host.message());
        Host.idle();
        // The default cursor shows that the failed job did not leave the wait cursor on.
        assertEquals(Cursor.DEFAULT_CURSOR, Image2000.MainFrame.getCursor().getType());
        assertEquals(1, LayerImageFrame.getOpenFrames().size());
    }
}
