package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.SimulatorFacade;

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
 * Panel to enter settings for COM, TCP/IP or Bluetooth output.
 */
public class OutputSettingsPanel extends JPanel {

    // panels
    private JPanel comSettingsPanel = null;
    private JPanel tcpSettingsPanel = null;
    private JPanel bluetoothSettingsPanel = null;
    private JPanel globalSettingsPanel = null;

    // components
    // COM port
    // defining labels, textfields and combo boxes
    private JLabel comPortLabel = null;
    private JComboBox<String> comPortCombo = null;
    private JLabel baudrateLabel = null;
    private JComboBox<String> baudrateCombo = null;
    private JLabel dataBitsLabel = null;
    private JComboBox<String> dataBitsCombo = null;
    private JLabel parityLabel = null;
    private JComboBox<String> parityCombo = null;
    private JLabel stopBitsLabel = null;
    private JComboBox<String> stopBitsCombo = null;

    // TCP/IP
    // defining labels, textfields and numeric spinner
    private JLabel portLabel = null;
    private JSpinner portSpinner = null;

    // Bluetooth
    // defining labels and textfields
    private JLabel serviceNameLabel = null;
    private JTextField serviceNameField = null;

    // Global
    // defining labels, textfields and numeric spinner
    private JLabel delayLabel = null;
    private JSpinner delaySpinner = null;
    private JLabel delayUnitLabel = null;

    // Line breaks
    private JPanel lineBreakPanel = null;
    private JCheckBox lfAndCrCheckBox = null;
    private ButtonGroup lineBreakGroup = null;
    private JRadioButton lfOnlyRadio = null;
    private JRadioButton crOnlyRadio = null;

    // other members
    /** Delay between positions in milli seconds, default is 1000 ms. */
    private int delayMillis = 1000;

    /**
     * Creates a new OutputSettingsPanel object.
     */
    public OutputSettingsPanel() {
        // The BoxLayout stacks the four sections vertically, in the order they are added below.
        super();
        setName("Output settings");
        setToolTipText("do the output settings for COM, TCP/IP and Bluetooth here");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // defining panels
        comSettingsPanel = new JPanel();
        tcpSettingsPanel = new JPanel();
        bluetoothSettingsPanel = new JPanel();
        globalSettingsPanel = new JPanel();

        styleSection("COM port settings", comSettingsPanel);
        styleSection("TCP/IP settings", tcpSettingsPanel);
        styleSection("Bluetooth settings", bluetoothSettingsPanel);
        styleSection("Global settings", globalSettingsPanel);

        comSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tcpSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        bluetoothSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        globalSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The order of these calls fixes the top-to-bottom order of the sections.
        add(comSettingsPanel);
        add(tcpSettingsPanel);
        add(bluetoothSettingsPanel);
        add(globalSettingsPanel);

        // COM port settings
        // defining labels, textfields and combo boxes
        comPortLabel = new JLabel("com port:");
        comPortCombo = new JComboBox<String>(SimulatorFacade.getComPorts());
        baudrateLabel = new JLabel("baudrate:");
        baudrateCombo = new JComboBox<String>(SimulatorFacade.getBaudRateLabels());
        dataBitsLabel = new JLabel("databits:");
        dataBitsCombo = new JComboBox<String>(SimulatorFacade.getDataBitLabels());
        parityLabel = new JLabel("parity:");
        parityCombo = new JComboBox<String>(SimulatorFacade.getParityLabels());
        stopBitsLabel = new JLabel("stopbits:");
        stopBitsCombo = new JComboBox<String>(SimulatorFacade.getStopBitLabels());

        // setting default values
        baudrateCombo.setSelectedIndex(2);

        // setting the tool tips
        comPortCombo.setToolTipText("select a com port for the local gps output service");
        baudrateCombo.setToolTipText("select a baudrate for the selected com port");
        dataBitsCombo.setToolTipText("select the number of databits for the selected com port");
        parityCombo.setToolTipText("select a parity for the selected com port");
        stopBitsCombo.setToolTipText("select the number of stopbits for the selected com port");

        // adding to panel
        comSettingsPanel.add(comPortLabel);
        comSettingsPanel.add(comPortCombo);
        comSettingsPanel.add(baudrateLabel);
        comSettingsPanel.add(baudrateCombo);
        comSettingsPanel.add(dataBitsLabel);
        comSettingsPanel.add(dataBitsCombo);
        comSettingsPanel.add(parityLabel);
        comSettingsPanel.add(parityCombo);
        comSettingsPanel.add(stopBitsLabel);
        comSettingsPanel.add(stopBitsCombo);

        // TCP/IP settings
        // defining labels, textfields and numeric spinner
        portLabel = new JLabel("port:");
        // Default port 2323, limited to 1024–65535. This differs from the forwarded-input default
        // of 2324.
        portSpinner = new JSpinner(new SpinnerNumberModel(2323, 1024, 65535, 1));

        // "#####" prints the port without grouping separators; five digits cover the maximum of
        // 65535.
        portSpinner.setEditor(new JSpinner.NumberEditor(portSpinner, "#####"));

        // setting the tool tips
        portSpinner.setToolTipText("enter the port for the local gps output service");

        // adding to panel
        tcpSettingsPanel.add(portLabel);
        tcpSettingsPanel.add(portSpinner);

        // Bluetooth settings
        // defining labels and textfields
        serviceNameLabel = new JLabel("Bluetooth service name:");
        serviceNameField = new JTextField("Demo GPS Simulator");
        // 25 columns leave room for the default name without resizing.
        serviceNameField.setColumns(25);

        // setting the tool tips
        serviceNameField.setToolTipText("enter a service name for the local Bluetooth output service");

        // adding to panel
        bluetoothSettingsPanel.add(serviceNameLabel);
        bluetoothSettingsPanel.add(serviceNameField);

        // Global settings
        // defining labels, textfields and numeric spinner
        delayLabel = new JLabel("Delay between positions:");
        // The spinner starts at delayMillis (1000 ms) and allows 100–60000 ms in steps of 100. The
        // facade receives a value only after the first change, through the listener.
        delaySpinner = new JSpinner(new SpinnerNumberModel(delayMillis, 100, 60000, 100));

        delaySpinner.setEditor(new JSpinner.NumberEditor(delaySpinner, "#####"));
        delaySpinner.addChangeListener(new ChangeListener_JSpinner_DelayBetweenPositions());
        delayUnitLabel = new JLabel("(in milliseconds)");

        // adding to panel
        globalSettingsPanel.add(delayLabel);
        globalSettingsPanel.add(delaySpinner);
        globalSettingsPanel.add(delayUnitLabel);

        // Line breaks: line feed only (default), carriage return only, or both
        lineBreakPanel = new JPanel();
        styleSection("Line Breaks", lineBreakPanel);
        lineBreakPanel.setLayout(new BoxLayout(lineBreakPanel, BoxLayout.Y_AXIS));
        lineBreakPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        lfAndCrCheckBox = new JCheckBox("Line Feed and Carriage Return");
        lfAndCrCheckBox.setSelected(false);
        lfAndCrCheckBox.addActionListener(new AbstractAction_JCheckBox_lf_and_cr());

        lfOnlyRadio = new JRadioButton("Line Feed Only");
        lfOnlyRadio.setSelected(true);
        lfOnlyRadio.addActionListener(new AbstractAction_JRadioButton_lf_cr());

        crOnlyRadio = new JRadioButton("Carriage Return Only");
        crOnlyRadio.addActionListener(new AbstractAction_JRadioButton_lf_cr());
        crOnlyRadio.setSelected(false);

        lineBreakGroup = new ButtonGroup();
        lineBreakGroup.add(lfOnlyRadio);
        lineBreakGroup.add(crOnlyRadio);

        setLineEndingsEnabled(!lfAndCrCheckBox.isSelected());

        lineBreakPanel.add(lfAndCrCheckBox);
        lineBreakPanel.add(lfOnlyRadio);
        lineBreakPanel.add(crOnlyRadio);

        globalSettingsPanel.add(lineBreakPanel);
    }

    /**
     * Enable or disable line-ending radio buttons depending on whether the
     * "Line Feed and Carriage Return" checkbox is selected.
     * When the checkbox is selected the radio buttons are irrelevant and must
     * be greyed out.
     */
    void setLineEndingsEnabled(boolean enable) {
        if (lfOnlyRadio != null && crOnlyRadio != null) {
            lfOnlyRadio.setEnabled(enable);
            crOnlyRadio.setEnabled(enable);
        }
    }

    /**
     * Returns the selected index for the com port combo box.
     */
    public int getComPortIndex() {
        return comPortCombo.getSelectedIndex();
    }

    /**
     * Returns the selected index for the baudrate combo box.
     */
    public int getBaudrateIndex() {
        return baudrateCombo.getSelectedIndex();
    }

    /**
     * Returns the selected index for the databits combo box.
     */
    public int getDataBitsIndex() {
        return dataBitsCombo.getSelectedIndex();
    }

    /**
     * Returns the selected index for the parity combo box.
     */
    public int getParityIndex() {
        return parityCombo.getSelectedIndex();
    }

    /**
     * Returns the selected index for the stop bits combo box.
     */
    public int getStopBitsIndex() {
        return stopBitsCombo.getSelectedIndex();
    }

    /**
     * Returns the port entered in the port spinner.
     */
    public int getPort() {
        // The cast holds because the spinner model was built from int values.
        return ((Integer) portSpinner.getValue()).intValue();
    }

    /**
     * Returns the Bluetooth service name entered in the according textfield, " " is replaced by "_".
     */
    public String getServiceName() {
        // Only plain spaces are replaced, e.g. "Demo GPS Simulator" becomes "Demo_GPS_Simulator".
        // Tabs and other whitespace are kept.
        return serviceNameField.getText().replace(' ', '_');
    }

    /**
     * Returns  delay in milliseconds between positions.
     */
    public int getDelayMillis() {
        // Returns the last value stored by the listener, which is 1000 until the spinner is first
        // changed.
        return delayMillis;
    }

    /**
     * Enables or disables all contained components.
     */
    public void enable(boolean enabled) {
        // enabling COM port controls
        comPortLabel.setEnabled(enabled);
        // Like in the other panels, this overrides Component.enable(boolean), so setEnabled lands
        // here too. The delay label and spinner are not touched and keep their state.
        comPortCombo.setEnabled(enabled);
        baudrateLabel.setEnabled(enabled);
        baudrateCombo.setEnabled(enabled);
        dataBitsLabel.setEnabled(enabled);
        dataBitsCombo.setEnabled(enabled);
        parityLabel.setEnabled(enabled);
        parityCombo.setEnabled(enabled);
        stopBitsLabel.setEnabled(enabled);
        stopBitsCombo.setEnabled(enabled);

        // enabling TCP/IP controls
        portLabel.setEnabled(enabled);
        portSpinner.setEnabled(enabled);

        // enabling Bluetooth controls
        serviceNameLabel.setEnabled(enabled);
        serviceNameField.setEnabled(enabled);
    }

    private void applyLineEndings() {
        if (lfAndCrCheckBox.isSelected()) {
            SimulatorFacade.setLineFeed(true);
            SimulatorFacade.setCarriageReturn(true);
        } else if (lfOnlyRadio.isSelected()) {
            SimulatorFacade.setLineFeed(true);
            SimulatorFacade.setCarriageReturn(false);
        } else if (crOnlyRadio.isSelected()) {
            SimulatorFacade.setLineFeed(false);
            SimulatorFacade.setCarriageReturn(true);
        }
    }

    /**
     * Gives the panel a titled border with an inner padding.
     */
    private void styleSection(String title, JPanel panel) {
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }

    /**
     * Listener to be notified when the delay between positions is changed.
     *
     */
    class ChangeListener_JSpinner_DelayBetweenPositions implements ChangeListener {
        private final OutputSettingsPanel owner;

        /**
         * Creates a new ChangeListener_JSpinner_DelayBetweenPositions object.
         */
        ChangeListener_JSpinner_DelayBetweenPositions() {
            owner = OutputSettingsPanel.this;
        }

        public void stateChanged(ChangeEvent e) {
            // Keeps the field and the facade in step. The cast holds because the model was built
            // from int values.
            owner.delayMillis = ((Integer) owner.delaySpinner.getValue()).intValue();
            SimulatorFacade.setDelayMillis(owner.delayMillis);
        }
    }

    class AbstractAction_JRadioButton_lf_cr extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            applyLineEndings();
        }
    }

    /**
     * AbstractAction for the checkbox selecting line feed and carriage return.
     */
    class AbstractAction_JCheckBox_lf_and_cr extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            setLineEndingsEnabled(!lfAndCrCheckBox.isSelected());
            applyLineEndings();
        }
    }
}
