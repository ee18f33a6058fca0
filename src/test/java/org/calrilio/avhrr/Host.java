package org.calrilio.avhrr;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the host as a person would: its menu entries run on the event thread, and the modal
 * windows they open are answered from the test's thread.
 */
class Host {

    /** Starts the host once, and closes every frame a test before left open. */
    static void start() throws Exception {
        // Swing components are touched only on the event thread, so the whole reset runs there and
        // the test waits for it.
        onEdt(() -> {
            // The host's frame is static and lives for the whole test run, so main runs only for
            // the first test; later tests reuse the same window.
            if (Image2000.MainFrame == null) {
                Image2000.main(new String[0]);
            }
            // The cast relies on the main frame's content pane being the desktop.
            for (JInternalFrame frame : ((JDesktopPane) Image2000.MainFrame.getContentPane()).getAllFrames()) {
                frame.dispose();
            }
            return null;
        });
    }

    /**
     * Clicks the first entry of that text, searching the menus left to right.
     */
    static void menu(String text) {
        JMenuBar bar = Image2000.MainFrame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i).getText().equals(text)) {
                    // The click is queued rather than awaited because the entry may open a modal
                    // window. Awaiting it would block this thread until that window closed, and
                    // only this thread answers it.
                    SwingUtilities.invokeLater(menu.getItem(i)::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** Imports a file or folder through the menu, answering the chooser and the dialog. */
    static void importDAAC(File file, String typeButton, boolean calibrate) throws Exception {
        menu("Import DAAC AVHRR...");
        choose(file);
        DAACAVHRRDialog dialog = (DAACAVHRRDialog) dialogWith(DAACAVHRRDialog.class);
        click(dialog, typeButton);
        onEdt(() -> { dialog.calibrateBox.setSelected(calibrate); return null; });
        click(dialog, "OK");
    }

    static void choose(File file) throws Exception {
        // The chooser sits inside its own dialog, so the dialog is found first.
        JFileChooser chooser = find(dialogWith(JFileChooser.class), JFileChooser.class);
        // approveSelection closes the chooser as the approve button would.
        onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); return null; });
    }

    /** Answers the message showing and returns its text. */
    static String message() throws Exception {
        JDialog dialog = dialogWith(JOptionPane.class);
        String text = String.valueOf(find(dialog, JOptionPane.class).getMessage());
        // The text is read before the click, because the click closes the message.
        click(dialog, "OK");
        return text;
    }

    /** Waits for the showing dialog that is, or holds, a component of the type. */
    static JDialog dialogWith(Class<?> type) throws InterruptedException {
        // 200 tries of 50 ms each wait about 10 seconds before failing.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                // getWindows also lists hidden and disposed dialogs, so only showing ones count.
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, type) != null) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    static void click(Container container, String text) throws Exception {
        AbstractButton button = find(container, AbstractButton.class, text);
        onEdt(() -> { button.doClick(); return null; });
    }

    static <T> T find(Container container, Class<T> type) {
        return find(container, type, null);
    }

    /**
     * Depth first, with the container itself tested before its children. A non-null text is only
     * given with AbstractButton as the type, since the cast needs a button.
     */
    private static <T> T find(Container container, Class<T> type, String text) {
        if (type.isInstance(container)
                && (text == null || text.equals(((AbstractButton) container).getText()))) {
            return type.cast(container);
        }
        for (Component child : container.getComponents()) {
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the job on the event thread has finished. */
    static void idle() throws Exception {
        // Jobs queued with invokeLater run in order, so this empty job finishes only after every
        // job queued before it. Work those jobs queue later is not awaited.
        onEdt(() -> null);
    }

    static <T> T onEdt(Callable<T> work) throws Exception {
        // get blocks this thread until the work ends and rethrows its failure wrapped. Use later
        // for work that opens a modal window.
        return later(work).get();
    }

    /** Starts the work on the event thread, for a test that answers the windows it opens. */
    static <T> FutureTask<T> later(Callable<T> work) {
        FutureTask<T> task = new FutureTask<T>(work);
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** The open image frame of that title. */
    static LayerImageFrame frame(String title) {
        for (LayerImageFrame frame : LayerImageFrame.getOpenFrames()) {
            if (frame.getTitle().equals(title)) {
                return frame;
            }
        }
        throw new AssertionError("no frame " + title);
    }

    static int[] samples(RenderedImage image) {
        Raster data = image.getData();
        // Band 0 only, in row-major order, so the length is width * height.
        return data.getSamples(0, 0, data.getWidth(), data.getHeight(), 0, (int[]) null);
    }
}
