package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.obderen.transport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReseauOndaActivityTest {

	@Test
	public void choosingACityShowsItsAirportOfficeAndItsInfo() {
		ReseauOndaActivity activity = Robolectric.setupActivity(ReseauOndaActivity.class);
		assertSettingsMenu(activity);
		touchAndSelect((Spinner) activity.findViewById(R.id.reseauondaspinner), "Marrakech");
		CameraPosition camera = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap().getCameraPosition();
		assertEquals(31.6069, camera.target.latitude, 1e-9);
		assertEquals(-8.0363, camera.target.longitude, 1e-9);
		assertEquals(8f, camera.zoom, 0f);

		activity.findViewById(R.id.iminfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Adresse : Aéroport Marrakech Ménara, Marrakech", text(info, R.id.infoadresse));
		assertEquals("Tel : 0524 00 09 01", text(info, R.id.infotel));
		assertEquals("Fax : 0524 00 09 09", text(info, R.id.infofax));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
