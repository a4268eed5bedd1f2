/*
 * Opens the registration dialog, fills the empty name and serial fields and presses OK. The error
 * box must appear and the dialog stay open. After Cancel, the license is still a trial, the title
 * ends with [demo version], and the register button is still there.
 */
package de.norsatia.gpssimulator.gui;

import static de.norsatia.gpssimulator.gui.Desktop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import de.norsatia.gpssimulator.core.SimulatorFacade;

/** Job 13: a wrong name and serial are refused and the copy stays a trial. */
public class RegistrationTest {

	@Test
	public void wrongSerialIsRefused() throws Exception {
		JFrame_Main frame = start();
		clickLater("Click here to register!");
		JDialog dialog = await(JDialog.class, d -> "Acme GPS Simulator Registration".equals(d.getTitle()));
		onEdt(() -> {
			// Each find returns the first empty field, so once the name is set the second call
			// reaches the serial field.
			find(dialog, JTextField.class, f -> f.getText().isEmpty()).setText("Jane Doe");
			find(dialog, JTextField.class, f -> f.getText().isEmpty()).setText("12345-67890-12345-67890");
		});
		clickLater("OK");
		assertEquals("Name and/or serial is wrong!", message("ERROR"));
		assertTrue(dialog.isShowing());
		click("Cancel");
		assertTrue(SimulatorFacade.getLicense().isTrial());
		assertTrue(frame.getTitle().endsWith("[demo version]"));
		// button throws an AssertionError if no showing button has this text or tool tip.
		button("Click here to register!");
	}
}
