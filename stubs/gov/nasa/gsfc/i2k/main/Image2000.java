/*
 * Stand-in for the host program's main class, not a rebuild of the host: its main window with the
 * desktop that image frames open in, and a menu holding the plug-in's actions and the host's
 * stack command.
 */
package gov.nasa.gsfc.i2k.main;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.plugin.stack.StackFrame;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.calrilio.avhrr.CompositDatesAction;
import org.calrilio.avhrr.DAACAVHRRAction;
import org.calrilio.avhrr.MakeIndexImageAction;

public class Image2000 {

    /** The main window; it owns every dialog and message of the plug-in. */
    public static JFrame MainFrame;

    /** The desktop that image frames open in. */
    static JDesktopPane Desktop;

    public static void main(String[] args) {
        MainFrame = new JFrame("Image2000");
        Desktop = new JDesktopPane();

        JMenu fileMenu = new JMenu("File");
        fileMenu.add(menuItem(new DAACAVHRRAction(), "Import DAAC AVHRR..."));
        JMenu stackMenu = new JMenu("Stack");
        stackMenu.add(menuItem(new AbstractAction() {
            // Stacks the image frames open in the desktop, in the order they were opened.
            public void actionPerformed(ActionEvent e) {
                Vector images = new Vector();
                for (LayerImageFrame frame : LayerImageFrame.getOpenFrames()) {
                    images.add(frame.getImage());
                }
                new StackFrame("Stack", images).display();
                MakeIndexImageAction.singletonSetEnabled(true);
                CompositDatesAction.singletonSetEnabled(true);
            }
        }, "Stack Open Images"));
        stackMenu.add(menuItem(MakeIndexImageAction.getInstance(), "Make Index Image"));
        stackMenu.add(menuItem(CompositDatesAction.getInstance(), "Composite Dates"));

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(stackMenu);
        MainFrame.setJMenuBar(menuBar);
        MainFrame.setContentPane(Desktop);
        MainFrame.setSize(1024, 768);
        MainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        MainFrame.setVisible(true);
    }

    // The plug-in's actions carry no name: the host gives their menu items their text.
    private static JMenuItem menuItem(Action action, String text) {
        JMenuItem item = new JMenuItem(action);
        item.setText(text);
        return item;
    }
}
