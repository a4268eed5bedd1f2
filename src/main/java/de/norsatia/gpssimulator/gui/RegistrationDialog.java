/*
 * A modal dialog collects a name and a serial and checks them with SimulatorFacade.checkLicense.
 * On success it stores a new License, greets the user, tells the main frame who registered and
 * disposes itself. On failure it shows an error and stays open for another try. The mode byte
 * decides whether a Cancel or an Exit button is added, and the window's close box does nothing, so
 * the user can leave only through those buttons. The constructor builds the layout, packs and
 * centers the dialog, but does not show it.
 */
package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.License;
import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * This class is the modal dialog for registration.
 * 
 * Depending on the mode, the dialog offers either a "Cancel" or an "Exit" button -
 * both can never be available in the same run.
 */
 
public class RegistrationDialog extends JDialog {
  private JPanel northPanel = null;
  private JLabel clickLabel = null;
  private JLabel suffixLabel = null;
  private WebsiteLinkLabel siteLink = null;
  private JLabel guaranteeLabel = null;
  private JPanel centerPanel = null;
  private JPanel namePanel = null;
  private JLabel nameLabel = null;
  private JTextField nameField = null;
  private JPanel serialPanel = null;
  private JLabel serialLabel = null;
  private JTextField serialField = null;
  /**
   * The default is always overwritten by the constructor argument.
   */
  private byte mode = 1;
  private JButton okButton = null;
  private JButton cancelButton = null;
  private JButton exitButton = null;
  /**
   * The width, in columns, shared by the name and serial fields.
   */
  private final int fieldColumns = 20;
  private JButton callerButton = null;
  
  public RegistrationDialog (JButton caller, byte mode) {
    // build main panel
    super(JFrame_Main.getInstance(), "Acme GPS Simulator Registration", true);
    this.mode = mode;
    this.callerButton = caller;
    getContentPane().setLayout(new BorderLayout());
    // Clicking the close box is ignored. In mode 1 this means the dialog ends only after a
    // successful registration or by exiting the program.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(false);
    // build northPanel with website info for registration key and add link
    northPanel = new JPanel();
    getContentPane().add(northPanel, BorderLayout.NORTH);
    clickLabel = new JLabel("Click ");
    northPanel.add(clickLabel);
    siteLink = new WebsiteLinkLabel("here", null, "http://shop.acme-software.example/");
    northPanel.add(siteLink);  
    suffixLabel = new JLabel(" to get the registration key in 5 minutes.");
    northPanel.add(suffixLabel);
    
    // guarantee between the link and the fields
    guaranteeLabel = new JLabel("With 30-Day Money-Back-Guarantee!", JLabel.CENTER);
    guaranteeLabel.setForeground(Color.RED);
    // Font.getFont looks up a system property of that name. If none is set it returns null, and
    // the label then takes its parent's font.
    guaranteeLabel.setFont(Font.getFont("Helvetica-bold-italic"));
    getContentPane().add(guaranteeLabel, BorderLayout.CENTER);
    
    // build centerPanel, below the guarantee
    centerPanel = new JPanel();
    // Despite its name, this panel sits at SOUTH, below the guarantee label placed at CENTER.
    getContentPane().add(centerPanel, BorderLayout.SOUTH);
    // name field
    namePanel = new JPanel();
    nameLabel = new JLabel("Name: ");
    nameField = new JTextField(fieldColumns);
    namePanel.add(nameLabel);
    namePanel.add(nameField);
    centerPanel.add(namePanel);
    // serial field
    serialPanel = new JPanel();
    serialLabel = new JLabel("Serial: ");
    serialField = new JTextField(fieldColumns);
    serialPanel.add(serialLabel);
    serialPanel.add(serialField);
    centerPanel.add(serialPanel);
    // OK button
    okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener_OK());
    centerPanel.add(okButton);
    // Cancel and Exit button
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener_CANCEL());
    exitButton = new JButton("Exit");
    exitButton.addActionListener(new ActionListener_EXIT());

    // mode 0 lets the user cancel, mode 1 only offers to exit the program
    switch (mode) {
      case 0:
        centerPanel.add(cancelButton);
        break;
      case 1:
        centerPanel.add(exitButton);
        break;
      default:
        break;
    }
    // pack must run first, because centerOnScreen reads getSize(), which is still zero before
    // packing.
    pack();
    centerOnScreen();
  }

///////////////////////// CENTER ON SCREEN //////////////////////////////////////////////
///////////////////////// ---------------- //////////////////////////////////////////////
  
  private void centerOnScreen () {
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    int sWidth, myWidth;
    int sHeight, myHeight;
    
    sWidth = screensize.width;
    myWidth = getSize().width;
    sHeight = screensize.height;
    myHeight = getSize().height;
    // For example, a 1920x1080 screen and a 400x200 dialog give a location of (760, 440).
    setLocation((sWidth-myWidth)/2,(sHeight-myHeight)/2);
  }

///////////////////////// DO-REGISTER-STUFF /////////////////////////////////////////////
///////////////////////// -----------------/////////////////////////////////////////////
  
  private void showError () {
    JOptionPane.showMessageDialog(this,"Name and/or serial is wrong!","ERROR",JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * The license is stored before the modal welcome box appears, and the main frame is updated only
   * after that box is closed.
   */
  private void register (String name, String serial) {
    SimulatorFacade.setLicense(new License(name, serial));
    JOptionPane.showMessageDialog(this,"Welcome "+name+".\nThank you for registration!", "Registration confirmed",JOptionPane.INFORMATION_MESSAGE);
    JFrame_Main.getInstance().showRegistered(name);
  }
  
///////////////////////// LISTENERS /////////////////////////////////////////////////////
///////////////////////// ---------/////////////////////////////////////////////////////
  
  class ActionListener_OK implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      String name = nameField.getText();
      String serial = serialField.getText();
      
      // On a failed check the dialog stays open and both fields keep their text for correction.
      if (SimulatorFacade.checkLicense(name, serial)) {
        register(name, serial);
        dispose();
      } else {
        showError();
      }
    }    
  }
  
  class ActionListener_CANCEL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Closes the dialog without touching the license.
      dispose();
    }
  }
  
  class ActionListener_EXIT implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      // Ends the whole JVM with status 0, not just the dialog.
      System.exit(0);
    }
  }
}
