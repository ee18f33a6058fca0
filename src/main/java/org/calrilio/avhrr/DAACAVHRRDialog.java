package org.calrilio.avhrr;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Describes a dialog box which is used to prompt for DAAC AVHRR image import parameters
 *
 */
public class DAACAVHRRDialog extends JDialog {

  // user parameter values
  JRadioButton channel1or2Button = new JRadioButton("Import DAAC AVHRR Channel 1 or 2 Image");
  /**
   * Exactly one of the three buttons is selected at a time, through radioGroup.
   */
  JRadioButton channel4or5Button = new JRadioButton("Import DAAC AVHRR Channel 4 or 5 Image");
  JRadioButton NDVIButton = new JRadioButton("Import DAAC AVHRR NDVI Image");
  ButtonGroup radioGroup = new ButtonGroup();
  
  JCheckBox calibrateBox = new JCheckBox("Calibrate image when imported", true);
  // define scaling fields
  final JTextField minScalingBox = new JTextField(5);
  final JTextField maxScalingBox = new JTextField(5);
  
  /**
   * Codes returned by getInputImageType and tested by ImportDAACAVHRR to choose the data type and
   * calibration.
   */
  public final static int channel1or2 = 1;
  public final static int channel4or5 = 2;
  public final static int channelNDVI = 3;

  // actual parameter values and other variables we need
  boolean calibrate = false;
  private boolean importAll = false;
  private double minScaling = 0.0;
  private double maxScaling = 0.0;
  int inputImageType = 0;
  /**
   * Starts true, so closing the window without pressing OK is reported as a cancel.
   */
  boolean wasCanceled = true;

  /**
   * Describes the constructor
   *
   */
  public DAACAVHRRDialog() {
    // Modal, so setVisible(true) blocks until OK or Cancel disposes the dialog.
    super(Image2000.MainFrame, "Import DAAC AVHRR", true);
    // create dialog
    createDialog();
  } // end constructor

  /**
   * Describes method getCalibrate()
   *
   * @return calibrate true if calibrate
   */
  public boolean getCalibrate() {
    return calibrate;
  } // end getCalibrate()

  /**
   * Describes method getInputImageType()
   *
   * @return inputImageType one of the types of image
   */
  public int getInputImageType() {
    return inputImageType;
  } // end getInputImageType()

  /**
   * Describes method getWasCanceled()
   *
   * @return true if user cancelled the dialog box
   */
  public boolean getWasCanceled() {
    return wasCanceled;
  } // end getWasCanceled()

  /**
   * Describes method createDialog: Create contents of the dialog
   */

  private void createDialog() {
    // Set look and feel to cross-platform
    try {
      // Changes the look and feel for the whole application, not just this dialog. A failure is
      // only logged.
      UIManager.setLookAndFeel(
        UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // create main dialog panel
    JPanel mainPanel = new JPanel();

    // create panel to hold buttons
    JPanel buttonsPanel = new JPanel();

    // create buttons
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    // add the buttons to panel
    buttonsPanel.add(okButton);
    buttonsPanel.add(cancelButton);

    JPanel radioPanel = new JPanel(new GridLayout(3,1));

    radioGroup.add(channel1or2Button);
    radioGroup.add(channel4or5Button);
    radioGroup.add(NDVIButton);
    // NDVI is the default, so inputImageType is always set once OK is pressed.
    NDVIButton.setSelected(true);
    
    radioPanel.add(channel1or2Button);
    radioPanel.add(channel4or5Button);
    radioPanel.add(NDVIButton);

    // add the check box
    JPanel checkBoxPanel = new JPanel();
    checkBoxPanel.add(calibrateBox);

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        wasCanceled = true;
        dispose();
      } // end actionPerformed
    });

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Values are read only on OK; Cancel leaves the earlier values unchanged.
        calibrate = calibrateBox.isSelected();
        
        if(channel1or2Button.isSelected()){
          inputImageType = channel1or2;
        }
        
        if(channel4or5Button.isSelected()){
          inputImageType = channel4or5;
        }
        
        if(NDVIButton.isSelected()){
          inputImageType = channelNDVI;
        }

        wasCanceled = false;
        dispose();
      } // end actionPerformed
    });

    // add the panels to frame's border layout
    getContentPane().add(radioPanel, BorderLayout.NORTH);
    getContentPane().add(checkBoxPanel, BorderLayout.CENTER);
    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

    pack();

    setLocationRelativeTo(Image2000.MainFrame);
    setResizable(false);
  } // end createDialog

  /**
   * Describes method displayDialog: Show the dialog box
   */
  public void displayDialog() {
    // show dialog
    setVisible(true);
  } // end displayDialog()

} // end DAACAVHRRDialog
