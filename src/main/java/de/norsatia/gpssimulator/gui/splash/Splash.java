package de.norsatia.gpssimulator.gui.splash;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * The splash of {@link de.norsatia.gpssimulator.gui.JFrame_Main}. This class is not
 * a actual GUI class. It just shows a image while loading the main GUI class.
 * After the main GUI class is loaded and its static main method has returned,
 * the splash frame is disposed.
 *
 * This splash mechanism decouples the GUI class and the rest of the code (and startup).
 */
public class Splash {
    /**
     * SplashWindow lowers this to 5000 for a non-trial license. paint reads it to pace the
     * progress bar.
     */
    static int splashDelay = 10000; /* milliseconds */

    public Splash() {
        super();
    }

    public static void main(String args[])
    {
       Frame f = null;

       URL url = Splash.class.getResource("skysplash.png");
       if(url != null)
       {
           Image image = Toolkit.getDefaultToolkit().createImage(url);
           f = SplashWindow.showSplash(image);
       } else
       {
           System.err.println("Splash image not found");
       }
       try
       {
           // Loaded by name, so this class has no compile-time link to the main GUI class.
           Class c = Class.forName("de.norsatia.gpssimulator.gui.JFrame_Main");
           Method mainMethod = c.getMethod("main", new Class[] {
               String[].class
           });
           // Null receiver because main is static. args is wrapped in an Object array so it is
           // passed as the single String[] parameter instead of being spread.
           mainMethod.invoke(null, new Object[] {
               args
           });
       }
       catch(Throwable x)
       {
           x.printStackTrace();
           System.err.flush();
           // Any failure in loading or running main, including errors, ends the JVM with status
           // 10.
           System.exit(10);
       }
       // Reached only after main returns. Disposing the parent frame also disposes the splash
       // window it owns.
       if(f != null)
           f.dispose();
    }
}
