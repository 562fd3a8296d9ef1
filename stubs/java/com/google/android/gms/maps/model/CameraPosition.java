/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
