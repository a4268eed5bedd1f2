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

/**
 * A class for the GPS-Simulator, hosting GUI components representing all dialog
 * controllers for logfile input.
 */
public class LogfileInputPanel extends JPanel
{
	private JPanel topPanel = new JPanel();

	private JCheckBox loopCheckBox = new JCheckBox("Loop");
	private JPanel centerPanel = new JPanel();
	private JFileChooser fileChooser = new JFileChooser(new File(File.separator));
	private JButton selectButton = new JButton("Select logfile...");
	private JLabel fileLabel = new JLabel("no file set!");
	
	private File logfile = null;
	private boolean loop = false;

	/**
	 * Constructor.
	 */
	public LogfileInputPanel()
	{
		setName("Logfile input");
		setToolTipText("do the logfile input settings here");
		setLayout(new BorderLayout());
		
		topPanel.setLayout(new FlowLayout());
		loopCheckBox.addActionListener(new ActionListener_Loop());
		loopCheckBox.setToolTipText("check this, so the logfile will be restarted " + "when it's end is reached");
		topPanel.add(loopCheckBox);
		add(topPanel, BorderLayout.NORTH);
		
		centerPanel.setLayout(new FlowLayout());
		add(centerPanel, BorderLayout.CENTER);

		selectButton.setToolTipText("click here to select a logfile");
		fileLabel.setToolTipText("the selected logfile");
		selectButton.addActionListener(new ActionListener_SelectLogfile());

		topPanel.add(selectButton);
		centerPanel.add(fileLabel);
	}

	/**
	 * Returns the logfile object.
	 * 
	 * @return the logfile. <code>null</code> if no valid file has been
	 *         selected.
	 */
	public File getLogfile()
	{
		return logfile;
	}

	/**
	 * Returns the current state of the loop checkbox.
	 * 
	 * @return loop state
	 */
	public boolean isLoop()
	{
		return loop;
	}

	/**
	 * Sets the name of the logfile.
	 * Does not change anything, if name = <code>null</code>
	 * 
	 * @param logfileName
	 */
	public void setFileName(String logfileName)
	{
		if (logfileName != null)
			fileLabel.setText(logfileName);
	}

	/**
	 * Enables/disables the content of the panel.
	 * 
	 * @param isEnabled
	 */
	public void enable(boolean isEnabled)
	{
		fileLabel.setEnabled(isEnabled);
		selectButton.setEnabled(isEnabled);
		loopCheckBox.setEnabled(isEnabled);
	}

	/**
	 * Opens a FileChooser to select the log-file
	 */
	public class ActionListener_SelectLogfile implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			switch (fileChooser.showOpenDialog(JFrame_Main.getInstance()))
			{
				case JFileChooser.APPROVE_OPTION:
					File newLogfile = fileChooser.getSelectedFile();
					if (newLogfile == null || newLogfile.exists() == false || newLogfile.isFile() == false
							|| newLogfile.canRead() == false)
					{
						MessageDialog.show("File not valid!");
					}
					else
					{
						logfile = newLogfile;
						setFileName(newLogfile.getAbsolutePath());
						System.out.println(newLogfile.getAbsolutePath());
					}
					break;
				case JFileChooser.CANCEL_OPTION:
					break;
			}
		}
	}

	/**
	 * Stores the state of the loop checkbox
	 */
	public class ActionListener_Loop implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			loop = loopCheckBox.isSelected();
		}
	}
}
