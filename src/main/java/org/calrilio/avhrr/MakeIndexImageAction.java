package org.calrilio.avhrr;

import gov.nasa.gsfc.i2k.geo.CurveFitting;
import gov.nasa.gsfc.i2k.geo.DensityCalibrationData;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.I2kImageProperties;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.plugin.stack.StackFrame;
import gov.nasa.gsfc.i2k.util.Log;
import gov.nasa.gsfc.i2k.util.ShowWaitCursor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.iterator.RectIter;
import javax.media.jai.iterator.RectIterFactory;
import javax.media.jai.iterator.WritableRectIter;
import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Swing action that builds, for the current stack frame, an image recording for each pixel the
 * slice index that holds the largest value; only the index raster is displayed, the per-pixel
 * maximum raster is used just for comparison.
 */
public class MakeIndexImageAction extends AbstractAction  {
    
    protected static MakeIndexImageAction sSingleton = null;

    /**
     * Returns the singleton instance of the MakeIndexImageAction.
     *
     * @return the singleton instance of the MakeIndexImageAction
     */
    public static MakeIndexImageAction getInstance() {
        // Lazy creation with no synchronization, so it relies on being called from one thread.
        if (sSingleton == null) {
            //Create the singleton instance
            sSingleton = new MakeIndexImageAction();
        }
        return sSingleton;
    }

    /**
     * Creates the singleton instance and sets its state to disabled.
     *
     * @see #getInstance
     */
     
    private MakeIndexImageAction() {
         // Starts disabled; callers enable it through singletonSetEnabled.
         setEnabled(false);
    }

    /**
     * Sets the enabled state of the singleton instance of this action instance.
     *
     * @param state the enabled state of this action
     * @see #setEnabled
     */
    public static void singletonSetEnabled(boolean state) {
        getInstance().setEnabled(state);
    }


    /**
     * Does nothing unless the current internal frame is a StackFrame, and stops with a dialog for
     * images with more than one band.
     */
    public void actionPerformed(ActionEvent evt) {
        // Get Internal frame current image.
        JInternalFrame frame = Child.getCurrent();

        if (frame instanceof StackFrame) {
            StackFrame frm = (StackFrame) frame;

            // Show the wait cursor while processing
            ShowWaitCursor cursor = new ShowWaitCursor ();
 
            // Get the current image for width and height and data type
            RenderedImage    tempImage = frm.getImage(frm.getCurrentImageIndex());
            int              width = tempImage.getWidth();
            int              height = tempImage.getHeight();
            // The band count comes only from the current slice; every other slice is iterated with
            // the same rectangle and band count.
            int              numBands = tempImage.getSampleModel().getNumBands();
            Rectangle        imageRect = new Rectangle(0, 0, width, height);
            RectIter         iter;
            WritableRectIter witer;
            // With zero slices the loop never runs and the index image stays all zeros.
            int		     numSlices = frm.getNumImages ();
            int		     maxDataType = DataBuffer.TYPE_BYTE;
            // Slice indices are stored as unsigned 16-bit values, so at most 65536 slices can be
            // distinguished.
            int	             indexDataType = DataBuffer.TYPE_USHORT;
            boolean	     calibrated;
            double           maxValue = -999.9;
            double           rawSample = 0.0;
            I2kImageParameters imgParams = null;
            double[]         coeff;
            int		     funcType;
            Point            origin = null;
            // Default no-data value, replaced only when the image parameters carry an invalid
            // pixel value.
            double           noDataValue = -9.999999257E06;
            boolean          hasNoData = false;
            
            // Only do maximum density on single band images
          
            if (numBands > 1) {
                JOptionPane.showMessageDialog(Image2000.MainFrame,
                "Multi-band images are not supported",
                "Processing Error",
                JOptionPane.ERROR_MESSAGE);
                cursor.finish();
                return;
            }
            
            // Get the density information for the current image
            Object property = tempImage.getProperty(
                "i2k.densityData");
	    // The current slice must carry a density property; its calibration flag only picks the
	    // data type of the maximum raster.
	    calibrated = ((DensityCalibrationData) property).isCalibrated ();

            // Get the correct data type for the output image
            if (calibrated) {
              	// Calibrated samples pass through a fitted curve that yields fractional values, so
              	// the running maximum is kept as double.
              	maxDataType = DataBuffer.TYPE_DOUBLE;
            }
            else {
           
                maxDataType = tempImage.getSampleModel().getDataType(); 
            }

            origin = new Point();
            
            // Check the NODATA value - get it here or set the default
            Object prop = tempImage.getProperty("i2k.imgparams");
            if (prop != null && prop instanceof I2kImageParameters) {
                imgParams = (I2kImageParameters)prop;
                Double ndv = imgParams.getInvalidPixelValue();
                hasNoData = (ndv != null);
                if (hasNoData)
                {
                    noDataValue = ndv.doubleValue();
                }
            }
            Log.out.println ( getClass().getName() + ": hasNoData=" + hasNoData 
                                             + " noDataValue=" + noDataValue);
            
            
            // Create the raster holding the per pixel maximum values
            WritableRaster maxRaster = RasterFactory.createBandedRaster (maxDataType, 
					width, height, numBands, origin);
            
	    // Holds the running maximum per pixel, compared against each later slice.
	    witer = RectIterFactory.createWritable (maxRaster, imageRect);

            // Create the raster holding the slice index of each maximum
            	WritableRaster indexRaster = RasterFactory.createBandedRaster (indexDataType, 
					width, height, numBands, origin);
            
	    WritableRectIter witerIndex = RectIterFactory.createWritable (indexRaster, imageRect);
	    
	    // Get time for loop
	    long startTime = System.currentTimeMillis();
	    
	    // Loop over the number of slices
	    for (int i=0; i < numSlices; i++) {
		
		 // Get the iterator for this slice
		 tempImage = frm.getImage (i);
	    	 iter = RectIterFactory.create (tempImage, imageRect);
	    	 
		 // Check for Calibrated data
		 DensityCalibrationData densityData = 
                		(DensityCalibrationData)
                		tempImage.getProperty ("i2k.densityData");
                	// Calibration is read again per slice, so slices may differ in whether and how
                	// they are calibrated.
                	calibrated = densityData.isCalibrated ();
                 	coeff = densityData.getCoefficients ();
                 	funcType = densityData.getFunctionType ();
                 	
                	// All three iterators are rewound together and advanced in lockstep, so each
                	// slice must be at least as large as the first image rectangle.
                	iter.startBands();
                	witer.startBands();
                	witerIndex.startBands();
                
                	// Loop over image pixels
                	iter.startLines ();
                	witer.startLines();
                	witerIndex.startLines();
             
	     	
	     	while (!iter.finishedLines()) {
                    	iter.startPixels();
                    	witer.startPixels();
                    	witerIndex.startPixels();

                    	while (!iter.finishedPixels()) {
                        	for (int j=0; j<numBands; j++) {
                            	     if (calibrated) {

                                	 rawSample = iter.getSampleDouble (j);
                                	 maxValue = CurveFitting.SimplexFit.evalYAtX (coeff, rawSample, funcType);
                                
			         		// Get the per pixel max value and index
                                		if ( i == 0 )
					{
                                    	    // A no-data first sample is stored below every value, so any
                                    	    // later valid sample replaces it.
                                    	    witer.setSample (j, rawSample != noDataValue ? maxValue : -Double.MAX_VALUE);
                                    	    witerIndex.setSample( j, i);
                                	}
                                	else
					{
					    // Check if no data
					    if ( maxValue > witer.getSampleDouble (j))
					    {
					        // In calibrated data the raw sample, not the curve output, is tested
					        // against the no-data value.
					        if ( rawSample != noDataValue ) {
                                           	    witer.setSample (j, maxValue);
                                           	    witerIndex.setSample( j, i);
					        }
					    }
                                	}
					
                            	     }
                            	     else {
                                	 maxValue = iter.getSampleDouble (j);
                                	 
                                    	 // Get the per pixel max value and index
                                	 if ( i == 0 )
                                   	    {
                                    	        witer.setSample (j, maxValue);
                                    	        witerIndex.setSample( j, i);
                                	    }
                                	 else
					 {
					    // A no-data sample kept from the first slice gives way to any valid one.
					    if ( maxValue > witer.getSampleDouble (j) || witer.getSampleDouble (j) == noDataValue)
					    {
					        // In uncalibrated data the sample itself is the value tested against
					        // no-data.
					        if ( maxValue != noDataValue ) {
                                           	    witer.setSample (j, maxValue);
                                           	    witerIndex.setSample( j, i);
					        }
					    }
                                	 }
                                        
                            	     }
                        	   
                        	}

                        	iter.nextPixel();
                        	witer.nextPixel();
                        	witerIndex.nextPixel();
                    	}

                    	iter.nextLine();
                    	witer.nextLine();
                    	witerIndex.nextLine();
                	}
            }// END for
	                
	    long endTime = System.currentTimeMillis();
	     Log.out.println ( "Loop time = " + (endTime - startTime)/1000.0 
	     				+ " seconds for " + numSlices 
					+ " slices with image size " 
					+ width + " x " + height);
	     					
						
			    
            SampleModel sm = indexRaster.getSampleModel ();
            // Derives a color model matching the unsigned short single-band index raster so a
            // BufferedImage can wrap it.
            ColorModel cm = PlanarImage.createColorModel (sm);

            String name = "Index for " + frm.getTitle ();

            BufferedImage img = new BufferedImage (cm, 
		    			indexRaster, 
		    			false, 
		    			null);

            // Create a new frame for this new image.
            LayerImageFrame iframe = new LayerImageFrame (name);

            // Set the properties of the image.
            PlanarImage copy = null;

            // Add the image to the frame and display.
            copy = I2kImageProperties.setFileProperties (img);
            // Geo properties are applied to the copy after file properties, so it takes on
            // georeferencing before it is added to the frame.
            I2kImageProperties.setGeoProperties (copy);
            iframe.addImage (copy);
            iframe.display ();
	    // The multi-band return above clears the wait cursor too.
	    cursor.finish();
	    
        }

    }// END method

}
