package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.Registration;
import de.norsatia.gpssimulator.core.Simulator;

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

/**
 * This Class represents a Dialog that appears to prompt the user for the
 * registration keys and/ or display a MoneyBack-Guarantee
 * 
 */
public class RegistrationDialog extends JDialog
{

	// FIELDS

	private JPanel topPanel = null;
	private JLabel clickLabel = null;
	private JLabel keyHintLabel = null;
	private HyperlinkLabel buyLink = null;

	private JPanel centerPanel = null;
	private JLabel guaranteeLabel = null;

	private JPanel southPanel = null;

	private JPanel nameRowPanel = null;
	private JLabel nameLabel = null;
	private JTextField nameField = null;

	private JPanel serialRowPanel = null;
	private JLabel serialLabel = null;
	private JTextField serialField = null;

	private byte dialogMode = 1; // which mode : 0 cancel / 1 exit

	private JButton okButton = null;
	private JButton cancelButton = null;
	private JButton exitButton = null;

	private final int columns = 20;

	private JButton invokerButton = null;

	// CONSTRUCTORS

	public RegistrationDialog(JButton invokerButton, byte mode)
	{
		super(JFrame_Main.getInstance(), "Brightpath GPS Simulator Registration", true); // modal dialog

		this.dialogMode = mode;
		this.invokerButton = invokerButton;

		// Basic Init
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);

		// Top
		topPanel = new JPanel();
		getContentPane().add(topPanel, BorderLayout.NORTH);

		clickLabel = new JLabel("Click ");
		topPanel.add(clickLabel);

		buyLink = new HyperlinkLabel("here", null, "http://shop.vendor.example/", "Get it!");
		topPanel.add(buyLink);

		keyHintLabel = new JLabel(" to get the registration key in 5 minutes.");
		topPanel.add(keyHintLabel);

		// Center
		centerPanel = new JPanel();
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		guaranteeLabel = new JLabel("With 30-Day Money-Back-Guarantee!");
		guaranteeLabel.setForeground(Color.RED);
		guaranteeLabel.setFont(Font.getFont("Helvetica-bold-italic"));
		centerPanel.add(guaranteeLabel);

		// South
		southPanel = new JPanel();
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// Name Row Panel
		nameRowPanel = new JPanel();
		nameLabel = new JLabel("Name: ");
		nameField = new JTextField(columns);
		nameRowPanel.add(nameLabel);
		nameRowPanel.add(nameField);
		southPanel.add(nameRowPanel);

		// Serial Row Panel
		serialRowPanel = new JPanel();
		serialLabel = new JLabel("Serial: ");
		serialField = new JTextField(columns);
		serialRowPanel.add(serialLabel);
		serialRowPanel.add(serialField);
		southPanel.add(serialRowPanel);

		// Button Row
		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener_OK());
		southPanel.add(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener_CANCEL());

		exitButton = new JButton("Exit");
		exitButton.addActionListener(new ActionListener_EXIT());

		// Care about the mode
		switch (dialogMode)
		{
			case (0) : // Cancel
				southPanel.add(cancelButton);
				break;
			case (1) : // Exit
				southPanel.add(exitButton);
				break;
		}

		pack();
		centerOnScreen();
	}

	// OPERATOR METHODS

	/**
	 * Centers the dialog on the screen;
	 */
	private void centerOnScreen()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// get height and width of this dialog
		int myWidth = this.getSize().width;
		int myHeight = this.getSize().height;

		// calculate x and y points to center the dialog
		int xPos = (screenSize.width - myWidth) / 2;
		int yPos = (screenSize.height - myHeight) / 2;

		// now move this dialog to x and y position
		this.setLocation(xPos, yPos);
	}

	/**
	 * ErrorMessage to show when name or serial is wrong
	 */
	private void showErrorMessage()
	{
		JOptionPane.showMessageDialog(this, "Name and/or serial is wrong!", "ERROR", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * event to care about, when a name and serial is valid.
	 * 
	 * @param name
	 *            the name of the user
	 * @param serial
	 *            the serial of the user
	 */
	private void registerUser(String name, String serial)
	{
		Simulator.setRegistration(new Registration(name, serial));

		JOptionPane.showMessageDialog(this, "Welcome " + name + ".\nThank you for registration!", "Registration confirmed",
				JOptionPane.INFORMATION_MESSAGE);
		
		JFrame_Main.getInstance().setRegisteredUser(name);
	}

	// HANDLER CLASSES

	/**
	 * Handles the click on the OK-Button
	 */
	class ActionListener_OK implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String name = nameField.getText();
			String serial = serialField.getText();

			if (Simulator.isRegistrationValid(name, serial))
			{
				registerUser(name, serial);
				
				dispose(); // end dialog
			}
			else
			{
				// show error message
				showErrorMessage();
			}
		}

	}

	/**
	 * Handles the click on the Cancel-Button
	 */
	class ActionListener_CANCEL implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose(); // just end dialog
		}

	}

	/**
	 * Handles the click on the Exit-Button
	 */
	class ActionListener_EXIT implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			System.exit(0);
		}
	}
}
