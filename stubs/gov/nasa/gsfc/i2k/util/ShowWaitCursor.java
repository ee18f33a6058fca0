/*
 * Stand-in for the host's ShowWaitCursor: the wait cursor on the main window until finish().
 */
package gov.nasa.gsfc.i2k.util;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Cursor;

public class ShowWaitCursor {

    public ShowWaitCursor() {
        Image2000.MainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void finish() {
        Image2000.MainFrame.setCursor(Cursor.getDefaultCursor());
    }
}
