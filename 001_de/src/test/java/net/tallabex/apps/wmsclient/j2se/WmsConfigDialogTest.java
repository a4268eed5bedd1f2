package net.tallabex.apps.wmsclient.j2se;

import static de.norsatia.gpssimulator.gui.Desktop.await;
import static de.norsatia.gpssimulator.gui.Desktop.find;
import static de.norsatia.gpssimulator.gui.Desktop.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import net.tallabex.gis.wms.WmsCapabilities;

/** Job 16: getCapabilities of a document that is no capabilities document says so. */
public class WmsConfigDialogTest {

	@Test
	public void noCapabilitiesDocumentIsReported() throws Exception {
		CapabilitiesListener handler = new CapabilitiesListener() {
			public void setCapabilities(WmsCapabilities caps) {
			}

			public void onConfigClosed() {
			}
		};
		onEdt(() -> new WmsConfigDialog(new JFrame(), handler, null).loadCapabilities("pom.xml"));
		JDialog message = await(JDialog.class, d -> "error".equals(d.getTitle()));
		assertEquals("not a valid OGC Capabilities Document!", find(message, JTextArea.class, a -> true).getText());
	}
}
