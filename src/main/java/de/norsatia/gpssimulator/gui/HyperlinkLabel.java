/*
 * Shows a clickable label that opens a stored URL through BrowserLauncher when clicked, with a
 * hand cursor while the pointer is over it. Each constructor sets the URL before installing the
 * mouse handler.
 */
package de.norsatia.gpssimulator.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This Class represents a Link-Label that works with HTML.
 * 
 */
public class HyperlinkLabel extends JLabel
{
	String url;

	public HyperlinkLabel(String labelText, Icon icon, String url, String tooltipText)
	{
		// The anchor markup only affects rendering; clicks are handled by the mouse listener, not
		// by the href.
		super("<html><a href=\"" + url + "\">" + labelText + "</a></html>", CENTER);

		setToolTipText(tooltipText);
		setIcon(icon);
		this.url = url;
		installMouseHandler();
		setForeground(Color.blue);
	}

	/**
	 * Shows only the icon, with no text.
	 */
	public HyperlinkLabel(Icon icon, String url)
	{
		setToolTipText("Visit Brightpath Devices!");
		setIcon(icon);
		this.url = url;
		installMouseHandler();
		setForeground(Color.blue);
	}

	private void installMouseHandler()
	{
		// Captures the URL at install time, so later changes to the field don't change the opened
		// address.
		final String targetUrl = url;
		addMouseListener(new MouseAdapter()
		{
			private final String url = targetUrl;

			public void mouseClicked(MouseEvent e)
			{
				BrowserLauncher.openUrl(url);
			}

			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}
}
