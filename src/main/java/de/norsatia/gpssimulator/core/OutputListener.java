package de.norsatia.gpssimulator.core;

/**
 * Receives a list of items and a text to display.
 */
public interface OutputListener {

	public void setItems(String[] items);
	public void setText(String text);
}
