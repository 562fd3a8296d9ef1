/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class Polygon {

	final PolygonOptions options;

	public Polygon(PolygonOptions options) {
		this.options = options;
	}
}
