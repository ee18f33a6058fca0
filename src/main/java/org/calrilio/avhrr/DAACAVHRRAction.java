/*
 * Swing action that starts a DAAC AVHRR import by constructing ImportDAACAVHRR.
 */
package org.calrilio.avhrr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DAACAVHRRAction extends AbstractAction{
    
    public void actionPerformed(ActionEvent e){
        new ImportDAACAVHRR();
    }
    
}
