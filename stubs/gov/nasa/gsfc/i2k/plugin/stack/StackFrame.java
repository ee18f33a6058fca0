/*
 * Stand-in for the host's StackFrame: a stack of images shown one slice at a time, the current
 * slice chosen with a slider.
 */
package gov.nasa.gsfc.i2k.plugin.stack;

import gov.nasa.gsfc.i2k.main.Child;

import java.awt.BorderLayout;
import java.awt.image.RenderedImage;
import java.util.Vector;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StackFrame extends Child {

    private final Vector images;
    private final JSlider slider;

    public StackFrame(String title, Vector images) {
        super(title);
        this.images = images;
        slider = new JSlider(0, images.size() - 1, 0);
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                showImage(getImage(getCurrentImageIndex()));
            }
        });
        getContentPane().add(slider, BorderLayout.SOUTH);
        showImage(getImage(0));
    }

    public RenderedImage getImage(int index) {
        return (RenderedImage) images.elementAt(index);
    }

    public int getNumImages() {
        return images.size();
    }

    public int getCurrentImageIndex() {
        return slider.getValue();
    }
}
