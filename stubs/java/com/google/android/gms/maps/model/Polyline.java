/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

	final PolylineOptions options;
	private final List<Object> mapOverlays;

	public Polyline(PolylineOptions options, List<Object> mapOverlays) {
		this.options = options;
		this.mapOverlays = mapOverlays;
	}

	/** Takes this line off the map that drew it. */
	public void remove() {
		mapOverlays.remove(this);
	}
}
