package de.norsatia.gpssimulator.gui;

import javax.swing.SpinnerNumberModel;

/**
 * Number spinner model which ignores calls to setValue made while
 * a value is already being set.
 */
public
class GuardedSpinnerModel
extends SpinnerNumberModel
{
    /**
     * True only while super.setValue runs, which is when change listeners are notified.
     */
    private boolean updating;

    public GuardedSpinnerModel(int value, int minimum, int maximum, int stepSize) {
        super(value, minimum, maximum, stepSize);
    }


    public GuardedSpinnerModel(double value, double minimum, double maximum, double stepSize) {
        super(value, minimum, maximum, stepSize);
    }


    public void setValue(Object value) {
        // A nested call is dropped, not queued. The finally block clears the flag even if
        // super.setValue throws.
        if (! updating) {
            updating = true;
            try {
                super.setValue(value);
            } finally {
                updating = false;
            }
        }
    }
}
