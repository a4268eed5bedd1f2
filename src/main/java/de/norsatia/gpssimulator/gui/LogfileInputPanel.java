/*
 * A Swing panel where the user picks a readable log file and sets a loop flag. The file chooser
 * and checkbox listeners write the chosen file and the flag into the panel's fields. Other code
 * reads them through getLogFile and isLoop, and enable switches the three controls on or off
 * together.
 */
package de.norsatia.gpssimulator.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogfileInputPanel extends JPanel {
  private JPanel northPanel = new JPanel();
  
  private JCheckBox loopCheckBox = new JCheckBox("Loop");        // "loop" option for "played" logfile
  
  private JPanel centerPanel = new JPanel();
  
  /**
   * Kept as a field so that one chooser, starting at the file system root given by File.separator,
   * is reused for each selection.
   */
  private JFileChooser fileChooser = new JFileChooser(new File(File.separator));
  
  private JButton selectButton = new JButton("Select logfile...");    // "Select logfile" button
  private JLabel fileLabel = new JLabel("no file set!");              // "filename" label
  
  /**
   * Stays null until a valid file is approved, and is replaced only by a later valid selection.
   */
  private File logFile = null;                     // logfile on disk
  /**
   * Mirrors the checkbox and changes only through ActionListener_Loop.
   */
  private boolean loop = false;                    // "loop" option for "played" logfile
  
  // constructor, everything is set up here
  
  public LogfileInputPanel () {
    // general
    setName("Logfile input");
    setToolTipText("do the logfile input settings here");
    setLayout(new BorderLayout());
    
    // north panel
    northPanel.setLayout(new FlowLayout());
    
    loopCheckBox.addActionListener(new ActionListener_Loop());
    loopCheckBox.setToolTipText("check this, so the logfile will be restarted when it's end is reached");
    northPanel.add(loopCheckBox);
    
    add(northPanel, BorderLayout.NORTH);
    
    // center panel
    centerPanel.setLayout(new FlowLayout());
    add(centerPanel, BorderLayout.CENTER);
    
    // components
    selectButton.setToolTipText("click here to select a logfile");
    fileLabel.setToolTipText("the selected logfile");

    selectButton.addActionListener(new ActionListener_SelectLogfile());
    northPanel.add(selectButton);
    centerPanel.add(fileLabel);
  }
  
  // gui actions
  
  public class ActionListener_SelectLogfile implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      File f = null;
      
      // Only APPROVE_OPTION is handled, so cancelling or a dialog error leaves the file and label
      // unchanged.
      switch(fileChooser.showOpenDialog(JFrame_Main.getInstance())) {
        case JFileChooser.APPROVE_OPTION: // file selected
          f = fileChooser.getSelectedFile();
          // A directory, a missing path or an unreadable file falls through to the error message,
          // and the previously chosen file is kept.
          if (f != null && f.exists() && f.isFile() && f.canRead()) {
            logFile = f;  // remember selected file
            setFileLabel(f.getAbsolutePath());
            System.out.println(f.getAbsolutePath());
          } else {
            MessageDialog.showMessage("File not valid!");
          }
      }
    }
  }
 
  public class ActionListener_Loop implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      loop = loopCheckBox.isSelected();    // set loop status
    }
  }
  
  
  // getters / setters for components/data
  
  public File getLogFile () { return logFile; }
  public boolean isLoop () { return loop; }
  
  /**
   * A null label is ignored and the current text stays.
   */
  public void setFileLabel (String label) { if (label != null) fileLabel.setText(label); }
  
  // universal controlling
  
  public void enable (boolean b) {
    fileLabel.setEnabled(b);
    selectButton.setEnabled(b);
    loopCheckBox.setEnabled(b);
  }  
}
