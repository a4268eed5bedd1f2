package de.norsatia.gpssimulator.gui;

import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/*
 * a small dialog to display NMEA output in realtime
 * 
 * Maintain size of this document! (Cut from top, if "maxLength" is reached.)
 */

public class NmeaOutputDialog extends JDialog {
  private JScrollPane scrollPane = null;
  private JTextArea outputArea = null;
  private JToggleButton toggleButton = null;
  
  private int maxLength = 15000;   // maximum document length, when to erase data
  private int trimLength = 250;    // number of characters erased from the top
  /**
   * Counts only message characters, not the two appended line-break characters, so it falls 2
   * behind the document length per message.
   */
  private int currentLength = 0;   // length of current document
  
  int lineCount = 0;

  public NmeaOutputDialog (JToggleButton parentTog) {
    super(JFrame_Main.getInstance(),"Realtime NMEA output");
    
    setSize(600,600);
    
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.toggleButton = parentTog;
    outputArea = new JTextArea(10,30);
    outputArea.setEditable(false);
    scrollPane = new JScrollPane(outputArea);
    getContentPane().add(scrollPane);
  }
  
  /**
   * Closing the window (DISPOSE_ON_CLOSE) clicks the toggle button passed to the constructor. The
   * superclass dispose is not called here.
   */
  public void dispose () {
    // take care of toggle button!
    toggleButton.doClick();
  }
  
  /**
   * Same bottom-pinning logic as ProgramSettingsPanel.appendLog, plus trimming from the top.
   */
  public void appendOutput (String message) {
    BoundedRangeModel model = scrollPane.getVerticalScrollBar().getModel();
    int viewSize = scrollPane.getViewport().getExtentSize().height;
    boolean scrollDown = (model.getMaximum() == model.getValue()+model.getExtent());
    
    outputArea.append(message+"\n\r");
    
    currentLength += message.length() + 2;
      
    // At most 250 characters are cut per call, so a message longer than that keeps the counter
    // above 15000 and trimming repeats on later calls. The cut can split a line.
    if (currentLength > maxLength) {
      outputArea.replaceRange("",0,trimLength);
      currentLength -= trimLength;
    }
    
    try {
      if (outputArea != null) {
        Rectangle rect = outputArea.modelToView(outputArea.getDocument().getLength());

        int textSize = rect.y+rect.height;
        
        outputArea.setSize(outputArea.getWidth(),textSize);

        if (scrollDown) {
          if (textSize > viewSize) {
            int pos = viewSize-textSize;
            outputArea.setLocation(0,pos); // scroll viewPort to bottom
            model.setValue(-pos);              // scroll scrollbar
          }
        }
      }
    } catch (Exception e) {
      // scrolling is best effort, failures are ignored
    }

    if (scrollDown)
      scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum()); 
  }
}
