/*
 * Drives the WMS configuration dialog on the event thread, with a listener that keeps the last
 * capabilities passed to setCapabilities in applied. The tests cover a file that is not a
 * capabilities document, apply with no capabilities, with no selection, with the root alone and
 * with the root plus a layer, and apply with a WmsMapPanel as the listener. Where an apply is
 * refused, the water layer of default.xml is enabled first, to check that the refusal leaves it as
 * it was.
 */
package net.tallabex.apps.wmsclient.j2se;

import static de.norsatia.gpssimulator.gui.Desktop.await;
import static de.norsatia.gpssimulator.gui.Desktop.find;
import static de.norsatia.gpssimulator.gui.Desktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTree;

import org.junit.Test;

import net.tallabex.gis.wms.CapabilitiesParser;
import net.tallabex.gis.wms.WmsCapabilities;
import net.tallabex.gis.wms.WmsLayer;

/** Job 16: the WMS Config dialog's errors and warnings. */
public class WmsConfigDialogTest {
	/**
	 * Null until an apply reaches the listener; JUnit makes a new instance for each test, so every
	 * test starts with null.
	 */
	private WmsCapabilities applied;
	private final CapabilitiesListener handler = new CapabilitiesListener() {
		public void setCapabilities(WmsCapabilities caps) {
			applied = caps;
		}

		public void onConfigClosed() {
		}
	};

	@Test
	public void noCapabilitiesDocumentIsReported() throws Exception {
		// pom.xml is well-formed XML but has another root element, so loading it must end in the
		// error message.
		onEdt(() -> new WmsConfigDialog(new JFrame(), handler, null).loadCapabilities("pom.xml"));
		JDialog message = await(JDialog.class, d -> "error".equals(d.getTitle()));
		assertEquals("not a valid OGC Capabilities Document!", find(message, JTextArea.class, a -> true).getText());
	}

	@Test
	public void applyWithNoLayerChosenLeavesTheMapsLayers() throws Exception {
		WmsCapabilities caps = new CapabilitiesParser(null).parse(new FileInputStream("default.xml"));
		WmsLayer water = (WmsLayer) caps.getLayers().elementAt(0);
		water.setEnabled(true); // as the map uses it
		onEdt(() -> find(new WmsConfigDialog(new JFrame(), handler, caps), JButton.class,
				b -> "apply".equals(b.getText())).doClick());
		await(JDialog.class, d -> "warning".equals(d.getTitle()));
		assertTrue(water.isEnabled());
	}

	@Test
	public void applyOfTheRootAloneLeavesTheMapsLayers() throws Exception {
		WmsCapabilities caps = new CapabilitiesParser(null).parse(new FileInputStream("default.xml"));
		WmsLayer water = (WmsLayer) caps.getLayers().elementAt(0);
		water.setEnabled(true);
		onEdt(() -> {
			WmsConfigDialog dialog = new WmsConfigDialog(new JFrame(), handler, caps);
			// Row 0 is the tree root, so only the root is selected here.
			find(dialog, JTree.class, t -> true).setSelectionRow(0);
			find(dialog, JButton.class, b -> "apply".equals(b.getText())).doClick();
		});
		await(JDialog.class, d -> "warning".equals(d.getTitle()));
		assertTrue(water.isEnabled());
		assertNull(applied);
	}

	@Test
	public void applyNeedsCapabilitiesAndTakesTheLayersChosenWithTheRoot() throws Exception {
		onEdt(() -> find(new WmsConfigDialog(new JFrame(), handler, null), JButton.class,
				b -> "apply".equals(b.getText())).doClick());
		WmsCapabilities caps = new CapabilitiesParser(null).parse(new FileInputStream("default.xml"));
		onEdt(() -> {
			WmsConfigDialog dialog = new WmsConfigDialog(new JFrame(), handler, null);
			dialog.onResult(caps); // as getCapabilities fills the tree
			// Selects the root together with row 2; the assertions below expect the capabilities
			// to reach the listener and layer element 1 to be enabled.
			find(dialog, JTree.class, t -> true).setSelectionRows(new int[] { 0, 2 });
			find(dialog, JButton.class, b -> "apply".equals(b.getText())).doClick();
		});
		assertSame(caps, applied);
		assertTrue(((WmsLayer) caps.getLayers().elementAt(1)).isEnabled());
	}

	@Test
	public void applyBeforeTheWmsMapLeavesTheInternalMap() throws Exception {
		WmsCapabilities caps = new CapabilitiesParser(null).parse(new FileInputStream("default.xml"));
		onEdt(() -> {
			WmsMapPanel map = new WmsMapPanel(new JFrame(), geo -> {
			});
			WmsConfigDialog dialog = new WmsConfigDialog(new JFrame(), map, null);
			dialog.onResult(caps);
			find(dialog, JTree.class, t -> true).setSelectionRow(1);
			find(dialog, JButton.class, b -> "apply".equals(b.getText())).doClick();
			// "WMS Map" takes default.xml as its first capabilities
			assertNull(map.capabilities);
		});
	}
}
