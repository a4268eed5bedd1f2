/*
 * Builds and runs the simulator's single main window: a toolbar selects the input source, holds
 * the start and stop buttons and switches the COM, TCP/IP and Bluetooth outputs, tabs hold the
 * input and settings panels, and a status bar shows the latest fix. main sets the look and feel,
 * initializes the drivers, obtains the singleton and calls initialize before showing the window,
 * because initialize builds every component and the NMEA monitor dialog. The constructor registers
 * the frame as the SimulatorFacade listener, so the simulator pushes sentences, client counts,
 * status text and stop notices back through showSentence, showSentences, setClientCount,
 * showStatus and notifyStopped. startSimulation configures the chosen input and locks the
 * controls, and stopSimulation unlocks them again.
 */
package de.norsatia.gpssimulator.gui;

import de.norsatia.gpslib.core.GgaSentence;
import de.norsatia.gpslib.core.GllSentence;
import de.norsatia.gpslib.core.NmeaBase;
import de.norsatia.gpslib.core.NmeaSentence;
import de.norsatia.gpslib.core.RmaSentence;
import de.norsatia.gpslib.core.RmcSentence;
import de.norsatia.gpslib.core.Units;
import de.norsatia.gpssimulator.core.SimulatorFacade;
import de.norsatia.gpssimulator.core.SimulatorListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import net.tallabex.gis.microcore.FixedMath;

/**
 * Main window. Controls GUI <=> Simulator.
 */
public class JFrame_Main extends JFrame implements SimulatorListener {

    /**
     * Created lazily by getInstance. Other panels, such as the map panel, reach the window through
     * it.
     */
    private static JFrame_Main instance = null;
    /**
     * Set to 810 by 600 in the constructor and used for both the size and the bounds.
     */
    private static Dimension windowSize = null;

    /**
     * Selects metres and m/s or feet and mph for the height and speed labels in showSentence.
     * Changed through setMetric.
     */
    private boolean metric = true;

    // GUI components
    private JPanel mainPanel = null;

    private JToolBar toolBar = null;
    /**
     * Groups the three input radios so that selecting one deselects the others. startSimulation
     * walks this group to find the active source.
     */
    private ButtonGroup inputGroup = null;
    private JRadioButton manualRadio = null;
    private JRadioButton logfileRadio = null;
    private JRadioButton forwardRadio = null;
    private JRadioButton spareRadio = null;
    /**
     * Starts disabled. An output toggle being switched on or stopSimulation enables it.
     */
    private JButton startButton = null;
    private JButton stopButton = null;
    private JToggleButton comToggle = null;
    private JToggleButton tcpipToggle = null;
    private JToggleButton bluetoothToggle = null;

    private JTabbedPane tabs = null;
    /**
     * The manual input panel. getLocationPanel exposes it so map clicks can set its position.
     */
    private ManualInputPanel locationPanel = null;
    private MapInputPanel mapPanel = null;
    private LogfileInputPanel logfilePanel = null;
    private ForwardInputPanel forwardPanel = null;
    private MappedWaypointPanel mappedWaypointPanel = null;
    private OutputSettingsPanel outputSettingsPanel = null;
    private ProgramSettingsPanel programSettingsPanel = null;

    private ImageIcon logoIcon = null;
    private ImageIcon fixIcon = null;
    private ImageIcon waypointIcon = null;
    private ImageIcon waypointLogIcon = null;
    private ImageIcon waypointForwardIcon = null;
    private ImageIcon worldIcon = null;

    private JToolBar statusBar = null;
    private JPanel latitudePanel = null;
    private JPanel longitudePanel = null;
    private JPanel heightSpeedPanel = null;
    private JPanel nmeaPanel = null;
    private JPanel registerPanel = null;
    private JPanel headingPanel = null;
    private JPanel datePanel = null;
    private JPanel timePanel = null;
    private JPanel clientsPanel = null;
    private JPanel nmeaTogglePanel = null;

    private JLabel latitudeLabel = null;
    private JLabel longitudeLabel = null;
    private JLabel heightLabel = null;
    private JLabel speedLabel = null;
    private JLabel nmeaLabel = null;
    private JButton registerButton = null;
    private JLabel headingLabel = null;
    private JLabel satellitesLabel = null;
    private JLabel dateLabel = null;
    private JLabel timeLabel = null;
    private JLabel clientsLabel = null;
    private JToggleButton nmeaToggle = null;

    /**
     * Null until initialize runs. showSentences, stopSimulation and the NMEA toggle listener all
     * dereference it, so initialize must have been called first.
     */
    private NmeaOutputDialog nmeaMonitor = null;

    /**
     * Private, so frames come only from getInstance. It loads icons and window properties but
     * creates no components, which is left to initialize.
     */
    private JFrame_Main() {

        // Icons are loaded as classpath resources that sit beside this class.
        logoIcon = new ImageIcon(JFrame_Main.class.getResource("gps_sim_logo_16x16.png"));
        fixIcon = new ImageIcon(JFrame_Main.class.getResource("waypoint_fix_16x16.png"));
        waypointIcon = new ImageIcon(JFrame_Main.class.getResource("waypoint_16x16.png"));
        waypointLogIcon = new ImageIcon(JFrame_Main.class.getResource("waypoint_log_16x16.png"));
        waypointForwardIcon = new ImageIcon(JFrame_Main.class.getResource("waypoint_ff_16x16.png"));
        worldIcon = new ImageIcon(JFrame_Main.class.getResource("gpssim_world_16x16.png"));

        // Closing the window ends the whole application.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JFrame_Main.windowSize = new Dimension(810, 600);
        this.setSize(JFrame_Main.windowSize);
        // Places the window 10 pixels from the screen's top-left corner at the same 810 by 600
        // size.
        this.setBounds(10, 10, JFrame_Main.windowSize.width, JFrame_Main.windowSize.height);
        this.setIconImage(new ImageIcon(JFrame_Main.class.getResource("gps_sim_logo_16x16.png")).getImage());

        // Ask for callbacks
        SimulatorFacade.setListener(this);

        // The title depends on the license. showRegistered later resets it to the plain title.
        if (SimulatorFacade.getLicense().isTrial()) {
            this.setName("Example GPS Simulator [demo version]");
            this.setTitle("Example GPS Simulator [demo version]");
        } else {
            this.setName("Example GPS Simulator");
            this.setTitle("Example GPS Simulator");
        }
    }

    /**
     * Creates the frame on the first call and returns that same frame on every later call.
     */
    public static JFrame_Main getInstance() {
        if (JFrame_Main.instance == null) {
            JFrame_Main.instance = new JFrame_Main();
        }
        return JFrame_Main.instance;
    }

    /**
     * Order matters: buildLayout creates nmeaToggle, which the dialog takes. stopSimulation and
     * showSentences then use nmeaMonitor.
     */
    public void initialize()
    {
        // Builds the toolbar, tabs and status bar. nmeaToggle exists only after this returns.
        buildLayout();

        // Dialogs
        nmeaMonitor = new NmeaOutputDialog(nmeaToggle);
    }

    /**
     * The main panel uses a BorderLayout with the toolbar at the top, the tabs in the centre and
     * the status bar at the bottom.
     */
    private void buildLayout() {
        mainPanel = new JPanel(new BorderLayout());
        this.getContentPane().add(mainPanel);

        // Menu bar
        buildMenus();

        // Menu toolbar
        buildToolBar();
        mainPanel.add(toolBar, BorderLayout.NORTH);

        // Tab panels
        buildTabs();
        mainPanel.add(tabs, BorderLayout.CENTER);

        // Status bar
        buildStatusBar();
        mainPanel.add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * Adds nothing, so the window has no menu bar.
     */
    private void buildMenus()
    {
    }

    private void buildToolBar()
    {
        // A fixed, non-floating toolbar whose BorderLayout puts the input radios west, the start
        // and stop buttons centre and the output toggles east.
        toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.setLayout(new BorderLayout());

        JPanel inputPanel = new JPanel();
        {
            inputGroup = new ButtonGroup();

            // The radio carries no text. The icons added after it identify the input mode.
            manualRadio = new JRadioButton("");
            manualRadio.setToolTipText("select manual input");
            inputGroup.add(manualRadio);
            inputPanel.add(manualRadio);
            inputPanel.add(new JLabel(new ImageIcon(JFrame_Main.class.getResource("waypoint_fix_16x16.png"))));
            inputPanel.add(new JLabel("/"));
            inputPanel.add(new JLabel(new ImageIcon(JFrame_Main.class.getResource("waypoint_16x16.png"))));

            logfileRadio = new JRadioButton("");
            logfileRadio.setToolTipText("select logfile input");
            inputGroup.add(logfileRadio);
            inputPanel.add(logfileRadio);
            inputPanel.add(new JLabel(new ImageIcon(JFrame_Main.class.getResource("waypoint_log_16x16.png"))));

            forwardRadio = new JRadioButton("");
            forwardRadio.setToolTipText("select forwarded input");
            inputGroup.add(forwardRadio);
            inputPanel.add(forwardRadio);
            inputPanel.add(new JLabel(new ImageIcon(JFrame_Main.class.getResource("waypoint_ff_16x16.png"))));

            inputPanel.add(new JLabel(" :input"));
        }
        toolBar.add(inputPanel, BorderLayout.WEST);

        JPanel buttonsPanel = new JPanel();
        {
            buttonsPanel.add(Box.createHorizontalGlue());

            startButton =
                    new JButton(new ImageIcon(JFrame_Main.class.getResource("start.gif")));
            startButton.addActionListener(new ActionListener_Start());
            // Enabled by the output toggle actions, so a simulation can start only after some
            // output has been switched on.
            startButton.setEnabled(false);
            startButton.setMargin(new Insets(0, 0, 0, 0));
            startButton.setToolTipText("start the simulator service");
            buttonsPanel.add(startButton);

            buttonsPanel.add(Box.createHorizontalGlue());

            buttonsPanel.add(new WebsiteLinkLabel("Example Vendor", null, "http://www.vendor.example"), BorderLayout.CENTER);

            buttonsPanel.add(Box.createHorizontalGlue());

            stopButton =
                    new JButton(new ImageIcon(JFrame_Main.class.getResource("stop.gif")));
            stopButton.addActionListener(new ActionListener_Stop());
            stopButton.setEnabled(false);
            stopButton.setMargin(new Insets(0, 0, 0, 0));
            stopButton.setToolTipText("stop the simulator service");
            buttonsPanel.add(stopButton);

            buttonsPanel.add(Box.createHorizontalGlue());
        }
        toolBar.add(buttonsPanel, BorderLayout.CENTER);

        JPanel protocolPanel = new JPanel();
        {
            protocolPanel.add(new JLabel("output: "));

            comToggle = new JToggleButton();
            // setAction gives the button its "COM" text and routes its clicks to the action.
            comToggle.setAction(new AbstractAction_StartStop_COM("COM"));
            // Set after setAction, because setAction reconfigures the tooltip from the action.
            comToggle.setToolTipText("enable/disable COM output");
            protocolPanel.add(comToggle);

            tcpipToggle = new JToggleButton();
            tcpipToggle.setAction(new AbstractAction_StartStop_TCPIP("TCP/IP"));
            tcpipToggle.setToolTipText("enable/disable TCP/IP output");
            protocolPanel.add(tcpipToggle);

            bluetoothToggle = new JToggleButton();
            bluetoothToggle.setAction(
                    new AbstractAction_StartStop_Bluetooth("Bluetooth"));
            bluetoothToggle.setToolTipText("enable/disable Bluetooth output");
            protocolPanel.add(bluetoothToggle);
        }
        toolBar.add(protocolPanel, BorderLayout.EAST);

        // Selects manual input as the default source that startSimulation will read. It must come
        // after the radio has joined inputGroup.
        manualRadio.doClick();
    }

    /**
     * Creates the input and settings panels, seeds the manual panel's defaults and adds the tabs
     * in display order.
     */
    private void buildTabs()
    {
        locationPanel = new ManualInputPanel();
        mapPanel = new MapInputPanel(this);
        logfilePanel = new LogfileInputPanel();
        forwardPanel = new ForwardInputPanel();
        mappedWaypointPanel = new MappedWaypointPanel();
        // The output settings feed the COM, TCP/IP and Bluetooth toggles and the delay used on
        // start.
        outputSettingsPanel = new OutputSettingsPanel();
        programSettingsPanel = new ProgramSettingsPanel();

        // Default values of the manual input
        locationPanel.setHeight(new Integer(2000));
        // Manual input defaults to a height of 2000, 5 satellites and system time. The date and
        // time set below are the fixed values the panel holds alongside them.
        locationPanel.setSatellites(new Integer(5));
        locationPanel.setUseSystemTime(true);
        locationPanel.setDate(new Integer(2005),
                new Integer(12),
                new Integer(14));
        locationPanel.setTime(new Integer(12),
                new Integer(25),
                new Integer(58));

        // The tab order is manual, map, logfile and forward inputs, then output settings, then
        // program settings last.
        tabs = new JTabbedPane();

        // Register the various locations modes
        tabs.addTab(locationPanel.getName(), fixIcon, locationPanel);
        tabs.addTab(mapPanel.getName(), waypointIcon, mapPanel);
        tabs.addTab(logfilePanel.getName(), waypointLogIcon, logfilePanel);
        tabs.addTab(forwardPanel.getName(), waypointForwardIcon, forwardPanel);

        // The various output modes
        tabs.addTab(outputSettingsPanel.getName(), null, outputSettingsPanel);
        // The settings are last...
        tabs.addTab(programSettingsPanel.getName(), logoIcon, programSettingsPanel);
    }

    private void buildStatusBar() {
        statusBar = new JToolBar(JToolBar.HORIZONTAL);
        statusBar.setFloatable(false);
        // Zero rows means rows are added as needed. The ten panels added below fill five columns
        // in two rows.
        statusBar.setLayout(new GridLayout(0, 5));

        latitudePanel = new JPanel();
        statusBar.add(latitudePanel);
        {
            latitudePanel.add(new JLabel("Latitude: "));
            latitudeLabel = new JLabel("000° 00.000'");
            latitudePanel.add(latitudeLabel);
        }

        longitudePanel = new JPanel();
        statusBar.add(longitudePanel);
        {
            longitudePanel.add(new JLabel("Longitude: "));
            longitudeLabel = new JLabel("000° 00.000'");
            longitudePanel.add(longitudeLabel);
        }

        heightSpeedPanel = new JPanel();
        statusBar.add(heightSpeedPanel);
        {
            heightSpeedPanel.add(new JLabel("Height: "));
            heightLabel = new JLabel("00 m ");
            heightSpeedPanel.add(heightLabel);

            heightSpeedPanel.add(new JLabel("Speed: "));
            speedLabel = new JLabel("00 m/s");
            heightSpeedPanel.add(speedLabel);
        }

        nmeaPanel = new JPanel();
        statusBar.add(nmeaPanel);
        {
            nmeaPanel.add(new JLabel("NMEA: "));
            // Starts as a red "VOID" until setNmeaValid receives an active sentence.
            nmeaLabel = new JLabel("VOID");
            nmeaLabel.setForeground(Color.RED);
            nmeaPanel.add(nmeaLabel);
        }

        registerPanel = new JPanel();
        statusBar.add(registerPanel);
        {
            registerButton = new JButton("Get it!");
            registerButton.setToolTipText("Click here to register!");
            // The same 100 by 25 size is used for preferred, minimum and maximum, so the button
            // keeps that size in its panel.
            Dimension buttonDimension = new Dimension(100, 25);
            registerButton.setPreferredSize(buttonDimension);
            registerButton.setSize(buttonDimension);
            registerButton.setMinimumSize(buttonDimension);
            registerButton.setMaximumSize(buttonDimension);
            registerButton.addActionListener(new ActionListener_Register());
            registerPanel.add(registerButton);

            // Licensed copies show the licensee instead of the register button
            if (!SimulatorFacade.getLicense().isTrial()) {
                showRegistered(SimulatorFacade.getLicense().getName());
            }
        }

        headingPanel = new JPanel();
        statusBar.add(headingPanel);
        {
            headingPanel.add(new JLabel("Heading: "));
            headingLabel = new JLabel("000°");
            headingPanel.add(headingLabel);

            headingPanel.add(new JLabel("Satellites: "));
            satellitesLabel = new JLabel("0");
            headingPanel.add(satellitesLabel);
        }

        datePanel = new JPanel();
        statusBar.add(datePanel);
        {
            datePanel.add(new JLabel("Date: "));
            dateLabel = new JLabel("0000-00-00");
            datePanel.add(dateLabel);
        }

        timePanel = new JPanel();
        statusBar.add(timePanel);
        {
            timePanel.add(new JLabel("Time: "));
            timeLabel = new JLabel("00:00:00");
            timePanel.add(timeLabel);
        }

        clientsPanel = new JPanel();
        statusBar.add(clientsPanel);
        {
            clientsPanel.add(new JLabel("Clients: "));
            clientsLabel = new JLabel("0");
            clientsPanel.add(clientsLabel);
        }

        nmeaTogglePanel = new JPanel();
        statusBar.add(nmeaTogglePanel);
        {
            // This toggle is passed to the NMEA monitor dialog in initialize. Its listener shows
            // the dialog while the toggle is selected and hides it otherwise.
            nmeaToggle = new JToggleButton("NMEA output");
            nmeaToggle.setToolTipText("Click here to open NMEA output");
            Dimension buttonDimension = new Dimension(100, 25);
            nmeaToggle.setPreferredSize(buttonDimension);
            nmeaToggle.setSize(buttonDimension);
            nmeaToggle.setMinimumSize(buttonDimension);
            nmeaToggle.setMaximumSize(buttonDimension);
            nmeaToggle.addActionListener(new ActionListener_NMEAoutput());
            nmeaTogglePanel.add(nmeaToggle);
        }
    }

    /**
     * Output toggles are locked while a simulation runs and unlocked by stopSimulation.
     */
    private void setOutputsEnabled(boolean enable) {
        // Locking the toggles also stops their actions from restarting or stopping an output while
        // delivery runs.
        comToggle.setEnabled(enable);
        tcpipToggle.setEnabled(enable);
        bluetoothToggle.setEnabled(enable);
    }

    /**
     * Locking the radios keeps the source that startSimulation configured from changing mid-run.
     */
    private void setInputsEnabled(boolean enable) {
        manualRadio.setEnabled(enable);
        logfileRadio.setEnabled(enable);
        forwardRadio.setEnabled(enable);
    }

    public ManualInputPanel getLocationPanel() {
        return locationPanel;
    }

    /**
     * Replaces the register button with a disabled label that names the licensee, then repaints
     * the panel. The title drops the demo marker.
     */
    public void showRegistered(String name) {
        setTitle("Example GPS Simulator");
        registerPanel.remove(registerButton);
        // HTML lets the label wrap onto two centred lines.
        registeredLabel.setText("<html><body><center>Registered to<br>" + name + ".</center></body></html>");
        registeredLabel.setVisible(true);
        registeredLabel.setEnabled(false);
        registerPanel.add(registeredLabel);
        registerPanel.repaint();
    }

    public void showMessage(String s) {
        javax.swing.JOptionPane.showMessageDialog(this, s, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public void showError(String s) {
        javax.swing.JOptionPane.showMessageDialog(this, s, "ERROR", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Configures the SimulatorFacade from the selected input radio, then starts delivery on all
     * outputs and locks the controls.
     */
    public void startSimulation() {
        Enumeration buttons = inputGroup.getElements();
        while (buttons.hasMoreElements()) {
            JRadioButton button = (JRadioButton) buttons.nextElement();
            if (button.isSelected()) {
                // Manual input uses the simulated source, which is fed from the manual panel's
                // values.
                if (button == manualRadio) {
                    // Fixes
                    System.out.println("enabled fix numerical");
                    SimulatorFacade.setSimulatedSource();
                }

                if (button == logfileRadio) {
                    // Logfiles
                    System.out.println("enabled logfile");
                    // Loads the chosen log file and passes the panel's loop flag. The returned
                    // string is only printed.
                    String string = SimulatorFacade.loadLogFile(
                            logfilePanel.getLogFile(),
                            logfilePanel.isLoop());
                    System.out.println("Logfile set: " + string);
                }

                if (button == forwardRadio) {
                    // GPS input
                    System.out.println("enabled forward");
                    // Type 0 forwards from a serial port using the panel's list indices. Type 1
                    // forwards from a server name and port. Any other type configures nothing.
                    switch (forwardPanel.getConnectionType()) {
                        case 0:
                            SimulatorFacade.setComParameters(forwardPanel.getComPortIndex(),
                                    forwardPanel.getBaudrateIndex(),
                                    forwardPanel.getDataBitsIndex(),
                                    forwardPanel.getStopBitsIndex(),
                                    forwardPanel.getParityIndex());
                            break;
                        case 1:
                            SimulatorFacade.configureDelivery(forwardPanel.getServerName(),
                                    forwardPanel.getPort());
                            break;
                    }
                }
            }
        }

        // Delivery is started first, and then the delay from the output settings is applied.
        SimulatorFacade.startDeliveryAll();
        SimulatorFacade.setDelayMillis(outputSettingsPanel.getDelayMillis());

        startButton.setEnabled(false);
        stopButton.setEnabled(true);

        // Disable changing of panel settings
        logfilePanel.enable(false);
        forwardPanel.enable(false);
        outputSettingsPanel.enable(false);

        // Disable outputs
        setOutputsEnabled(false);

        // Disable inputs
        setInputsEnabled(false);
    }

    /**
     * Stops delivery and re-enables everything that startSimulation disabled. It is also run by
     * notifyStopped when the simulator itself stops.
     */
    public void stopSimulation() {
        SimulatorFacade.stopDeliveryAll();

        startButton.setEnabled(true);
        stopButton.setEnabled(false);

        // Enable changing of panel settings
        logfilePanel.enable(true);
        forwardPanel.enable(true);
        outputSettingsPanel.enable(true);

        // Enable outputs
        setOutputsEnabled(true);

        // Enable inputs
        setInputsEnabled(true);

        // Marks the stop in the NMEA monitor's text, followed by a line break.
        nmeaMonitor.appendOutput("[STOPPED]");
        nmeaMonitor.appendOutput("\n\r");
    }

    /**
     * Called by the simulator. It resets the GUI as a manual stop would, then opens the
     * registration dialog in mode 1, where the register button uses mode 0.
     */
    public void notifyStopped() {
        stopSimulation();

        new RegistrationDialog(registerButton, (byte) 1).setVisible(true);
    }

    public void showRegisterDialog() {
        new RegistrationDialog(registerButton, (byte) 0).setVisible(true);
    }

    /**
     * Each sentence is appended to the NMEA monitor, not to a status field.
     */
    public void showSentences(String[] sentences) {
        // Appends the sentences to the monitor in array order. An empty array appends nothing.
        for (int i = 0; i < sentences.length; i++) {
            nmeaMonitor.appendOutput(sentences[i]);
        }
    }

    /**
     * A null sentence is ignored. Any NmeaSentence updates the VALID/VOID indicator. Then only the
     * first matching active type among GGA, GLL, RMA and RMC updates the labels, so an inactive
     * sentence changes just the indicator.
     */
    public void showSentence(NmeaBase sentence) {
        if (sentence == null) {
            return;
        } else {
            if (sentence instanceof NmeaSentence) {
                setNmeaValid(((NmeaSentence) sentence).isActive());
            }
            if (sentence instanceof GgaSentence && ((GgaSentence) sentence).isActive()) {
                timeLabel.setText(((GgaSentence) sentence).getTime().toString());
                long latitude = ((GgaSentence) sentence).getLatitude().getValue();
                // Splits the fixed-point degrees into whole degrees and minutes. The label shows
                // truncated degrees and minutes formatted to 4 digits.
                long[] splitLatitude = Units.splitDegreesMinutes(latitude);
                String ns = "N";
                // The sign is compared against fixed-point zero: a negative latitude is shown as
                // south and a non-negative one as north.
                if (latitude < FixedMath.toFixed(0L)) {
                    ns = "S";
                }
                latitudeLabel.setText((int) FixedMath.truncate(splitLatitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLatitude[1], 4) + "' "
                        + ns);
                long longitude = ((GgaSentence) sentence).getLongitude().getValue();
                long[] splitLongitude = Units.splitDegreesMinutes(longitude);
                String ew = "E";
                if (longitude < FixedMath.toFixed(0L)) {
                    ew = "W";
                }
                longitudeLabel.setText((int) FixedMath.truncate(splitLongitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLongitude[1], 4) + "' "
                        + ew);
                // Only GGA supplies the satellite count and height.
                satellitesLabel.setText(Integer.toString(((GgaSentence) sentence).getSatellites()));
                if (metric) {
                    // Metric mode truncates the metre value. Otherwise the height is converted to
                    // feet first and then truncated.
                    heightLabel.setText(FixedMath.truncate(
                            ((GgaSentence) sentence).getHeight())
                            + " m");
                } else {
                    heightLabel.setText(FixedMath.truncate(
                            Units.metersToFeet(((GgaSentence) sentence).getHeight()))
                            + " ft");
                }
            } else if (sentence instanceof GllSentence && ((GllSentence) sentence).isActive()) {
                // GLL updates only the time and position, and leaves speed, heading and height as
                // they were.
                timeLabel.setText(((GllSentence) sentence).getTime().toString());
                long latitude = ((GllSentence) sentence).getLatitude().getValue();
                long[] splitLatitude = Units.splitDegreesMinutes(latitude);
                String ns = "N";
                if (latitude < FixedMath.toFixed(0L)) {
                    ns = "S";
                }
                latitudeLabel.setText((int) FixedMath.truncate(splitLatitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLatitude[1], 4) + "' "
                        + ns);
                long longitude = ((GllSentence) sentence).getLongitude().getValue();
                long[] splitLongitude = Units.splitDegreesMinutes(longitude);
                String ew = "E";
                if (longitude < FixedMath.toFixed(0L)) {
                    ew = "W";
                }
                longitudeLabel.setText((int) FixedMath.truncate(splitLongitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLongitude[1], 4)
                        + "' " + ew);
            } else if (sentence instanceof RmaSentence && ((RmaSentence) sentence).isActive()) {
                timeLabel.setText(((RmaSentence) sentence).getTime().toString());
                long latitude = ((RmaSentence) sentence).getLatitude().getValue();
                long[] splitLatitude = Units.splitDegreesMinutes(latitude);
                String ns = "N";
                if (latitude < FixedMath.toFixed(0L)) {
                    ns = "S";
                }
                latitudeLabel.setText((int) FixedMath.truncate(splitLatitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLatitude[1], 4) + "' "
                        + ns);
                long longitude = ((RmaSentence) sentence).getLongitude().getValue();
                long[] splitLongitude = Units.splitDegreesMinutes(longitude);
                String ew = "E";
                if (longitude < FixedMath.toFixed(0L)) {
                    ew = "W";
                }
                longitudeLabel.setText((int) FixedMath.truncate(splitLongitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLongitude[1], 4) + "' "
                        + ew);
                // RMA speed in imperial mode is converted with Units.metersPerSecondToMph, while
                // RMC uses the sentence's own getConverted value.
                if (metric) {
                    speedLabel.setText(FixedMath.truncate(
                            ((RmaSentence) sentence).getSpeed().getValue())
                            + " m/s");
                } else {
                    speedLabel.setText(FixedMath.truncate(
                            Units.metersPerSecondToMph(((RmaSentence) sentence).getSpeed().getValue()))
                            + " mph");
                }
                headingLabel.setText(FixedMath.truncate(
                        ((RmaSentence) sentence).getHeight())
                        + "°");
            } else if (sentence instanceof RmcSentence && ((RmcSentence) sentence).isActive()) {
                timeLabel.setText((((RmcSentence) sentence).getTime()).toString());
                long latitude = ((RmcSentence) sentence).getLatitude().getValue();
                long[] splitLatitude = Units.splitDegreesMinutes(latitude);
                String ns = "N";
                if (latitude < FixedMath.toFixed(0L)) {
                    ns = "S";
                }
                latitudeLabel.setText((int) FixedMath.truncate(splitLatitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLatitude[1], 4) + "' "
                        + ns);
                long longitude = ((RmcSentence) sentence).getLongitude().getValue();
                long[] splitLongitude = Units.splitDegreesMinutes(longitude);
                String ew = "E";
                if (longitude < FixedMath.toFixed(0L)) {
                    ew = "W";
                }
                longitudeLabel.setText((int) FixedMath.truncate(splitLongitude[0])
                        + "° " + FixedMath.formatFixedDigits(splitLongitude[1], 4) + "' "
                        + ew);
                if (metric) {
                    speedLabel.setText(FixedMath.truncate(
                            ((RmcSentence) sentence).getSpeed().getValue())
                            + " m/s");
                } else {
                    speedLabel.setText(FixedMath.truncate(
                            ((RmcSentence) sentence).getSpeed().getConverted())
                            + " mph");
                }
                headingLabel.setText(FixedMath.truncate(((RmcSentence) sentence).getHeight()) + "°");
                // RMC is the only one of the four types that sets the date label.
                dateLabel.setText(((RmcSentence) sentence).getDate().toString());
            }
        }
    }

    /**
     * Green "VALID" for an active sentence and red "VOID" otherwise.
     */
    private void setNmeaValid(boolean valid) {
        if (valid) {
            nmeaLabel.setForeground(Color.GREEN);
            nmeaLabel.setText("VALID");
        } else {
            nmeaLabel.setForeground(Color.RED);
            nmeaLabel.setText("VOID");
        }
    }

    /**
     * Filled and added to the status bar by showRegistered in place of the register button.
     */
    JLabel registeredLabel = new JLabel();

    /**
     * Called through the listener interface with the current number of connected clients.
     */
    public void setClientCount(int clients) {
        clientsLabel.setText(Integer.toString(clients));
    }

    /**
     * Status text goes to the log on the program settings tab rather than to the status bar.
     */
    public void showStatus(String text) {
        programSettingsPanel.appendLog(text);
    }

    /**
     * Affects labels from the next sentence on, so labels already shown keep their old units until
     * then. The flag is also forwarded to the manual panel.
     */
    public void setMetric(boolean metric) {
        this.metric = metric;
        System.out.println("Metric: " + metric);
        locationPanel.setMetric(metric);
    }

    public static void main(String[] arguments) {
        // Change gui style, if possible
        String lookAndFeel =
                UIManager.getSystemLookAndFeelClassName();
        try {
            // If the system look and feel cannot be set, the Java default stays in use.
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception exception) {
            //ok, so we'll use Java L&F
        }

        // Drivers are initialized before the frame is created and registers itself as the
        // listener.
        SimulatorFacade.initDrivers();

        // Create the main instance
        JFrame_Main mainInstance = JFrame_Main.getInstance();
        // Must run before setVisible so the window appears with its components and the monitor
        // dialog already built.
        mainInstance.initialize();

        // Display the window
        mainInstance.setVisible(true);
    }

    // Action listeners
    class ActionListener_Start implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            startSimulation();
        }
    }

    class ActionListener_Stop implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            stopSimulation();
        }
    }

    class AbstractAction_StartStop_COM extends AbstractAction {

        public AbstractAction_StartStop_COM(String string) {
            super(string);
        }

        /**
         * Events from anything other than a toggle button are ignored. Selecting starts COM output
         * with the output panel's serial indices, and deselecting stops it.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() instanceof JToggleButton) {
                JToggleButton source = (JToggleButton) event.getSource();
                if (source.isSelected()) {
                    SimulatorFacade.startCom(outputSettingsPanel.getComPortIndex(),
                            outputSettingsPanel.getBaudrateIndex(),
                            outputSettingsPanel.getDataBitsIndex(),
                            outputSettingsPanel.getStopBitsIndex(),
                            outputSettingsPanel.getParityIndex());
                    // Switching on any output enables start. Switching an output off does not
                    // disable it again.
                    startButton.setEnabled(true);
                } else {
                    SimulatorFacade.stopCom();
                }
            }
        }
    }

    class AbstractAction_StartStop_TCPIP extends AbstractAction {

        public AbstractAction_StartStop_TCPIP(String string) {
            super(string);
        }

        public void actionPerformed(ActionEvent event) {
            if (event.getSource() instanceof JToggleButton) {
                JToggleButton source = (JToggleButton) event.getSource();
                if (source.isSelected()) {
                    // Starts the TCP/IP output on the port from the output settings panel.
                    SimulatorFacade.startTcp(outputSettingsPanel.getPort());
                    startButton.setEnabled(true);
                } else {
                    SimulatorFacade.stopTcp();
                }
            }
        }
    }

    class AbstractAction_StartStop_Bluetooth extends AbstractAction {

        public AbstractAction_StartStop_Bluetooth(String string) {
            super(string);
        }

        public void actionPerformed(ActionEvent event) {
            if (event.getSource() instanceof JToggleButton) {
                JToggleButton source = (JToggleButton) event.getSource();
                if (source.isSelected()) {
                    // Starts Bluetooth output under the service name from the output settings
                    // panel.
                    SimulatorFacade.startBluetooth(outputSettingsPanel.getServiceName());
                    startButton.setEnabled(true);
                } else {
                    SimulatorFacade.stopBluetooth();
                }
            }
        }
    }

    class ActionListener_Register implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JFrame_Main.this.showRegisterDialog();
        }
    }

    class ActionListener_NMEAoutput implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The dialog's visibility simply follows the toggle's selected state.
            if (nmeaToggle.isSelected()) {
                nmeaMonitor.setVisible(true);
            } else {
                nmeaMonitor.setVisible(false);
            }
        }
    }
}
