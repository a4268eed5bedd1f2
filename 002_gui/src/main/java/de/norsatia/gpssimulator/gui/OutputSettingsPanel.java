package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.Simulator;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class for the GPS-Simulator, hosting GUI components representing all dialog
 * controllers for local gps output services.
 */
public class OutputSettingsPanel extends JPanel
{
	private JPanel comPanel = null;
	private JPanel tcpPanel = null;
	private JPanel bluetoothPanel = null;
	private JPanel globalPanel = null;
	
	private JLabel comPortLabel = null;
	private JComboBox comPortCombo = null;
	private JLabel baudrateLabel = null;
	private JComboBox baudrateCombo = null;
	private JLabel databitsLabel = null;
	private JComboBox databitsCombo = null;
	private JLabel parityLabel = null;
	private JComboBox parityCombo = null;
	private JLabel stopbitsLabel = null;
	private JComboBox stopbitsCombo = null;
	private JLabel portLabel = null;
	private JSpinner portSpinner = null;
	private JLabel serviceNameLabel = null;
	private JTextField serviceNameField = null;

	private JPanel delayPanel = null;
	private JLabel millisecondsLabel = null;
	private JSpinner delaySpinner = null;

	private JPanel lineBreakPanel = null;
	private JCheckBox lfAndCrCheckBox = null;
	private ButtonGroup lineBreakGroup = null;
	private JRadioButton lfOnlyRadio = null;
	private JRadioButton crOnlyRadio = null;

	private int delayMillis = 1000;

	/**
	 * constructor
	 */
	public OutputSettingsPanel()
	{
		setName("Output settings");
		setToolTipText("do the output settings for COM, TCP/IP and Bluetooth here");
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		comPanel = new JPanel();
		tcpPanel = new JPanel();
		bluetoothPanel = new JPanel();
		globalPanel = new JPanel();

		setTitledBorder("COM port settings", comPanel);
		setTitledBorder("TCP/IP settings", tcpPanel);
		setTitledBorder("Bluetooth settings", bluetoothPanel);
		setTitledBorder("Global settings", globalPanel);

		comPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tcpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		bluetoothPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		globalPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		add(comPanel);
		add(tcpPanel);
		add(bluetoothPanel);
		add(globalPanel);

		comPortLabel = new JLabel("com port:");
		comPortCombo = new JComboBox(Simulator.getComPorts());
		baudrateLabel = new JLabel("baudrate:");
		baudrateCombo = new JComboBox(Simulator.getBaudrates());
		databitsLabel = new JLabel("databits:");
		databitsCombo = new JComboBox(Simulator.getDatabits());
		parityLabel = new JLabel("parity:");
		parityCombo = new JComboBox(Simulator.getParities());
		stopbitsLabel = new JLabel("stopbits:");
		stopbitsCombo = new JComboBox(Simulator.getStopbits());
		baudrateCombo.setSelectedIndex(2);

		comPortCombo.setToolTipText("select a com port for the local gps output service");
		baudrateCombo.setToolTipText("select a baudrate for the selected com port");
		databitsCombo.setToolTipText("select the number of databits for the selected com port");
		parityCombo.setToolTipText("select a parity for the selected com port");
		stopbitsCombo.setToolTipText("select the number of stopbits for the selected com port");

		comPanel.add(comPortLabel);
		comPanel.add(comPortCombo);
		comPanel.add(baudrateLabel);
		comPanel.add(baudrateCombo);
		comPanel.add(databitsLabel);
		comPanel.add(databitsCombo);
		comPanel.add(parityLabel);
		comPanel.add(parityCombo);
		comPanel.add(stopbitsLabel);
		comPanel.add(stopbitsCombo);

		portLabel = new JLabel("port:");
		portSpinner = new JSpinner(new SpinnerNumberModel(2323, 1024, 65535, 1));
		portSpinner.setEditor(new JSpinner.NumberEditor(portSpinner, "#####"));
		portSpinner.setToolTipText("enter the port for the local gps output service");
		tcpPanel.add(portLabel);
		tcpPanel.add(portSpinner);
		
		
		serviceNameLabel = new JLabel("Bluetooth service name:");
		serviceNameField = new JTextField("Brightpath GPS Simulator");
		serviceNameField.setColumns(25);
		serviceNameField.setToolTipText("enter a service name for the local Bluetooth output service");
		bluetoothPanel.add(serviceNameLabel);
		bluetoothPanel.add(serviceNameField);
		
		
		delayPanel = new JPanel();
		setTitledBorder("Delay between Positions", delayPanel);
		millisecondsLabel = new JLabel("Milliseconds:");
		delaySpinner = new JSpinner(new SpinnerNumberModel(delayMillis, 100, 60000, 100));
		delaySpinner.setEditor(new JSpinner.NumberEditor(delaySpinner, "#####"));
		delaySpinner.addChangeListener(new ChangeListener_JSpinner_DelayBetweenPositions());
		delayPanel.add(millisecondsLabel);
		delayPanel.add(delaySpinner);

		globalPanel.add(delayPanel);

		lineBreakPanel = new JPanel();
		setTitledBorder("Line Breaks", lineBreakPanel);
		lineBreakPanel.setLayout(new BoxLayout(lineBreakPanel, BoxLayout.Y_AXIS));
		lineBreakPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		lfAndCrCheckBox = new JCheckBox("Line Feed and Carriage Return");
		lfAndCrCheckBox.setSelected(false);
		lfAndCrCheckBox.addActionListener(new AbstractAction_JCheckBox_lf_and_cr());

		lfOnlyRadio = new JRadioButton("Line Feed Only");
		lfOnlyRadio.setSelected(true);
		lfOnlyRadio.addActionListener(new AbstractAction_JRadioButton_lr_cr());

		crOnlyRadio = new JRadioButton("Carriage Return Only");
		crOnlyRadio.addActionListener(new AbstractAction_JRadioButton_lr_cr());
		crOnlyRadio.setSelected(false);

		lineBreakGroup = new ButtonGroup();
		lineBreakGroup.add(lfOnlyRadio);
		lineBreakGroup.add(crOnlyRadio);

		setLineEndingsEnabled(!lfAndCrCheckBox.isSelected());

		lineBreakPanel.add(lfAndCrCheckBox);
		lineBreakPanel.add(lfOnlyRadio);
		lineBreakPanel.add(crOnlyRadio);

		globalPanel.add(lineBreakPanel);

	}

	/**
	 * Enable or disable line-ending radio buttons depending on whether the
	 * "Line Feed and Carriage Return" checkbox is selected.
	 * When the checkbox is selected the radio buttons are irrelevant and must
	 * be greyed out.
	 */
	void setLineEndingsEnabled(boolean enable)
	{
		if (lfOnlyRadio != null && crOnlyRadio != null)
		{
			lfOnlyRadio.setEnabled(enable);
			crOnlyRadio.setEnabled(enable);
		}
	}
	

	public int getComPortIndex()
	{
		return comPortCombo.getSelectedIndex();
	}
	
	public int getBaudrateIndex()
	{
		return baudrateCombo.getSelectedIndex();
	}
	
	public int getDatabitsIndex()
	{
		return databitsCombo.getSelectedIndex();
	}
	
	public int getParityIndex()
	{
		return parityCombo.getSelectedIndex();
	}
	
	public int getStopbitsIndex()
	{
		return stopbitsCombo.getSelectedIndex();
	}

	public int getPort()
	{
		return ((Integer)portSpinner.getValue()).intValue();
	}
	public String getServiceName()
	{
		String str = serviceNameField.getText();
		return str.replace(' ', '_');
	}
	public int getDelay()
	{
		return delayMillis;
	}
	
	/**
	 * Enables/disables the COM, TCP/IP and Bluetooth controls according with
	 * boolean parameter <code>isEnabled</code>. The delay and line break
	 * controls stay unchanged.
	 * 
	 * @param isEnabled
	 */
	public void enable(boolean isEnabled)
	{
		comPortLabel.setEnabled(isEnabled);
		comPortCombo.setEnabled(isEnabled);
		baudrateLabel.setEnabled(isEnabled);
		baudrateCombo.setEnabled(isEnabled);
		databitsLabel.setEnabled(isEnabled);
		databitsCombo.setEnabled(isEnabled);
		parityLabel.setEnabled(isEnabled);
		parityCombo.setEnabled(isEnabled);
		stopbitsLabel.setEnabled(isEnabled);
		stopbitsCombo.setEnabled(isEnabled);

		portLabel.setEnabled(isEnabled);
		portSpinner.setEnabled(isEnabled);
		
		serviceNameLabel.setEnabled(isEnabled);
		serviceNameField.setEnabled(isEnabled);
	}
	
	private void applyLineEndings()
	{
        if (lfAndCrCheckBox.isSelected())
		{
			Simulator.setLineFeed(true);
			Simulator.setCarriageReturn(true);
		}
		else if (lfOnlyRadio.isSelected())
		{
			Simulator.setLineFeed(true);
			Simulator.setCarriageReturn(false);
		}
		else if (crOnlyRadio.isSelected())
		{
			Simulator.setLineFeed(false);
			Simulator.setCarriageReturn(true);
		}
	}
	
	/**
	 * adds a titled border to the panel that fits to the look and feel
	 * 
	 * @param title
	 * @param panel
	 *            the panel which shall get the border
	 */
	private void setTitledBorder(String title, JPanel panel)
	{
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
	}

	/**
	 * ChangeListener for the spinner selecting the delay betweeen positions.
	 */
	class ChangeListener_JSpinner_DelayBetweenPositions implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			delayMillis = ((Integer)delaySpinner.getValue()).intValue();
			Simulator.setDelay((long)delayMillis);
		}
	};

	class AbstractAction_JRadioButton_lr_cr extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			applyLineEndings();
		}
	}

	/**
	 * AbstractAction for the checkbox selecting line feed and carriage return.
	 */
	class AbstractAction_JCheckBox_lf_and_cr extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			setLineEndingsEnabled(!lfAndCrCheckBox.isSelected());
			applyLineEndings();
		}
		
	};

}
