/*
 * Checks that SimulatorFacade.checkLicense refuses a grouped serial, a short one and an empty one,
 * and that a new License is a trial that LicenseManager.isValid rejects.
 */
package de.norsatia.gpssimulator.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The registration check: a wrong serial and the trial never pass. */
public class LicenseManagerTest {

	@Test
	public void wrongSerialAndTrialAreRefused() {
		assertFalse(SimulatorFacade.checkLicense("Jane Doe", "12345-67890-12345-67890"));
		assertFalse(SimulatorFacade.checkLicense("Jane Doe", "00000"));
		assertFalse(SimulatorFacade.checkLicense("Jane Doe", ""));
		License trial = new License();
		assertTrue(trial.isTrial());
		assertFalse(LicenseManager.isValid(trial));
	}
}
