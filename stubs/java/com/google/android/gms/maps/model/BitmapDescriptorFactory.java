/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;
	public static final float HUE_GREEN = 120.0f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
