/*
 * A JLabel drawn in blue that opens its address through BrowserLauncher when clicked and shows a
 * hand cursor while the mouse is over it. One constructor renders the text as an HTML anchor, and
 * the other shows only the icon.
 */
package de.norsatia.gpssimulator.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class WebsiteLinkLabel extends JLabel  {
		
	String url;
	
	
	public WebsiteLinkLabel (String text, Icon icon, String address) {
		// Wrapping the text in an HTML anchor makes Swing draw it like a link, centered
		// horizontally.
		super("<html><a href=\""+address+"\">"+text+"</a></html>",CENTER);
		setToolTipText("Visit Acme Software!");
		setIcon(icon);
		this.url = address;
		addLinkListener();
		this.setForeground(Color.blue);
	}
	public WebsiteLinkLabel (Icon icon, String address) {
		super();
		setToolTipText("Visit Acme Software!");
		setIcon(icon);
		this.url = address;
		addLinkListener();
		this.setForeground(Color.blue);
	}
	
	private void addLinkListener () {
		// The address is captured when the listener is added, so a later change to the url field
		// does not change where a click goes.
		final String linkUrl = this.url;
		addMouseListener( new  MouseAdapter() {
			private final String url = linkUrl;
			public void mouseClicked (MouseEvent e) {
				BrowserLauncher.openUrl(url);
			}
			public void mouseEntered (MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited (MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

}
