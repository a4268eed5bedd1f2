/*
 * Callback that receives chosen WMS capabilities and is told when the configuration dialog has
 * closed.
 */
package net.tallabex.apps.wmsclient.j2se;

import net.tallabex.gis.wms.WmsCapabilities;

public interface CapabilitiesListener {
    public void setCapabilities(WmsCapabilities caps);
    public void onConfigClosed();
}
