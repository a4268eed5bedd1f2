package de.norsatia.gpssimulator.gui;

import javax.swing.JOptionPane;

/*
 * Shows simple message boxes on top of the main frame.
 */

public class MessageDialog {
  public MessageDialog() {
    // static class
  }
  /**
   * Modal, parented on the main frame; it returns only after the user dismisses it.
   */
  public static void showMessage (String message) {
    JOptionPane.showMessageDialog(JFrame_Main.getInstance(), message);
  }
}
