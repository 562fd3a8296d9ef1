/*
 * Part of the stand-in for Google Maps v2 (with SupportMapFragment.getMap()), which no registry
 * serves: the map keeps the camera and the overlays it is given and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	public final GoogleMap getMap() {
		return map;
	}
}
