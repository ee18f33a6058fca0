package org.calrilio.avhrr;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;

import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.I2kImageProperties;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.image.MultiBandSupport;
import gov.nasa.gsfc.i2k.main.Config;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.main.OpenTemplate;
import gov.nasa.gsfc.i2k.plugin.codec.GenericDecodeParam;
import gov.nasa.gsfc.i2k.util.ShowWaitCursor;

import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Reads an image as specified DAAC AVHRR and converts it to an Image2000 image
 *
 */
public class ImportDAACAVHRR implements OpenTemplate {

    private long fileLength = 0L;
    protected DAACAVHRRDialog dialog;
    /**
     * Shared across imports, so the next chooser opens in the last-used directory.
     */
    private static File sRecentDirectory = new File(Config.getI2kRoot() + File.separator + "data");
    private boolean isDirectory = false;

    double gain = 0;
    double offset = 0;

    /**
     * Creates an object of type ImportDAACAVHRR
     */
    public ImportDAACAVHRR() {
        // The whole import runs here: file choice, parameter dialog, then loading.
        JFileChooser dlg = new JFileChooser(sRecentDirectory);
        dlg.setDialogTitle("NDVI Import - select a file or directory");
        dlg.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        dlg.setMultiSelectionEnabled(false);
        int result = dlg.showOpenDialog(Image2000.MainFrame);
        File file = dlg.getSelectedFile();
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if (file == null) {
            return;
        }
        // Remembered even when a directory is chosen, so the next chooser opens beside it.
        sRecentDirectory = file.getParentFile();
        isDirectory = file.isDirectory();

        // launch the dialog to get file input parameters
        dialog = new DAACAVHRRDialog();
        dialog.setVisible(true);
        if (dialog.getWasCanceled()) {
            return;
        }

        // import the image
        if (isDirectory) {
            // Every entry is attempted. Files whose length is not in the size table are rejected
            // one by one with a message each.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; ++i) {
                load(fileList[i], null);
            }
        } else {
            load(file, null);
        }
    }

    /**
     * Does basic validation on file user has specified, to make sure that image can be opened
     *
     * @param file the File to check
     * @param decodeParams the object containing the parameters entered by user in dialog box
     *
     * @return is true if the specified image is okay to open
     *
     */
    private boolean validateDecodeParams(File file, GenericDecodeParam decodeParams) {
        // Validate the acceptable multiband combinations
        // See that multiband selections are acceptable
        int dataType = decodeParams.getDataType();
        int numLines = decodeParams.getNumLines();
        int numSamples = decodeParams.getNumSamples();
        int numBands = decodeParams.getNumBands();
        int offset = decodeParams.getOffset();

        // cannot input multi-band image of any float/int data type currently
        // single-band calibrated images and ASCII multi-band can be input
        if ((dataType == 101 || dataType == 102) && numBands > 1) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    " Only single-band ASCII data can be input",
                    "Open Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Check that the interleave type is specified
        if (decodeParams.getInterleaveType() == null) {
            return false;
        }

        if (dataType == DataBuffer.TYPE_BYTE &&
                numLines * numSamples + offset > file.length()) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "File length is too short for the specified parameters",
                    "Open Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Two bytes per sample. For example, 180 x 360 16-bit gives 129600 bytes.
        if (dataType == DataBuffer.TYPE_SHORT &&
                2 * numLines * numSamples + offset > file.length()) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "File length is too short for the specified parameters",
                    "Open Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (dataType == DataBuffer.TYPE_USHORT &&
                2 * numLines * numSamples + offset > file.length()) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "File length is too short for the specified parameters",
                    "Open Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (dataType == DataBuffer.TYPE_INT &&
                4 * numLines * numSamples + offset > file.length()) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "File length is too short for the specified parameters",
                    "Open Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Adds the specified file to the list of images
     *
     * @param file the File specified in the call
     *
     */
    public void load(File file, Hashtable attributes) {
        if (file == null) {
            return;
        }

        ShowWaitCursor cursor = new ShowWaitCursor();
        // Returns null for an unknown file size; the user has already been told.
        GenericDecodeParam decodeParams = (GenericDecodeParam) getDecodeParams(file);
        if (decodeParams == null) {
            cursor.finish();
            return;
        }
        if (!validateDecodeParams(file, decodeParams)) {
            cursor.finish();
            return;
        }
        try {
            // Get the RenderedImage
            RenderedOp pOp = decodeAsRenderedOp(file, attributes, decodeParams);
            // The decode has already shown its error.
            if (pOp == null) {
                return;
            }

            // Calibration is linear: value = raw * gain + offset. For NDVI, raw 128 gives 0.0 and
            // raw 253 gives 1.0.
            if (dialog.getCalibrate()) {
                DensityCalibrationData densityData = null;
                Object property = pOp.getProperty("i2k.densityData");

                int inputType = dialog.getInputImageType();
                if (inputType == DAACAVHRRDialog.channel1or2) {
                    // % units for avhrr channel 1 & 2 data
                    gain = 0.008;
                    offset = -0.02;
                }
                if (inputType == DAACAVHRRDialog.channel4or5) {
                    // K units for avhrr channel 4 & 5 data, linear calibration
                    gain = 0.008;
                    // For channels 4 and 5, raw 0 gives 159.95 K and raw 10000 gives 239.95 K.
                    offset = 159.95000000000002;
                }
                if (inputType == DAACAVHRRDialog.channelNDVI) {
                    // NDVI units for avhrr ndvi data, linear calibration
                    gain = 0.008;
                    offset = -1.024;
                }

                // linear calibration coefficients: offset, gain
                double[] coeff = {offset, gain};

                // Calibration is applied only when the decoder already attached calibration data;
                // otherwise the image stays uncalibrated.
                if (property != null && property instanceof DensityCalibrationData) {

                    densityData = (DensityCalibrationData) property;
                    if (inputType == DAACAVHRRDialog.channel1or2) {
                        densityData.setValues(coeff, 0, 0.0, 1.0, "%");
                    }
                    if (inputType == DAACAVHRRDialog.channel4or5) {
                        densityData.setValues(coeff, 0, 0.0, 1.0, "K");
                    }
                    if (inputType == DAACAVHRRDialog.channelNDVI) {
                        densityData.setValues(coeff, 0, 0.0, 1.0, "NDVI");
                    }
                }
            }
            // Store that raster at the start of the image list
            LayerImageFrame f = MultiBandSupport.createLIF(file.getName(), pOp);
            f.display();
            f.addImage(pOp);

            // Associate the docfile with the image window
            f.setDocFile(file);
            f.setDocDirty(false);
        } catch (Throwable ex) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    file.getAbsolutePath() + '\n' +
                    ex.getMessage(), "Image Error - Generic Image", JOptionPane.ERROR_MESSAGE);
        } finally {
            cursor.finish();
        }
    }

    public RenderedOp decodeAsRenderedOp(File file, Hashtable attributes) {
        ShowWaitCursor cursor = new ShowWaitCursor();
        GenericDecodeParam decodeParams = (GenericDecodeParam) getDecodeParams(file);
        if (decodeParams == null) {
            cursor.finish();
            return null;
        }
        RenderedOp pOp = decodeAsRenderedOp(file, attributes, decodeParams);
        cursor.finish();
        return pOp;
    }

    /**
     * Returns null when validation fails, and also when decoding throws after showing the error.
     */
    public RenderedOp decodeAsRenderedOp(File file, Hashtable attributes, ImageDecodeParam imageDecodeParam) {
        RenderedOp rOp = null;
        GenericDecodeParam decodeParams = (GenericDecodeParam) imageDecodeParam;
        if (!validateDecodeParams(file, decodeParams)) {
            return null;
        }
        int dataType = decodeParams.getDataType();

        I2kImageParameters params = null;
        FileSeekableStream fss = null;
        // Now read an image
        try {
            // Use a FileSeekableStream as the source.
            fss = new FileSeekableStream(file.getAbsolutePath());
            // Create the ImageDecoder with the ImageCodec factory method.
            ImageDecoder decoder = ImageCodec.createImageDecoder("generic", fss, decodeParams);

            // Caller-supplied parameters are reused; the georeference and pixel values below
            // overwrite them.
            if (attributes != null && attributes.containsKey("i2k.imgparams")) {
                params = (I2kImageParameters) attributes.get("i2k.imgparams");
            } else params = new I2kImageParameters();

            if (decoder.getNumPages() > 1) {
                throw new Exception("Multiband images are not yet supported by the GenericDecoder");
            }
            // Decode the first image on the file stream.
            RenderedImage ri = decoder.decodeAsRenderedImage(0);

            // ASCII data types are converted to numeric raster types
            if (dataType == 101) {
                dataType = DataBuffer.TYPE_INT;
            }
            if (dataType == 102) {
                dataType = DataBuffer.TYPE_DOUBLE;
            }
            ParameterBlock pbl = new ParameterBlock();
            pbl.addSource(ri);
            pbl.add(dataType);  // The desired data type
            // The "format" operation casts samples to the target type, for example ASCII integer
            // input to TYPE_INT.
            rOp = JAI.create("format", pbl);

            Vector projParameters = null;
            // A global 1-degree lat/lon grid with pixel (0,0) at -179.5, 89.5. This fits the 180 x
            // 360 size; other sizes get the same origin and spacing.
            params.setGeoReferenceParams(0, 0, -179.5, 89.5, 1.0, 1.0,
                    "Degrees", "Unprojected (lat/lon)", projParameters);
            
            // Raw 0 is shown as transparent and raw 1 is marked invalid, whatever the product
            // type.
            params.setTransparentPixelValue(0.0);
            params.setInvalidPixelValue(1.0);
            I2kImageProperties.setAll(file.getAbsolutePath(), rOp, params);
        } catch (Throwable ex) {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    file.getAbsolutePath() + '\n' +
                    ex.getMessage(), "Image Error - Generic Image", JOptionPane.ERROR_MESSAGE);
            // With no image left to read from it, the stream is closed.
            if (rOp == null && fss != null) {
                try {
                    fss.close();
                } catch (IOException closeEx) {
                }
            }
        }
        return rOp;
    }

    /**
     * Gets decode parameters for file from the dialog selection and the file length
     *
     * @param file the File specified in the call
     *
     * @return decodeParams object containing the decode parameters, or null if the file size is not supported
     *
     */
    public ImageDecodeParam getDecodeParams(File file) {

        // set up params to return
        GenericDecodeParam decodeParams = new GenericDecodeParam();

        // set up values which are set not from dialogs but file
        int numLines = 0;
        int numSamples = 0;
        int numBands = 1;
        int offset = 0;

        int dataType = DataBuffer.TYPE_BYTE;
        boolean isBigEndian = true; // use big endian to decode the file
        String interleaveType = "BSQ";

        // Requires that the dialog has been shown first; dialog is null otherwise.
        int inputType = dialog.getInputImageType();
        if (inputType == DAACAVHRRDialog.channel1or2) {
            //if channel 1 or 2 case import as unsigned 16-bit values
            dataType = DataBuffer.TYPE_USHORT;
        }
        if (inputType == DAACAVHRRDialog.channel4or5) {
            //if channel 4 or 5 case import as unsigned 16-bit values
            dataType = DataBuffer.TYPE_USHORT;
        }
        if (inputType == DAACAVHRRDialog.channelNDVI) {
            //if NDVI case import as bytes
            dataType = DataBuffer.TYPE_BYTE;
        }

        // Find the number of lines and samples from a map of known file sizes
        fileLength = file.length();
        // Each pair gives the byte size of one grid: 8-bit NDVI, then 16-bit channels. For
        // example, 64800 = 180 x 360 x 1 and 129600 = 180 x 360 x 2. The size alone sets the
        // dimensions, independent of the selected type.
        if (fileLength == 64800 || fileLength == 129600) {
            numLines = 180;
            numSamples = 360;
        } else if (fileLength == 669300 || fileLength == 1338600) {
            numLines = 970;
            numSamples = 690;
        } else if (fileLength == 1166000 || fileLength == 2332000) {
            numLines = 1060;
            numSamples = 1100;
        } else if (fileLength == 1320500 || fileLength == 2641000) {
            numLines = 950;
            numSamples = 1390;
        } else if (fileLength == 831600 || fileLength == 1663200) {
            numLines = 770;
            numSamples = 1080;
        } else if (fileLength == 522600 || fileLength == 1045200) {
            numLines = 670;
            numSamples = 780;
        } else if (fileLength == 893800 || fileLength == 1787600) {
            numLines = 820;
            numSamples = 1090;
        } else {
            JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "This format DAAC AVHRR image is not supported",
                    "Processing Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        //fill the appropriate values into decodeParams to return them
        decodeParams.setNumLines(numLines);
        decodeParams.setNumSamples(numSamples);
        decodeParams.setNumBands(numBands);
        // The files have no header, so the data starts at byte 0.
        decodeParams.setOffset(offset);
        decodeParams.setDataType(dataType);
        decodeParams.setIsBigEndian(isBigEndian);
        decodeParams.setFileLength(file.length());
        decodeParams.setInterleaveType(interleaveType);

        // Now just return the params
        return decodeParams;
    } // end getDecodeParams(File)
} // end ImportDAACAVHRR
