package de.norsatia.gpssimulator.gui;

import de.norsatia.gpssimulator.core.SimulatorFacade;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.tallabex.gis.microcore.FixedMath;
import de.norsatia.gpslib.core.Units;

/**
 * Panel tp enter coordinates using the standard GPS units in three different panels: DDMM.MM', DDMM'SS\" and
 * DD.DDDD\u00B0
 */
public class CoordinateInputPanel extends JPanel {
    /**
     * 0 selects latitude and 1 selects longitude. The value also chooses which setter group
     * storeToConfig writes to.
     */
    private int coordType = -1;
    private JPanel degreesMinutesPanel = null;
    private JSpinner ddmmDegreesSpinner = null;
    private JSpinner ddmmMinutesSpinner = null;
    private JComboBox<String> ddmmQuadrantCombo = null;
    private JPanel dmsPanel = null;
    private JSpinner dmsDegreesSpinner = null;
    private JSpinner dmsMinutesSpinner = null;
    private JSpinner dmsSecondsSpinner = null;
    private JComboBox<String> dmsQuadrantCombo = null;
    private JPanel decimalPanel = null;
    private JSpinner decimalSpinner = null;
    /**
     * The items of both quadrant combos are these very String objects. The identity checks in
     * updateFromDdmmMm and updateFromDms depend on that.
     */
    private String[] quadrantLabels = null;
    private int maxDegrees;
    private double maxDecimal;
    private final int maxMinutes = 59;
    private final double maxDecimalMinutes = 59.999;
    private final int maxSeconds = 59;
    /**
     * Re-entrancy guard. Each update method sets values in the other panels, which fires their
     * listeners. While this flag is true, those nested calls return at once instead of recomputing
     * and bouncing back.
     */
    private boolean updating = false;
    /**
     * Scale for the fraction of a minute passed to storeToConfig. For example, 12.5 minutes gives
     * minutes 12 and fraction 5000.
     */
    private int minuteScale = 10000;

    /**
     * Creates a new CoordinateInputPanel object for one of the valid coordinates (0 for latitude, 1 for
     * longitude).
     */
    public CoordinateInputPanel(byte coordType) {
        // Only 0 and 1 set the name, the quadrant labels and the limits. Any other value leaves
        // quadrantLabels null and both maxima at 0.
        this.coordType = coordType;

        // setting output values that are dependend on the coordinate
        switch (coordType) {
        case 0:
            setName("Latitude");
            quadrantLabels = new String[] { "N", "S" };
            // Latitude stays below 90 degrees: at most 89 whole degrees in the split panels and
            // 89.9999 in the decimal panel.
            maxDegrees = 89;
            maxDecimal = 89.9999;

            break;

        case 1:
            setName("Longitude");
            quadrantLabels = new String[] { "E", "W" };
            maxDegrees = 179;
            maxDecimal = 179.9999;

            break;

        default:
            // do nothing
        }

        // doing layout
        styleSection(getName(), this);
        // Both calls read getName(), so they must come after the switch that sets the name.
        buildLayout();
    }

    /**
     * Builds the three panels holding the different coordinate representation.
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        // defining degrees minutes panel
        degreesMinutesPanel = new JPanel();
        degreesMinutesPanel.setName("DD\u00B0 MM.MM'");
        styleSection(degreesMinutesPanel.getName(), degreesMinutesPanel);
        add(degreesMinutesPanel, BorderLayout.WEST);
        // Degrees are never negative here; the hemisphere comes from the quadrant combo, not from
        // a sign.
        ddmmDegreesSpinner = new JSpinner(new GuardedSpinnerModel(0, 0, maxDegrees, 1));
        ddmmDegreesSpinner.addChangeListener(new ChangeListener_JSpinner_DDMM_MM());
        ddmmDegreesSpinner.setToolTipText(getName() + " degrees");
        degreesMinutesPanel.add(ddmmDegreesSpinner);
        degreesMinutesPanel.add(new JLabel("\u00B0"));
        // Minutes stop at 59.999, so they never reach a full 60. The step is 0.01, while the
        // editor shows four decimals.
        ddmmMinutesSpinner = new JSpinner(new GuardedSpinnerModel(0.0, 0.0, maxDecimalMinutes, 0.01));
        ddmmMinutesSpinner.setEditor(new JSpinner.NumberEditor(ddmmMinutesSpinner, "00.0000"));
        ddmmMinutesSpinner.addChangeListener(new ChangeListener_JSpinner_DDMM_MM());
        ddmmMinutesSpinner.setToolTipText(getName() + " minutes");
        degreesMinutesPanel.add(ddmmMinutesSpinner);
        degreesMinutesPanel.add(new JLabel("'"));
        ddmmQuadrantCombo = new JComboBox<>(quadrantLabels);
        // One listener class serves both quadrant combos and tells them apart by event source.
        ddmmQuadrantCombo.addActionListener(new ActionListener_JComboBox_DDMMXXX_Quadrant());
        ddmmQuadrantCombo.setToolTipText(getName() + " quadrant");
        degreesMinutesPanel.add(ddmmQuadrantCombo);

        // defining degrees minutes seconds panel
        dmsPanel = new JPanel();
        dmsPanel.setName("DD\u00B0 MM' SS\"");
        styleSection(dmsPanel.getName(), dmsPanel);
        add(dmsPanel, BorderLayout.CENTER);
        dmsDegreesSpinner = new JSpinner(new GuardedSpinnerModel(0, 0, maxDegrees, 1));
        dmsDegreesSpinner.addChangeListener(new ChangeListener_JSpinner_DDMMSS());
        dmsDegreesSpinner.setToolTipText(getName() + " degrees");
        dmsPanel.add(dmsDegreesSpinner);
        dmsPanel.add(new JLabel("\u00B0"));
        dmsMinutesSpinner = new JSpinner(new GuardedSpinnerModel(0, 0, maxMinutes, 1));
        dmsMinutesSpinner.addChangeListener(new ChangeListener_JSpinner_DDMMSS());
        dmsMinutesSpinner.setToolTipText(getName() + " minutes");
        dmsPanel.add(dmsMinutesSpinner);
        dmsPanel.add(new JLabel("'"));
        dmsSecondsSpinner = new JSpinner(new GuardedSpinnerModel(0, 0, maxSeconds, 1));
        dmsSecondsSpinner.addChangeListener(new ChangeListener_JSpinner_DDMMSS());
        dmsSecondsSpinner.setToolTipText(getName() + " seconds");
        dmsPanel.add(dmsSecondsSpinner);
        dmsPanel.add(new JLabel("\""));
        dmsQuadrantCombo = new JComboBox<>(quadrantLabels);
        dmsQuadrantCombo.addActionListener(new ActionListener_JComboBox_DDMMXXX_Quadrant());
        dmsQuadrantCombo.setToolTipText(getName() + " quadrant");
        dmsPanel.add(dmsQuadrantCombo);

        // defining decimal panel
        decimalPanel = new JPanel();
        decimalPanel.setName("DD.DDDD\u00B0");
        styleSection(decimalPanel.getName(), decimalPanel);
        add(decimalPanel, BorderLayout.EAST);
        // Only the decimal spinner carries a sign: positive for the first quadrant label, negative
        // for the second, within plus or minus maxDecimal.
        decimalSpinner = new JSpinner(new GuardedSpinnerModel(0.0, -maxDecimal, maxDecimal, 0.001));
        decimalSpinner.setEditor(new JSpinner.NumberEditor(decimalSpinner, "000.000000"));
        decimalSpinner.addChangeListener(new ChangeListener_JSpinner_DD_DD());
        decimalSpinner.setToolTipText(getName() + " degrees");
        decimalPanel.add(decimalSpinner);
        decimalPanel.add(new JLabel("\u00B0"));
    }

    /**
     * Gives the panel a titled border with an inner padding.
     */
    private void styleSection(String title, JPanel panel) {
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }

    /**
     * Set the values in the DDMM.MM panel.
     */
    private synchronized void setDdmmMmValues(int degrees, double dec, int quadrant) {
        // setting quadrant
        ddmmQuadrantCombo.setSelectedIndex(quadrant);

        // setting degrees
        ddmmDegreesSpinner.setValue(new Integer(Math.abs(degrees)));

        // setting minutes
        ddmmMinutesSpinner.setValue(new Double(dec));
    }

    /**
     * Set the values in the DDMMSS panel.
     */
    private synchronized void setDmsValues(int degrees, int min, int sec, int quadrant) {
        // seting quadrant
        dmsQuadrantCombo.setSelectedIndex(quadrant);

        // setting degrees
        dmsDegreesSpinner.setValue(new Integer(Math.abs(degrees)));

        // setting minutes
        dmsMinutesSpinner.setValue(new Integer(min));

        // setting seconds
        dmsSecondsSpinner.setValue(new Integer(sec));
    }

    /**
     * Set the value in the DD.DD panel.
     */
    public synchronized void setDecimalValue(double value) {
        // setting decimal value 
        decimalSpinner.setValue(new Double(value));
    }

    /**
     * Updates the other panels and the configuration from the DDMM.MM panel.
     */
    private synchronized void updateFromDdmmMm() {
        // Nested calls triggered by the setters below return here.
        if (updating) {
            return;
        }

        updating = true;

        // getting values from spinners and quadrant combo
        Integer spinnerDegrees = (Integer) ddmmDegreesSpinner.getValue();
        Double spinnerMinutes = (Double) ddmmMinutesSpinner.getValue();
        int sign;
        int quadrant;

        // This identity comparison works only because the combo items are the same instances as
        // quadrantLabels. If the combo were built from copies, the second quadrant would always be
        // chosen.
        if (ddmmQuadrantCombo.getSelectedItem() == quadrantLabels[0]) {
            sign = 1;
            quadrant = 0;
        } else {
            sign = -1;
            quadrant = 1;
        }

        // updating decimal panel
        setDecimalValue(Double.parseDouble(FixedMath.formatFixedDigits(
                    Units.fromDegreesMinutes(FixedMath.parseFixed(Integer.toString(spinnerDegrees.intValue())),
                        FixedMath.parseFixed(Double.toString(spinnerMinutes.doubleValue())),
                        FixedMath.toFixed(sign)), 5)));

        // updating DDMMSS panel
        long[] tmpArr = Units.toDegreesMinutesSeconds(FixedMath.parseFixed(Integer.toString(spinnerDegrees.intValue())),
                FixedMath.parseFixed(Double.toString(spinnerMinutes.doubleValue())), FixedMath.toFixed(sign));
        // The conversion results may carry the sign. abs strips it because the DMS panel shows the
        // hemisphere through the quadrant index.
        setDmsValues(Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[0])))),
            Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[1])))),
            Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[2])))), quadrant);

        // storing values to local configuration; whole minutes and fraction come from one rounded value
        long scaledMinutes = Math.round(spinnerMinutes.doubleValue() * minuteScale);
        storeToConfig(spinnerDegrees.intValue(), (int) (scaledMinutes / minuteScale),
            (int) (scaledMinutes % minuteScale), quadrantLabels[quadrant]);

        // The flag is reset only at the end, after all other panels are set, so their listeners
        // stay muted throughout.
        updating = false;
    }

    /**
     * Updates the other panels and the configuration from the DDMMSS panel.
     */
    private synchronized void updateFromDms() {
        if (updating) {
            return;
        }

        updating = true;

        // getting values from spinners and quadrant combo
        Integer spinnerDegrees = (Integer) dmsDegreesSpinner.getValue();
        Integer spinnerMinutes = (Integer) dmsMinutesSpinner.getValue();
        Integer spinnerSeconds = (Integer) dmsSecondsSpinner.getValue();
        int sign;
        int quadrant;

        if (dmsQuadrantCombo.getSelectedItem() == quadrantLabels[0]) {
            sign = 1;
            quadrant = 0;
        } else {
            sign = -1;
            quadrant = 1;
        }

        // updating decimal panel
        setDecimalValue(Double.parseDouble(FixedMath.formatFixedDigits(
                    Units.fromDegreesMinutesScaled(FixedMath.parseFixed(Integer.toString(spinnerDegrees.intValue())),
                        FixedMath.parseFixed(Integer.toString(spinnerMinutes.intValue())),
                        FixedMath.parseFixed(Integer.toString(spinnerSeconds.intValue())),
                        FixedMath.toFixed(sign)), 5)));

        // updating DDMM.MM panel
        long[] tmpArr = Units.toDegreesMinutesScaled(FixedMath.parseFixed(Integer.toString(spinnerDegrees.intValue())),
                FixedMath.parseFixed(Integer.toString(spinnerMinutes.intValue())),
                FixedMath.parseFixed(Integer.toString(spinnerSeconds.intValue())), FixedMath.toFixed(sign));

        int degrees = Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[0]))));
        // The 4 lines up with the four decimals of the minutes editor "00.0000".
        double min = Math.abs(Double.parseDouble(FixedMath.formatFixedDigits((tmpArr[1]), 4)));
        setDdmmMmValues(degrees, min, quadrant);

        // storing values to local configuration
        storeToConfig(degrees, (int) min, (int) Math.round((min - ((int) min)) * minuteScale),
            quadrantLabels[quadrant]);

        updating = false;
    }

    /**
     * Updates the other panels and the configuration from the decimal panel.
     */
    private synchronized void updateFromDecimal() {
        if (updating) {
            return;
        }

        updating = true;

        // getting values from decimal value and quadrant
        Double spinnerDecimal = (Double) decimalSpinner.getValue();
        int quadrant;

        // Zero counts as the first quadrant; only negative values select the second one.
        if (spinnerDecimal >= 0) {
            quadrant = 0;
        } else {
            quadrant = 1;
        }

        // updating DDMM.MM panel
        long[] tmpArr = Units.splitDegreesMinutes(FixedMath.parseFixed(Double.toString(spinnerDecimal.doubleValue())));

        int degrees = Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[0]))));
        double min = Math.abs(Double.parseDouble(FixedMath.formatFixedDigits((tmpArr[1]), 4)));
        setDdmmMmValues(degrees, min, quadrant);

        // updating DDMMSS panel
        tmpArr = Units.splitDegreesMinutesSeconds(FixedMath.parseFixed(Double.toString(spinnerDecimal.doubleValue())));

        setDmsValues(Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[0])))),
            Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[1])))),
            Math.abs((int) Double.parseDouble(FixedMath.formatFixed((tmpArr[2])))), quadrant);

        // storing values to local configuration
        storeToConfig(degrees, (int) min, (int) Math.round((min - ((int) min)) * minuteScale),
            quadrantLabels[quadrant]);

        updating = false;
    }

    /**
     * Storing related values to the local configuration.
     */
    private synchronized void storeToConfig(int degrees, int minutes, int fractionOfMinutes,
        String quadrant) {
        // Only coordType 0 and 1 write anything; each has its own group of facade setters.
        switch (coordType) {
        case 0:
            SimulatorFacade.setLatDegrees(degrees);
            SimulatorFacade.setLatMinutes(minutes);
            SimulatorFacade.setLatMinuteFraction(fractionOfMinutes);
            SimulatorFacade.setLatHemisphere(quadrant);

            break;

        case 1:
            SimulatorFacade.setLonDegrees(degrees);
            SimulatorFacade.setLonMinutes(minutes);
            SimulatorFacade.setLonMinuteFraction(fractionOfMinutes);
            SimulatorFacade.setLonHemisphere(quadrant);

            break;

        default:
            // do nothing
        }
    }

    /**
     * Listener to be notified when one of the spinner in the decimal panel is changed.
     *
     */
    class ChangeListener_JSpinner_DD_DD implements ChangeListener {
        private final CoordinateInputPanel owner;

        /**
         * Creates a new ChangeListener_JSpinner_DD_DD object.
         */
        ChangeListener_JSpinner_DD_DD() {
            owner = CoordinateInputPanel.this;
        }

        public void stateChanged(ChangeEvent e) {
            owner.updateFromDecimal();
        }
    }

    /**
     * Listener to be notified when the quadrant in one of the combo boxing in the DMM.MM or DMS panel is chosen.
     *
     */
    class ActionListener_JComboBox_DDMMXXX_Quadrant implements ActionListener {
        private final CoordinateInputPanel owner;

        /**
         * Creates a new ActionListener_JComboBox_DDMMXXX_Quadrant object.
         */
        ActionListener_JComboBox_DDMMXXX_Quadrant() {
            owner = CoordinateInputPanel.this;
        }

        /**
         * Both checks run, but an event has only one source, so at most one update happens.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == owner.dmsQuadrantCombo) {
                owner.updateFromDms();
            }

            if (e.getSource() == owner.ddmmQuadrantCombo) {
                owner.updateFromDdmmMm();
            }
        }
    }

    /**
     * Listener to be notified when a spinner in the DMS panel is changed.
     *
     */
    class ChangeListener_JSpinner_DDMMSS implements ChangeListener {
        private final CoordinateInputPanel owner;

        /**
         * Creates a new ChangeListener_JSpinner_DDMMSS object.
         */
        ChangeListener_JSpinner_DDMMSS() {
            owner = CoordinateInputPanel.this;
        }

        public void stateChanged(ChangeEvent e) {
            owner.updateFromDms();
        }
    }

    /**
     * Listener to be notified when a spinner in the DDMM.MM panel is changed.
     *
     */
    class ChangeListener_JSpinner_DDMM_MM implements ChangeListener {
        private final CoordinateInputPanel owner;

        /**
         * Creates a new ChangeListener_JSpinner_DDMM_MM object.
         */
        ChangeListener_JSpinner_DDMM_MM() {
            owner = CoordinateInputPanel.this;
        }

        public void stateChanged(ChangeEvent e) {
            owner.updateFromDdmmMm();
        }
    }
}
