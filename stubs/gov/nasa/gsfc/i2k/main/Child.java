/*
 * Stand-in for the host's Child: the internal frame of the desktop that image frames extend.
 */
package gov.nasa.gsfc.i2k.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

public class Child extends JInternalFrame {

    private File docFile;
    private boolean docDirty;
    private RenderedImage image;
    private final JComponent view = new JComponent() {
        protected void paintComponent(Graphics g) {
            if (image != null) {
                ((Graphics2D) g).drawRenderedImage(image, new AffineTransform());
            }
        }
    };

    public Child(String title) {
        super(title, true, true, true, true);
        getContentPane().add(new JScrollPane(view));
    }

    /** The selected frame of the desktop, or null. */
    public static JInternalFrame getCurrent() {
        return Image2000.Desktop.getSelectedFrame();
    }

    /** Opens this frame in the desktop, cascaded from the frames there, and selects it. */
    public void display() {
        pack();
        int shift = 24 * (Image2000.Desktop.getAllFrames().length % 12);
        setLocation(shift, shift);
        Image2000.Desktop.add(this);
        setVisible(true);
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /** The image this frame shows, or null. */
    public RenderedImage getImage() {
        return image;
    }

    protected void showImage(RenderedImage image) {
        this.image = image;
        view.setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        pack();
        repaint();
    }

    public void setDocFile(File file) {
        docFile = file;
    }

    public void setDocDirty(boolean dirty) {
        docDirty = dirty;
    }
}
