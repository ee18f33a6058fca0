/*
 * Builds a single-band composite from a stack window, where an index image chosen by the user
 * names, for each pixel, which stack slice supplies its value. The action is a lazily created
 * singleton that starts disabled until singletonSetEnabled turns it on. When invoked, it reads
 * size, band count, data type, calibration and image parameters from the stack's current slice. It
 * then walks every slice, the index image and the output raster in step, copying each sample whose
 * index equals the slice number. The result takes the current slice's image parameters, and a
 * density calibration if that slice was calibrated, and is shown in a new layer window.
 */
package org.calrilio.avhrr;

import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.I2kImageProperties;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.plugin.stack.StackFrame;
import gov.nasa.gsfc.i2k.proped.ImageSelector;
import gov.nasa.gsfc.i2k.util.Log;
import gov.nasa.gsfc.i2k.util.ShowWaitCursor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.iterator.RectIter;
import javax.media.jai.iterator.RectIterFactory;
import javax.media.jai.iterator.WritableRectIter;
import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class CompositDatesAction extends AbstractAction {

    protected static CompositDatesAction sSingleton = null;

    /**
     * The first call creates the instance and later calls return it, so every caller enables or
     * disables the same action.
     */
    public static CompositDatesAction getInstance() {
        if (sSingleton == null)
            sSingleton = new CompositDatesAction();
        return sSingleton;
    }

    /**
     * Starts disabled, so the menu entry does nothing until singletonSetEnabled(true) is called.
     */
    private CompositDatesAction() {
        setEnabled(false);
    }

    public static void singletonSetEnabled(boolean state) {
        CompositDatesAction.getInstance().setEnabled(state);
    }

    public void actionPerformed(ActionEvent evt) {
        JInternalFrame frame = Child.getCurrent();
        if(frame instanceof StackFrame){
            StackFrame frm = (StackFrame)frame;
            ShowWaitCursor cursor = new ShowWaitCursor();

            // Only the current slice is consulted for size, type, calibration and parameters;
            // every slice is then read over this same rectangle.
            RenderedImage tempImage = frm.getImage(frm.getCurrentImageIndex());
            int width = tempImage.getWidth();
            int height = tempImage.getHeight();
            int numBands = tempImage.getSampleModel().getNumBands();
            Rectangle imageRect = new Rectangle(0, 0, width, height);

            int numSlices = frm.getNumImages();
            int dataType = 0;
            RenderedImage indexImg = null;

            // Each early return must call cursor.finish(), or the wait cursor stays on screen.
            if (numBands > 1) {
                JOptionPane.showMessageDialog(Image2000.MainFrame, "Multi-band images are not supported", "Processing Error", JOptionPane.ERROR_MESSAGE);
                cursor.finish();
                return;
            }
            // Make an Image Selection Panel
            Vector exclude = new Vector();
            // Keeps the stack window out of the selector's choices, so the index image comes from
            // another window; only the first selected image is used.
            exclude.add(frm);
            ImageSelector selector = new ImageSelector(null, exclude);
            Vector images = selector.getSelection();

            // An index image must have been selected, otherwise return
            if (images != null && images.size() > 0) {
                indexImg = (RenderedImage) images.elementAt(0);
            } else {
                cursor.finish();
                return;
            }

            boolean calibrated = false;

            String densityCalibrationUnits = null;

            // Initialize
            DensityCalibrationData densityData = ((DensityCalibrationData) tempImage.getProperty("i2k.densityData"));
            calibrated = densityData.isCalibrated();

            double[] coefficients = densityData.getCoefficients();
            int functionType = densityData.getFunctionType();
            // Set the units
            if (densityCalibrationUnits == null && calibrated) {
                densityCalibrationUnits = densityData.getUnitType();
            }

            dataType = tempImage.getSampleModel().getDataType();

            Point origin = new Point();
            // Kept only when the image parameters give no invalid pixel value; it is logged but
            // not written into the composite.
            double rawNoDataValue = -9.999999257E06;
            boolean hasNoData = false;
            I2kImageParameters imgParams = null;
            Object prop = tempImage.getProperty("i2k.imgparams");
            if (prop != null && prop instanceof I2kImageParameters) {
                imgParams = (I2kImageParameters) prop;

                Double ndv = imgParams.getInvalidPixelValue();

                hasNoData = (ndv != null);
                if (hasNoData) {
                    rawNoDataValue = ndv.doubleValue();
                }
            }
            Log.out.println(getClass().getName()+": hasNoData="+hasNoData+" noDataValue="+rawNoDataValue);
            // Output matches the current slice in data type and size, with a single band, because
            // multi-band input was rejected above.
            WritableRaster compositeRaster = RasterFactory.createBandedRaster(dataType, width, height, numBands, origin);
            WritableRectIter witer = RectIterFactory.createWritable(compositeRaster, imageRect);
            RectIter iterStack = null;
            RectIter iterIndex = null;

            // Created once and rewound with startLines for each slice, so the same index image is
            // rescanned numSlices times.
            iterIndex = RectIterFactory.create(indexImg, imageRect);
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < numSlices; i++) {
                tempImage = frm.getImage(i);
                iterStack = RectIterFactory.create(tempImage, imageRect);
                // Copy the slice pixel wherever the index image selects this slice
                double sampleIndex;
                iterStack.startLines();
                iterIndex.startLines();
                witer.startLines();
                // Both loops are driven by the index iterator; the other two iterators are
                // advanced in the same order so all three stay on the same pixel.
                while (!iterIndex.finishedLines()) {
                    iterStack.startPixels();
                    iterIndex.startPixels();
                    witer.startPixels();
                    while (!iterIndex.finishedPixels()) {
                        sampleIndex = iterIndex.getSample();
                        // Slice numbers are zero-based: an index sample of 3 copies from the
                        // fourth slice, i == 3. A pixel whose index is negative or at least
                        // numSlices is never written and keeps the raster's initial value.
                        if(sampleIndex == i){
                            witer.setSample(iterStack.getSampleDouble());
                        }
                        iterStack.nextPixel();
                        iterIndex.nextPixel();
                        witer.nextPixel();
                    }
                    iterStack.nextLine();
                    iterIndex.nextLine();
                    witer.nextLine();
                }
            }
            long endTime = System.currentTimeMillis();
            Log.out.println("Loop time = " + (endTime - startTime) / 1000. + " seconds for " + numSlices + " slices with image size " + width + " x " + height);
            SampleModel sm = compositeRaster.getSampleModel();
            ColorModel cm = PlanarImage.createColorModel(sm);
            String name = "Composite " + frm.getTitle();
            BufferedImage img = new BufferedImage(cm, compositeRaster, false, null);
            LayerImageFrame iframe = new LayerImageFrame(name);
            PlanarImage copy = I2kImageProperties.setFileProperties(img);
            I2kImageProperties.setGeoProperties(copy);
            // The composite inherits the current slice's parameters, including its invalid pixel
            // value.
            I2kImageProperties.setImageParams(copy, imgParams);

            // When the unit type is null, a new calibration object with its default values is
            // attached instead of the copied coefficients.
            if (calibrated) {
                DensityCalibrationData compositeDensityCalibration = new DensityCalibrationData();
                if (densityCalibrationUnits != null) {
                    // Finalize and set density calibration data
                    compositeDensityCalibration.setValues(coefficients, functionType, 0.0, 1.0, densityCalibrationUnits);
                }
                copy.setProperty("i2k.densityData", compositeDensityCalibration);
            }

            // Display the composite image
            iframe.addImage(copy);
            iframe.display();
            
            cursor.finish();
        } else JOptionPane.showMessageDialog(Image2000.MainFrame, "A stack must be selected before compositting", "Processing Error", JOptionPane.ERROR_MESSAGE);
    }
}
