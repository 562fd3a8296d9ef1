/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private final List<Object> overlays = new ArrayList<Object>();

	public final void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * Unlike the library's Marker, the Marker returned here has no remove method, so a marker
	 * leaves this map only through clear.
	 */
	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		overlays.add(marker);
		return marker;
	}

	public final Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, overlays);
		overlays.add(polyline);
		return polyline;
	}

	public final Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		overlays.add(polygon);
		return polygon;
	}

	public final void clear() {
		overlays.clear();
	}
}
