/*
 * Takes one snapshot of the device's last known position when constructed, trying GPS and then the
 * network provider. The snapshot is never refreshed, so callers make a new instance to see a newer
 * fix. canGetLocation tells whether the getters may be called, and showSettingsAlert sends the
 * user to the location settings when there is no fix.
 */
package com.obderen.transport.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from the GPS or else from the network provider.
 */
public class GPSTracker {

	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The GPS is tried first; the network provider is asked only if the GPS gave nothing.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// A disabled provider is skipped, and an enabled one may still have no last fix, so
			// location can stay null.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				location = locationManager.getLastKnownLocation(provider);
			}
		}
	}

	/**
	 * Must be true before getLatitude or getLongitude is called, since they read location
	 * directly.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/**
	 * Offers to open the location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle("Localisation")
				.setMessage("La localisation n'est pas activée. Voulez-vous ouvrir les paramètres ?")
				.setPositiveButton("Paramètres", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The settings screen is started from the context given at construction.
						mContext.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; nothing else happens.
						dialog.cancel();
					}
				}).show();
	}
}
