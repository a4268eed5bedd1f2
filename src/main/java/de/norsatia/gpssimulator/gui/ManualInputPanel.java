package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.SimulatorFacade;
import de.norsatia.gpslib.core.Units;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.tallabex.gis.microcore.FixedMath;

/**
 * Panel showing all dialogs which are needed to enter all settings
 * manually to setup a trip in the GPS Simulator.
 */
public class ManualInputPanel
extends JPanel {
    private MapInputPanel settings = null;


    // vector of controls which should be disabled if system time is used...
    private Vector enabledControls = new Vector(0, 1);

    //  1. part: coordinates
  private CoordinateInputPanel latitudeInput = null;
  private CoordinateInputPanel longitudeInput = null;
  private JSpinner heightSpinner = null;
  private JLabel heightUnitLabel = null;
  private JSpinner speedSpinner = null;
  private JLabel speedUnitLabel = null;
  private JSpinner headingSpinner = null;

  private JSpinner satellitesSpinner = null;

  //  2. part: date and time
  private JCheckBox useSystemTimeBox = null;
  private JSpinner dateSpinner = null;
  private JSpinner timeSpinner = null;
  private JSpinner unusedSpinner = null;

  /**
   * Unit shown by the height and speed spinners. Their listeners read it to convert values back to
   * metres and m/s before passing them on.
   */
  private boolean metricUnits = true;

    /**
     * Creates a new input panel.
     */
    public ManualInputPanel() {
        super();
        this.setName("Manual input");
        this.setToolTipText("do the manual input settings here");
        // buildLayout must run here: every setter below uses the spinners and input panels it
        // creates.
        this.buildLayout();
    }


    /**
     * Builds the layout of this panel.
     */
    public void buildLayout() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Coordinates subpanel...

        // latitude
        latitudeInput = new CoordinateInputPanel((byte) 0);
        this.add(latitudeInput);

        // longitude
        longitudeInput = new CoordinateInputPanel((byte) 1);
        this.add(longitudeInput);

        // additional data panel...
        JPanel additionalDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        setSectionBorder("Additional Data", additionalDataPanel);
        this.add(additionalDataPanel);

        // height
        JPanel heightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        heightPanel.add(new JLabel("Height:"));
        // GuardedSpinnerModel ignores a setValue made while another is in progress, so a listener
        // reacting to a change cannot recurse. The range -500 to 9999 is in metres; setMetric
        // replaces it for feet.
        heightSpinner = new JSpinner(new GuardedSpinnerModel(0, -500, 9999, 1));
        // Pattern without a grouping symbol, so 9999 shows as "9999", not "9,999".
        heightSpinner.setEditor(new JSpinner.NumberEditor(heightSpinner, "#####"));
        heightSpinner.addChangeListener(new ChangeListener_JSpinnerHeight());
        heightSpinner.setToolTipText("enter the height in meters here");
        heightPanel.add(heightSpinner);
        heightUnitLabel = new JLabel("m");
        heightPanel.add(heightUnitLabel);
        heightPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        additionalDataPanel.add(heightPanel);

        // speed
        JPanel speedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        speedPanel.add(new JLabel("Speed:"));
        // Metric range 0 to 1500 m/s; setMetric swaps it for the mph equivalent.
        speedSpinner = new JSpinner(new GuardedSpinnerModel(0, 0, 1500, 1));
        speedSpinner.addChangeListener(new ChangeListener_JSpinnerSpeed());
        speedSpinner.setToolTipText("enter the height in meters here");
        speedPanel.add(speedSpinner);
        speedUnitLabel = new JLabel("m/s");
        speedPanel.add(speedUnitLabel);
        speedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        additionalDataPanel.add(speedPanel);

        // heading
        JPanel headingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headingPanel.add(new JLabel("Heading:"));
        // Upper bound 359 keeps 360 out. The plain model stops at the bounds rather than wrapping
        // around.
        headingSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 359, 1));
        headingSpinner.addChangeListener(new ChangeListener_JSpinnerHeading());
        headingSpinner.setToolTipText("enter the height in meters here");
        headingPanel.add(headingSpinner);
        headingPanel.add(new JLabel("\u00b0"));
        headingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        additionalDataPanel.add(headingPanel);

        // satellites
        JPanel satellitesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        satellitesPanel.add(new JLabel("Satellites:"));
        satellitesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 12, 1));
        satellitesSpinner.addChangeListener(new ChangeListener_JSpinnerSatellites());
        satellitesSpinner.setToolTipText("enter the number of satellites here");
        satellitesPanel.add(satellitesSpinner);
        satellitesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        additionalDataPanel.add(satellitesPanel);


        // date and time panel...
        JPanel dateTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        setSectionBorder("Date and Time", dateTimePanel);
        this.add(dateTimePanel);

        // system time...
        JPanel useTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The checkbox is not put in enabledControls, so it stays usable while the date and time
        // inputs are disabled.
        useSystemTimeBox = new JCheckBox("Use system time in UTC");
        useSystemTimeBox.addActionListener(new ActionListener_JCheckBox_UseSystemTime());
        useSystemTimeBox.setToolTipText("select this box if the current system time (in UTC) should be used by the simulator");
        useTimePanel.add(useSystemTimeBox);
        useTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        dateTimePanel.add(useTimePanel);

        // date
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel dateLabel = new JLabel("Date:");
        // Everything added to enabledControls is enabled or disabled together by setInputsEnabled.
        enabledControls.add(dateLabel);
        datePanel.add(dateLabel);
        dateSpinner = new JSpinner(new SpinnerDateModel());
        JLabel dateFormatLabel = new JLabel("yyyy-MM-dd");
        enabledControls.add(dateFormatLabel);
        // The editor pattern is taken from the label text, so the shown format and the parsing
        // format stay identical.
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, dateFormatLabel.getText()));
        dateSpinner.addChangeListener(new ChangeListener_JSpinnerDate());
        dateSpinner.setToolTipText("enter the date here");
        datePanel.add(dateSpinner);
        enabledControls.add(dateSpinner);
        datePanel.add(dateFormatLabel);
        datePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        dateTimePanel.add(datePanel);

        // time
        JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel timeLabel = new JLabel("Time:");
        enabledControls.add(timeLabel);
        timePanel.add(timeLabel);
        // A SpinnerDateModel holds a full Date; the editor below shows only its time of day.
        timeSpinner = new JSpinner(new SpinnerDateModel());
        JLabel timeFormatLabel = new JLabel("HH:mm:ss");
        enabledControls.add(timeFormatLabel);
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, timeFormatLabel.getText()));
        timeSpinner.addChangeListener(new ChangeListener_JSpinnerTime());
        timeSpinner.setToolTipText("enter the time here");
        timePanel.add(timeSpinner);
        enabledControls.add(timeSpinner);
        timePanel.add(timeFormatLabel);
        timePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        dateTimePanel.add(timePanel);
    }


    /**
     * Helper method to set a titled border around the given JPanel. Includes adding an empty border (empty space)
     * around the title border for better layout.
     *
     * @param title
     * @param panelObj
     */
    private void setSectionBorder(String title, JPanel panelObj) {
        // The titled border is the outer one; the empty border adds 10 px of space inside it.
        panelObj.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }


    /**
     * Method to set enabled property of all major input elements to
     * the specified value. To be used when system time is on/off.
     *
     * @param newEnabled boolean value for enable/disable all major inputs
     */
    public void setInputsEnabled(boolean newEnabled) {
        // Every element must be a JComponent, or the cast throws ClassCastException.
        for (int i = 0; i < enabledControls.size(); i++) {
            JComponent inputComp = (JComponent) enabledControls.get(i);
            inputComp.setEnabled(newEnabled);
        }
    }


    /**
     * Sets latitude of preset coordinate.
     */
    public void setLatitude(double newLat) {
        latitudeInput.setDecimalValue(newLat);
    }


    /**
     * Sets longitude of preset coordinate.
     */
    public void setLongitude(double newLng) {
        longitudeInput.setDecimalValue(newLng);
    }


    /**
     * Sets height of preset coordinate.
     */
    public void setHeight(Integer newHeight) {
        // The value is read in the unit currently shown (metres or feet). setValue fires the
        // height listener.
        heightSpinner.setValue(newHeight);
    }


    /**
     * Sets number of satellites of preset coordinate.
     */
    public void setSatellites(Integer newSatellites) {
        satellitesSpinner.setValue(newSatellites);
    }


    /**
     * Sets use of system time...
     */
    public void setUseSystemTime(boolean newUseSystemTime) {
        // The two conditions exclude each other, so this is true only when the requested state
        // differs from the box. doClick fires the action listener, so the enabled state and
        // the use of the system time follow as for a user click.
        if ((useSystemTimeBox.isSelected() && ! newUseSystemTime) | (! useSystemTimeBox.isSelected() && newUseSystemTime)) {
            useSystemTimeBox.doClick();
        }
    }


    /**
     * Sets date in manual input mode. Only has effect if system time is not used in
     * manual input mode.
     */
    public void setDate(Integer year, Integer month, Integer day) {
        // A null argument throws NullPointerException on intValue.
        dateSpinner.setValue(new GregorianCalendar(year.intValue(), month.intValue() - 1, day.intValue()).getTime());  // since calendar months are 0 based!
    }


    /**
     * Sets time in manual input mode. Only has effect if system time is not used in
     * manual input mode.
     */
    public void setTime(Integer hour, Integer minute, Integer second) {
        // Year, month and day 0 are placeholders. The calendar is lenient and rolls day 0 back,
        // but only hours, minutes and seconds are shown and read by the listener.
        timeSpinner.setValue(new GregorianCalendar(0, 0, 0, hour.intValue(), minute.intValue(), second.intValue()).getTime());
    }


    /**
     * Sets parameter of metric system...
     */
    public void setMetric(boolean newMetricSystem) {
        // Must be assigned before the setValue calls below. They fire the listeners, which read
        // this flag to pick the unit.
        metricUnits = newMetricSystem;
        if (newMetricSystem) {
            // metric:
            // first convert value to new unit as fixed num
            int altInt = (int)FixedMath.truncate(Units.feetToMeters(FixedMath.toFixed(((Integer)heightSpinner.getValue()).intValue())));
            // second, set max and min to new values...
            ((SpinnerNumberModel)heightSpinner.getModel()).setMinimum(new Integer(-500));
            ((SpinnerNumberModel)heightSpinner.getModel()).setMaximum(new Integer(9999));
            // The metric bounds are the same literals as in buildLayout, so the range returns
            // exactly to -500 to 9999.
            heightUnitLabel.setText("m");
            // third, set new value
            heightSpinner.setValue(new Integer(altInt));

            // first convert value to new unit as fixed num
            int speedInt = (int)FixedMath.truncate(Units.mphToMetersPerSecond(FixedMath.toFixed(((Integer)speedSpinner.getValue()).intValue())));
            // second, set max and min to new values...
            ((SpinnerNumberModel)speedSpinner.getModel()).setMinimum(new Integer(0));
            ((SpinnerNumberModel)speedSpinner.getModel()).setMaximum(new Integer(1500));
            speedUnitLabel.setText("m/s");
            // third, set new value
            speedSpinner.setValue(new Integer(speedInt));

        } else {
            // imperial:
            // first convert value to new unit as fixed num
            int altInt = (int)FixedMath.truncate(Units.metersToFeet(FixedMath.toFixed(((Integer)heightSpinner.getValue()).intValue())));
            // second, set max and min to new values...
            ((SpinnerNumberModel)heightSpinner.getModel()).setMinimum(new Integer((int)FixedMath.truncate(Units.metersToFeet(FixedMath.toFixed(-500L)))));
            ((SpinnerNumberModel)heightSpinner.getModel()).setMaximum(new Integer((int)FixedMath.truncate(Units.metersToFeet(FixedMath.toFixed(9999L)))));
            // The bounds are the metric range converted: -500 m is about -1640 ft and 9999 m about
            // 32805 ft.
            heightUnitLabel.setText("ft");
            // third, set new value
            heightSpinner.setValue(new Integer(altInt));

            // first convert value to new unit as fixed num
            int speedInt = (int)FixedMath.truncate(Units.metersPerSecondToMph(FixedMath.toFixed(((Integer)speedSpinner.getValue()).intValue())));
            // second, set max and min to new values...
            ((SpinnerNumberModel)speedSpinner.getModel()).setMinimum(new Integer((int)FixedMath.truncate(Units.metersPerSecondToMph(FixedMath.toFixed(0L)))));
            ((SpinnerNumberModel)speedSpinner.getModel()).setMaximum(new Integer((int)FixedMath.truncate(Units.metersPerSecondToMph(FixedMath.toFixed(1500L)))));
            // 0 m/s stays 0 mph; 1500 m/s is about 3355 mph.
            speedUnitLabel.setText("mph");
            // third, set new value
            speedSpinner.setValue(new Integer(speedInt));

        }
    }


    static boolean isMetric(ManualInputPanel inst) {
        // USED BY NESTED CLASSES
        return inst.metricUnits;
    }


    /**
     * Switches the manual date and time inputs off while the system time is selected, and passes
     * the selection to the facade.
     */
    class ActionListener_JCheckBox_UseSystemTime
        implements ActionListener {

        ActionListener_JCheckBox_UseSystemTime() {
        }


        public void actionPerformed(ActionEvent e) {
            // when system time is used, disable the manual date and time inputs:

            setInputsEnabled(!((JCheckBox)e.getSource()).isSelected());

            // The system time is used exactly when the box is selected.
            SimulatorFacade.setUseCurrentTime(((JCheckBox)e.getSource()).isSelected());
        }
    }


    class ChangeListener_JSpinnerTime
        implements ChangeListener {

        ChangeListener_JSpinnerTime() {
        }


        public void stateChanged(ChangeEvent e) {
            // The deprecated Date accessors return fields in the JVM default time zone.
            Date tmpDate = (Date)((JSpinner)e.getSource()).getValue();
            SimulatorFacade.setHour(tmpDate.getHours());
            SimulatorFacade.setMinute(tmpDate.getMinutes());
            SimulatorFacade.setSecond(tmpDate.getSeconds());
        }
    }


    class ChangeListener_JSpinnerDate
        implements ChangeListener {

        ChangeListener_JSpinnerDate() {
        }


        public void stateChanged(ChangeEvent e) {
            Date tmpDate = (Date)((JSpinner)e.getSource()).getValue();
            // getYear counts from 1900, so this passes a two-digit year: 1999 gives 99, and 2024
            // gives 124 - 100 = 24.
            if (tmpDate.getYear() < 100) {
            // 1900 to 1999
                SimulatorFacade.setYear(tmpDate.getYear());
            } else {
            // 2000 and later
                SimulatorFacade.setYear(tmpDate.getYear() - 100);
            }
            // getMonth is 0-based; adding 1 gives 1 to 12.
            SimulatorFacade.setMonth(tmpDate.getMonth() + 1);
            // getDate is the day of the month, 1 to 31.
            SimulatorFacade.setDay(tmpDate.getDate());
        }
    }


    class ChangeListener_JSpinnerSatellites
        implements ChangeListener {

        ChangeListener_JSpinnerSatellites() {
        }


        public void stateChanged(ChangeEvent e) {
            SimulatorFacade.setSatelliteCount(((Integer)((JSpinner)e.getSource()).getValue()).intValue());
        }
    }


    class ChangeListener_JSpinnerHeading
        implements ChangeListener {

        ChangeListener_JSpinnerHeading() {
        }


        public void stateChanged(ChangeEvent e) {
            SimulatorFacade.setCourse(((Integer)((JSpinner)e.getSource()).getValue()).intValue());
        }
    }


    class ChangeListener_JSpinnerSpeed
        implements ChangeListener {

        ChangeListener_JSpinnerSpeed() {
        }


        public void stateChanged(ChangeEvent e) {
            Integer tmpSpeed = (Integer)((JSpinner)e.getSource()).getValue();
            // tmpSpeed holds the spinner value in the unit shown. In imperial mode it is converted
            // from mph to m/s first, e.g. 10 mph gives about 4.
            if (isMetric(ManualInputPanel.this)) {
                // set speed in m/s...
                SimulatorFacade.setSpeed(tmpSpeed.intValue());
            } else {
                // convert speed value to m/s and then set it...
                int speedInt = (int)FixedMath.truncate(Units.mphToMetersPerSecond(FixedMath.toFixed(tmpSpeed.intValue())));
                SimulatorFacade.setSpeed(speedInt);
            }
        }
    }


    class ChangeListener_JSpinnerHeight
        implements ChangeListener {

        ChangeListener_JSpinnerHeight() {
        }


        public void stateChanged(ChangeEvent e) {
            Integer tmpAlt = (Integer)((JSpinner)e.getSource()).getValue();
            // In imperial mode the value is converted from feet to metres first, e.g. 100 ft gives
            // about 30.
            if (isMetric(ManualInputPanel.this)) {
                // set altitude in metres...
                SimulatorFacade.setAltitude(tmpAlt.intValue());
            } else {
                // convert altitude value to metres and then set it...
                int heightInt = (int)FixedMath.truncate(Units.feetToMeters(FixedMath.toFixed(tmpAlt.intValue())));
                SimulatorFacade.setAltitude(heightInt);
            }
        }
    }
}
