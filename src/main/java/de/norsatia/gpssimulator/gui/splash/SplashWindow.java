package de.norsatia.gpssimulator.gui.splash;

import de.norsatia.gpssimulator.core.License;
import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The splash window of {@link de.norsatia.gpssimulator.gui.JFrame_Main}. Shows the
 * splash image together with the license information; it is created through
 * the static factory method {@link #showSplash(Image)}.
 */
class SplashWindow
    extends Window {
    private String buildText = null;
    private String titleText = null;
    private Image splashImage = null;
    /**
     * Set once the window has painted or been clicked away. showSplash waits on this object's
     * monitor for it.
     */
    private boolean ready = false;

    private License startupInfo = null;

    public SplashWindow(Frame parent, Image image) {
        super(parent);

        // get the simulator launch info...
        splashImage = image;
        startupInfo = SimulatorFacade.getLicense();

        buildText = startupInfo.getKey();
        titleText = startupInfo.getName();

        // shorter delay when not a trial
        if (! startupInfo.isTrial()) {
            // The shorter delay is chosen from the license as read, before the check below.
            Splash.splashDelay = 5000;
        }

        // If the check fails, a fresh License replaces the one read and is stored in the facade. A
        // trial shows an empty build text.
        if (! SimulatorFacade.checkLicense(titleText, buildText)){
            // License not valid - start with a new one
            startupInfo = new License();
            if (startupInfo.isTrial()) {
                buildText = "";
            } else {
                buildText = startupInfo.getKey();
            }
            titleText = startupInfo.getName();

            SimulatorFacade.setLicense(startupInfo);
        }

        // Load the image
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(image, 0);
        try {
            // Blocks until the image is loaded, so getWidth and getHeight below return its real
            // size. An interrupt ends the wait early.
            mt.waitForID(0);
        } catch (InterruptedException ie) { }

        // Center the window on the screen
        int imgWidth = image.getWidth(this);
        int imgHeight = image.getHeight(this);
        setSize(imgWidth, imgHeight);
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window, e.g. a 600x400 image on a 1920x1080 screen is placed at (660, 340).
        int x = (screenDim.width - imgWidth) / 2;
        int y = (screenDim.height - imgHeight) / 2;
        setLocation(x, y);

        // Add ability to click-away
        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    // Releases a waiting showSplash even if the window has not painted yet.
                    synchronized(SplashWindow.this) {
                        ready = true;
                        SplashWindow.this.notifyAll();
                    }
                    SplashWindow.this.dispose();
                }
            }
        );
    }

    /**
     * Paints directly without first clearing the background, as the default update would.
     */
    public void update(Graphics g) {
        g.setColor(getForeground());
        paint(g);
    }

    public void paint(Graphics g) {
        g.drawImage(splashImage, 0, 0, this);
        g.setColor(Color.GRAY);
        g.drawString(titleText, 340, 228);
        g.drawString(buildText, 340, 243);
        g.setColor(Color.GRAY);
        if (startupInfo.isTrial()) {
            g.drawRoundRect(365, 175, 217, 7, 5, 5);
            // 67 steps of 3 px each, sleeping splashDelay / 68 ms per step: 10000 ms gives 147 ms
            // a step, about 9.8 s in total. Every repaint runs the whole animation again.
            for(int x = 1; x < 68; x++){
                g.fillRoundRect(367, 177, x*3, 4, 5, 5);
                try {
                     Thread.sleep(Splash.splashDelay / 68);
                } catch (Exception e) {}
            }
            g.fillRoundRect(367, 177, 214, 4, 5, 5);
        }

        // Notify thread which is waiting for the window to paint itself
        if (!ready) {
            // Only the first paint notifies; later repaints skip it.
            ready = true;
            synchronized(this) {
                notifyAll();
            }
        }

    }

    public static Frame showSplash(Image image) {
        Frame f = new Frame();
        SplashWindow w = new SplashWindow(f, image);
        w.toFront();
        w.show();
        // Wait until the window has painted itself or was clicked away
        // (not when running on the event dispatch thread)
        if (!EventQueue.isDispatchThread()) {
            synchronized(w) {
                while (!w.ready) {
                    try {
                        w.wait();
                    } catch (InterruptedException ie) { }
                }
            }
        }
        return f;
    }
}
