/*
 * Receives a geographic coordinate through a single onMap callback.
 */
package net.tallabex.apps.wmsclient.j2se;

import net.tallabex.gis.microcore.GeoCoordinate;

public interface MapCallback {
  void onMap(GeoCoordinate geo);
}
