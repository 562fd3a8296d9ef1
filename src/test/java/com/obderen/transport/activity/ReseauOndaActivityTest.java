/*
 * Robolectric tests of the airports screen. Choosing a city in reseauondaspinner moves the map
 * camera, and iminfo opens a dialog with the airport's address, phone and fax. Offline, each city
 * choice leaves one Timer running. Choosing the next city cancels the previous timer. The timer
 * also ends once the network returns and the route is drawn, or when the screen is destroyed.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.cancelled;
import static com.obderen.transport.AppTestSupport.gpsFix;
import static com.obderen.transport.AppTestSupport.timer;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static com.obderen.transport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		// The Marrakech target is checked to within 1e-9, and the zoom must be exactly 8.
		assertEquals(31.6069, camera.target.latitude, 1e-9);
		assertEquals(-8.0363, camera.target.longitude, 1e-9);
		assertEquals(8f, camera.zoom, 0f);

		activity.findViewById(R.id.iminfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Adresse : Aéroport Marrakech Ménara, Marrakech", text(info, R.id.infoadresse));
		assertEquals("Tel : 0524 00 09 01", text(info, R.id.infotel));
		assertEquals("Fax : 0524 00 09 09", text(info, R.id.infofax));
	}

	@Test
	public void offlineEachCityKeepsOneTimerThatStopsWithTheRouteOrTheScreen() throws Exception {
		Servers.start();
		// A fixed position is set before the screen is built, so the route load has a position to
		// start from.
		gpsFix(33.5731, -7.5898);
		// The application's connectivity service is used because the activity does not exist yet;
		// clearing the network before setup makes the screen start offline.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ReseauOndaActivity> controller =
				Robolectric.buildActivity(ReseauOndaActivity.class).setup();
		ReseauOndaActivity activity = controller.get();
		Spinner cities = (Spinner) activity.findViewById(R.id.reseauondaspinner);
		touchAndSelect(cities, "Marrakech");
		// The Marrakech timer is saved so the test can show that choosing Tanger cancels it,
		// leaving one timer per screen.
		Timer marrakech = timer(activity);
		touchAndSelect(cities, "Tanger");
		assertTrue(cancelled(marrakech));

		// the first tick that finds the network loads the route and is the last
		shadowOf(cm).setActiveNetworkInfo(network);
		// A non-null polyline shows that the route was drawn.
		waitUntil(() -> activity.polyline != null);
		// The Tanger timer must be cancelled once the route is loaded.
		assertTrue(cancelled(timer(activity)));

		shadowOf(cm).setActiveNetworkInfo(null);
		touchAndSelect(cities, "Agadir");
		Timer agadir = timer(activity);
		// Agadir's timer stays active while the screen lives; only the destroy below is expected
		// to cancel it.
		assertFalse(cancelled(agadir));
		activity.findViewById(R.id.imhome).performClick();
		controller.pause().stop().destroy();
		assertTrue(cancelled(agadir));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
