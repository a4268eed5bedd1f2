package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*
 * This is a JPanel for program related settings, as of now this is just the unit
 * system to use. It also shows version info and a connections log.
 */
   
public class ProgramSettingsPanel extends JPanel {

  /*
   * Content:
   * (a) Infopanel
   * (b) Settingspanel 
   * (c) Logpanel
   * 
   * Layout:
   * ProgramSettingsPanel: BoxLayout
   *   add infopanel
   *   add settingspanel
   *   add logpanel
   * infopanel: BoxLayout
   *   add appname
   *   add version
   * settingspanel: BorderLayout
   *   add unitpanel at BorderLayout.WEST
   *   add link label at BorderLayout.EAST
   * unitpanel: BoxLayout
   *   add metricbutton
   *   add imperialbutton
   * logpanel: BorderLayout
   *   add textarea with scrollbar at BorderLayout.CENTER
   */

  private JPanel infoPanel = null;
  private JPanel settingsPanel = null;
  
  // units panel
  private ButtonGroup unitsGroup = null; 
  private JRadioButton metricButton = null;
  private JRadioButton imperialButton = null;
  private JPanel logPanel = null;
  
  // log panel
  private JTextArea logArea = null;
  private JScrollPane logScroll = null;
  private final int maxLength = 15000;
  private final int trimLength = 250;
  
  public ProgramSettingsPanel() {
    super();
    
    // general panel setup
    setName("Program");
    // Y_AXIS stacks the subpanels top to bottom in the order they are added: info, settings, log.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    // create panels
    infoPanel = new JPanel();
    settingsPanel = new JPanel();
    logPanel = new JPanel();
    
    // create titled borders and empty borders (spacing between frame border and subpanels)
    setTitledBorder("Program Settings", settingsPanel);
    setTitledBorder("Connections Log", logPanel);
    
    // panel layouts
    infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
    settingsPanel.setLayout(new BorderLayout());
    logPanel.setLayout(new BorderLayout());

    // add subpanels to this JPanel first!
    add(infoPanel);
    add(settingsPanel);
    add(logPanel);
    
    // build info panel
    JLabel appName = new JLabel("Acme GPS Simulator "+SimulatorFacade.getAppNameValue());
    appName.setAlignmentX(Component.CENTER_ALIGNMENT);
    JPanel appNamePanel = new JPanel();
    infoPanel.add(appNamePanel);
    appNamePanel.add(appName);                             
    
    JLabel buildNumber = new JLabel("Build "+SimulatorFacade.getBuildNumberValue());
    buildNumber.setAlignmentX(Component.CENTER_ALIGNMENT);                   
    JPanel buildNumberPanel = new JPanel();
    infoPanel.add(buildNumberPanel);
    buildNumberPanel.add(buildNumber);
    
    // build units panel
    JPanel unitsPanel = new JPanel();
    unitsPanel.setLayout(new BoxLayout(unitsPanel, BoxLayout.Y_AXIS));
    // Units is a titled panel nested inside the titled settings panel.
    setTitledBorder("Units", unitsPanel);
    settingsPanel.add(unitsPanel, BorderLayout.WEST);
    
    WebsiteLinkLabel link = new WebsiteLinkLabel( new ImageIcon(ProgramSettingsPanel.class.getResource("inverted_map2.png")), "http://shop.acme-software.example/");
    settingsPanel.add( link, BorderLayout.EAST);
    settingsPanel.add(new JPanel(), BorderLayout.SOUTH);
    
    // create radiobuttons for metric/imperial
    metricButton = new JRadioButton("metric");
    imperialButton = new JRadioButton("imperial");
    
    // add action listeners
    metricButton.addActionListener(new ActionListener_Units());
    imperialButton.addActionListener(new ActionListener_Units());
    
    // create button group and add both
    unitsGroup = new ButtonGroup();
    unitsGroup.add(metricButton);
    unitsGroup.add(imperialButton);
    
    // default: metric
    metricButton.setSelected(true);
    
    // add them to unitsPanel
    unitsPanel.add(metricButton);
    unitsPanel.add(imperialButton);

    // log "display"
    logArea = new JTextArea();
    logArea.setEditable(false);
    logScroll = new JScrollPane(logArea);
    
    logPanel.add(logScroll, BorderLayout.CENTER);
  }
  
  /**
   * Appends one line and keeps the view at the bottom. Each message is followed by "\n\r", and
   * nothing is ever removed from this area.
   */
  public void appendLog (String message) {
    BoundedRangeModel model = logScroll.getVerticalScrollBar().getModel();
    int viewSize = logScroll.getViewport().getExtentSize().height;
    // True only if the scrollbar was at the bottom before appending. For example, maximum 500,
    // value 300 and extent 200 gives true.
    boolean scrollDown = (model.getMaximum() == model.getValue()+model.getExtent());
    
    logArea.append(message+"\n\r");
    
    try {
      if (logArea != null) {
        // The rectangle at the end offset marks the last character position, and its bottom edge
        // (y+height) is used as the text height. If it is null before the area is shown, the
        // resulting exception falls into the catch below.
        Rectangle rect = logArea.modelToView(logArea.getDocument().getLength());

        int textSize = rect.y+rect.height;
        
        logArea.setSize(logArea.getWidth(),textSize);

        if (scrollDown) {
          if (textSize > viewSize) {
            // pos is negative. With a view of 200 and text of 500, pos is -300: the area moves up
            // 300 px and the scrollbar value becomes 300.
            int pos = viewSize-textSize;
            logArea.setLocation(0,pos); // scroll viewPort to bottom
            model.setValue(-pos);              // scroll scrollbar
          }
        }
      }
    } catch (Exception e) {
      // scrolling is best effort, failures are ignored
    }
    
    // This runs whatever scrollDown was, so every append ends with the scrollbar at its maximum.
    logScroll.getVerticalScrollBar().setValue(logScroll.getVerticalScrollBar().getMaximum());
  }
  
  /**
   * The titled border sits outside, and a 10-pixel empty border inside spaces the content from the
   * frame.
   */
  private void setTitledBorder (String text, JPanel panel) {
    panel.setBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(text),
            BorderFactory.createEmptyBorder(10,10,10,10)
            )
        );   
  }
  
  // switches the main frame between metric and imperial units
   
  class ActionListener_Units implements ActionListener{
    /**
     * Finds the button whose model is the group's current selection. If no model matches, button
     * is left at the last element of the group.
     */
    public void actionPerformed (ActionEvent e) {
      Enumeration allUnits = null;             // iterator over the unit buttons
      JRadioButton button = null;
      
      allUnits = unitsGroup.getElements();
      
      while (allUnits.hasMoreElements()) {
        button = (JRadioButton) allUnits.nextElement();
        if (button.getModel() == unitsGroup.getSelection()) {
          // selection found
          break;
        }
      }
      if (button != null) {
        // button should never be null, because an accidental event of an empty group is no
        // event.
        if (button == metricButton) {
          JFrame_Main.getInstance().setMetric(true);
        }
        if (button == imperialButton) {
          JFrame_Main.getInstance().setMetric(false);
        }
      }
    }
  }
}
