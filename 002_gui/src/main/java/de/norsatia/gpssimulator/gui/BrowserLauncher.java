package de.norsatia.gpssimulator.gui;

import java.io.IOException;

/**
 * A utility to bring up the system default web browser and display a web page
 * with an associated URL.
 */
public class BrowserLauncher
{
	/**
	 * Opens a web browser to display a web page for an URL.
	 * <p>
	 * On Windows the system default browser is used, on other platforms
	 * Netscape is invoked.
	 * 
	 * @param url
	 *            an URL to display.
	 * 
	 * @return true if successful, false otherwise.
	 */
	public static boolean openUrl(String url)
	{
		boolean success = true;
		boolean windows = isWindows();
		String cmd = null;
		try
		{
			if (windows)
			{
				cmd = "rundll32 url.dll,FileProtocolHandler " + url;
				Runtime.getRuntime().exec(cmd);
			} else
			{
				cmd = "netscape -remote openURL(" + url + ")";
				Process p = Runtime.getRuntime().exec(cmd);
				try
				{
					int exitCode = p.waitFor();
					if (exitCode != 0)
						Runtime.getRuntime().exec(cmd); // retry the command
				}
				catch (InterruptedException x)
				{
					success = false;
					System.err.println("Error bringing up browser, cmd='" + cmd + "'");
					System.err.println("Caught: " + x);
				}
			}
		}
		catch (IOException x)
		{
			// couldn't exec browser
			success = false;
			System.err.println("Could not invoke browser, command=" + cmd);
			System.err.println("Caught: " + x);
		}
		return success;
	}
	
	public static boolean isWindows()
	{
		String os = System.getProperty("os.name");
	    if(os != null && os.startsWith("Windows"))
	    	return true;
	    
	    return false;
	}
	

}
