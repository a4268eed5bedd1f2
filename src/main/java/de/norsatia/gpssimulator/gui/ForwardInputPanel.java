package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.awt.FlowLayout;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Panel to enter settings for forwarded input (COM or TCP/IP).
 *
 */
public class ForwardInputPanel extends JPanel {

    // defining input type
    private JPanel connectionTypePanel = new JPanel();
    /**
     * Grouping the two radios makes them mutually exclusive, so at most one is selected and
     * getConnectionType can tell COM from TCP/IP.
     */
    private ButtonGroup connectionGroup = new ButtonGroup();
    private JRadioButton comRadio = new JRadioButton("COM");
    private JRadioButton tcpRadio = new JRadioButton("TCP/IP");

    // TCP/IP panel
    private JPanel tcpPanel = new JPanel();
    private JLabel serverLabel = new JLabel("server name/ip:");
    private JTextField serverField = new JTextField("127.0.0.1");
    private JLabel portLabel = new JLabel("port:");
    /**
     * Default port 2324, limited to 1024–65535. The model is built from int arguments, so its
     * values are Integer, which the cast in getPort relies on.
     */
    private JSpinner portSpinner = new JSpinner(new SpinnerNumberModel(2324, 1024, 65535, 1));

    // COM panel
    private JPanel comPanel = new JPanel();
    private JLabel comPortLabel = new JLabel("com port:");
    private JComboBox<String> comPortCombo = new JComboBox<>(SimulatorFacade.getComPorts());
    private JLabel baudrateLabel = new JLabel("baudrate:");
    private JComboBox<String> baudrateCombo = new JComboBox<>(SimulatorFacade.getBaudRateLabels());
    private JLabel dataBitsLabel = new JLabel("databits:");
    private JComboBox<String> dataBitsCombo = new JComboBox<>(SimulatorFacade.getDataBitLabels());
    private JLabel parityLabel = new JLabel("parity:");
    private JComboBox<String> parityCombo = new JComboBox<>(SimulatorFacade.getParityLabels());
    private JLabel stopBitsLabel = new JLabel("stopbits:");
    private JComboBox<String> stopBitsCombo = new JComboBox<>(SimulatorFacade.getStopBitLabels());

    /**
     * Creates a new ForwardInputPanel object.
     */
    public ForwardInputPanel() {
        // The name and tool tip are set on the panel itself, so a container that shows panels by
        // name or tool tip picks these up.
        setName("Forwarded input");
        setToolTipText("do the forward input settings here");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        connectionTypePanel.setLayout(new BoxLayout(connectionTypePanel, BoxLayout.X_AXIS));

        // defining radio buttons
        connectionGroup.add(comRadio);
        connectionGroup.add(tcpRadio);
        connectionTypePanel.add(Box.createHorizontalGlue());
        connectionTypePanel.add(comRadio);
        connectionTypePanel.add(tcpRadio);
        connectionTypePanel.add(Box.createHorizontalGlue());
        // doClick selects COM at start-up, so a connection type is selected before the user
        // touches the radios.
        comRadio.doClick();
        comRadio.setToolTipText("select a COM port as forwarded device");
        tcpRadio.setToolTipText("select a GPS deamon over TCP/IP as forwarded device");
        add(connectionTypePanel);

        // setting default values for COM port
        baudrateCombo.setSelectedIndex(2);

        serverField.setColumns(8);
        // The "#####" pattern shows the port without grouping separators, e.g. 2324 rather than
        // "2,324". Five digits are enough for the maximum of 65535.
        portSpinner.setEditor(new JSpinner.NumberEditor(portSpinner, "#####"));

        // setting the tool tips
        serverField.setToolTipText("enter the gpsd servername or IP address here");
        portSpinner.setToolTipText("enter the port for the gpsd here");
        comPortCombo.setToolTipText("select a com port for gps input");
        baudrateCombo.setToolTipText("select a baudrate for the selected com port");
        dataBitsCombo.setToolTipText("select the number of databits for the selected com port");
        parityCombo.setToolTipText("select a parity for the selected com port");
        stopBitsCombo.setToolTipText("select the number of stopbits for the selected com port");

        // defining COM panel
        styleSection("COM port settings", comPanel);
        comPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        comPanel.add(comPortLabel);
        comPanel.add(comPortCombo);
        comPanel.add(baudrateLabel);
        comPanel.add(baudrateCombo);
        comPanel.add(dataBitsLabel);
        comPanel.add(dataBitsCombo);
        comPanel.add(parityLabel);
        comPanel.add(parityCombo);
        comPanel.add(stopBitsLabel);
        comPanel.add(stopBitsCombo);
        add(comPanel);

        // defining TCP/IP panel
        styleSection("TCP/IP settings", tcpPanel);
        tcpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tcpPanel.add(serverLabel);
        tcpPanel.add(serverField);
        tcpPanel.add(portLabel);
        tcpPanel.add(portSpinner);
        add(tcpPanel);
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
     * Returns the server name entered in the server field.
     */
    public String getServerName() {
        return serverField.getText();
    }

    /**
     * Returns the port entered in the port spinners.
     */
    public int getPort() {
        // The cast holds because the spinner model was built from int values.
        return ((Integer) portSpinner.getValue()).intValue();
    }

    /**
     * Returns the type of the selected connection (0 is COM, 1 is TCP/IP)
     */
    public byte getConnectionType() {
        // This scans the group rather than reading a single radio. If neither radio is selected,
        // the result stays 0, the same as COM.
        Enumeration<AbstractButton> buttons = connectionGroup.getElements();
        int returnValue = 0;

        while (buttons.hasMoreElements()) {
            Object tmp = buttons.nextElement();

            if ((tmp == comRadio) && comRadio.isSelected()) {
                returnValue = 0;
            }

            if ((tmp == tcpRadio) && tcpRadio.isSelected()) {
                returnValue = 1;
            }
        }

        // Only 0 (COM) or 1 (TCP/IP) can be returned.
        return (byte) returnValue;
    }

    /**
     * Enables or disables all contained components.
     */
    public void enable(boolean enabled) {
        // enabling radio buttons
        comRadio.setEnabled(enabled);
        // This overrides the deprecated Component.enable(boolean), which Component.setEnabled
        // delegates to. A setEnabled call on this panel therefore also ends up here. Because super
        // is not called, the panel's own enabled flag is left unchanged.
        tcpRadio.setEnabled(enabled);

        // enabling COM port controls
        comPortLabel.setEnabled(enabled);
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
        serverLabel.setEnabled(enabled);
        portLabel.setEnabled(enabled);
        serverField.setEnabled(enabled);
        portSpinner.setEnabled(enabled);
    }

    /**
     * Gives the panel a titled border with an inner padding.
     */
    private void styleSection(String title, JPanel panel) {
        // The empty border adds 10 pixels of padding on each side, inside the titled frame.
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }
}
