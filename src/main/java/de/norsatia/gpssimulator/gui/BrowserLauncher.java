package de.norsatia.gpssimulator.gui;

import java.io.IOException;

/**
 * A simple way to open a browser window from an application.
 */
public class BrowserLauncher {

    /**
     * Opens the given URL in a browser.
     *
     * @return True if the web page is launched.
     */
    public static boolean openUrl(String url) {
        boolean success = true;

        String cmd = null;

        try {
            if (isWindows()) {
                // exec(String) splits the command on whitespace, so a URL containing spaces
                // reaches the handler as several arguments.
                cmd = "rundll32 url.dll,FileProtocolHandler " + url;

                // This branch does not wait: true means only that the process was started.
                Runtime.getRuntime().exec(cmd);
            } else {
                cmd = "netscape -remote openURL(" + url + ")";

                Process p = Runtime.getRuntime().exec(cmd);

                // wait for exit code -- if it's not 0, the command is issued once more
                try {
                    // Blocks the calling thread until netscape exits. A non-zero exit triggers one
                    // more attempt whose result is not checked, so success stays true.
                    int exitCode = p.waitFor();

                    if (exitCode != 0) {
                        Runtime.getRuntime().exec(cmd);
                    }
                } catch (InterruptedException x) {
                    success = false;
                    System.err.println("Error bringing up browser, cmd='" + cmd + "'");
                    System.err.println("Caught: " + x);
                }
            }
        } catch (IOException x) {
            success = false;

            // couldn't exec browser
            System.err.println("Could not invoke browser, command=" + cmd);
            System.err.println("Caught: " + x);
        }

        return success;
    }

    /**
     * Checks, if the OS the Java VM is runnung on is a variant of the window OS.
     *
     * @return True, if OS is a variant of the window OS.
     */
    public static boolean isWindows() {
        String osName = System.getProperty("os.name");

        // A missing os.name property counts as not Windows.
        if ((osName != null) && osName.startsWith("Windows")) {
            return true;
        }

        return false;
    }
}
