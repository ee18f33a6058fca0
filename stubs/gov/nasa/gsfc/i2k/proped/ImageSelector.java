/*
 * Stand-in for the host's ImageSelector: a modal dialog listing the open image frames but the
 * excluded ones, shown when it is made.
 */
package gov.nasa.gsfc.i2k.proped;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ImageSelector extends JDialog {

    private final Vector selection = new Vector();

    public ImageSelector(String title, Vector excludedFrames) {
        super(Image2000.MainFrame, title, true);
        final Vector<LayerImageFrame> frames = LayerImageFrame.getOpenFrames();
        frames.removeAll(excludedFrames);
        Vector<String> titles = new Vector<String>();
        for (LayerImageFrame frame : frames) {
            titles.add(frame.getTitle());
        }
        final JList<String> list = new JList<String>(titles);

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int index : list.getSelectedIndices()) {
                    selection.add(frames.get(index).getImage());
                }
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(Image2000.MainFrame);
        setVisible(true);
    }

    /** The images of the chosen frames; none when cancelled. */
    public Vector getSelection() {
        return selection;
    }
}
