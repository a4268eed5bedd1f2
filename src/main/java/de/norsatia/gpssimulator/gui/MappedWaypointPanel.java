package de.norsatia.gpssimulator.gui;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Placeholder panel for mapped waypoint input.
 */

public class MappedWaypointPanel extends JPanel {
  /**
   * Shows only an "empty!" label; no input is read from this panel.
   */
  public MappedWaypointPanel() {
    // general
    setName("Mapped waypoint input");
    setToolTipText("do the waypoint input settings here");
    
    add(new JLabel("empty!"));
  }
}
