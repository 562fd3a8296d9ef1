/*
 * Drives MapsActivity under Robolectric, reaching it the way a user does: pick "Tanger" in the
 * agencies screen and tap the first row's address icon. Tests set or withhold a GPS fix, cut the
 * network or stop the test servers, then check the camera, the route polyline, the alerts and
 * toasts, and the retry timer. AppTestSupport reads that timer by reflection and detects
 * cancellation by whether it still takes a task. The last case sends two-finger moves to check
 * that zooming out stops at level 7 while zooming in still works.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.cancelled;
import static com.obderen.transport.AppTestSupport.gpsFix;
import static com.obderen.transport.AppTestSupport.nextAlertMessage;
import static com.obderen.transport.AppTestSupport.timer;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static com.obderen.transport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import java.time.Duration;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

	@Before
	public void setUp() throws Exception {
		// Starts the test servers, which answer the route request, so each test begins with
		// directions reachable.
		Servers.start();
	}

	@Test
	public void withAFixTheCameraEndsOnTheAgencyAndTheRouteIsDrawn() throws Exception {
		// A GPS fix gives the map a start point for the route.
		gpsFix(33.5731, -7.5898);
		MapsActivity activity = mapOfTangerAgency().get();
		assertSettingsMenu(activity);
		waitUntil(() -> activity.polyline != null);
		CameraPosition camera = map(activity).getCameraPosition();
		// The camera ends on the agency's position, not on the device's fix.
		assertEquals(35.7767, camera.target.latitude, 1e-9);
		assertEquals(-5.8129, camera.target.longitude, 1e-9);
		assertEquals(8f, camera.zoom, 0f);
	}

	@Test
	public void withoutAFixTheSettingsPromptShowsAndNoRouteIsAsked() throws Exception {
		MapsActivity activity = mapOfTangerAgency().get();
		assertEquals("La localisation n'est pas activée. Voulez-vous ouvrir les paramètres ?",
				nextAlertMessage());
		// No progress dialog was shown, so loading never started.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		assertNull(activity.polyline);
	}

	@Test
	public void failingDirectionsServiceIsToasted() throws Exception {
		gpsFix(33.5731, -7.5898);
		// With the servers down, the route request fails and a toast reports it.
		Servers.stop();
		try {
			MapsActivity activity = mapOfTangerAgency().get();
			waitUntil(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Probleme de connection ", ShadowToast.getTextOfLatestToast());
			assertNull(activity.polyline);
		} finally {
			Servers.start();
		}
	}

	@Test
	public void offlineTheRouteLoadsOnceTheNetworkIsBackAndTheTimerStops() throws Exception {
		gpsFix(33.5731, -7.5898);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is saved first, so it can be restored later in the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MapsActivity activity = mapOfTangerAgency().get();
		// Offline, the map opens with no route drawn.
		assertNull(activity.polyline);
		shadowOf(cm).setActiveNetworkInfo(network);
		waitUntil(() -> activity.polyline != null);
		// Once the route is loaded, the retry timer is cancelled and takes no new task.
		assertTrue(cancelled(timer(activity)));
	}

	@Test
	public void leavingTheMapStopsItsTimer() throws Exception {
		gpsFix(33.5731, -7.5898);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<MapsActivity> controller = mapOfTangerAgency();
		// Read before leaving, so the same Timer object is checked after destroy.
		Timer timer = timer(controller.get());
		// Still running while offline, as the screen keeps retrying.
		assertFalse(cancelled(timer));
		controller.get().findViewById(R.id.imhome).performClick();
		// Driving the screen through pause, stop and destroy must end with its timer cancelled.
		controller.pause().stop().destroy();
		assertTrue(cancelled(timer));
	}

	@Test
	public void pinchOutStopsAtZoomSeven() throws Exception {
		MapsActivity activity = mapOfTangerAgency().get();
		// The decor view consumes every touch, so dispatchTouchEvent returns false only when
		// MapsActivity holds the event back.
		activity.getWindow().getDecorView().setOnTouchListener((view, event) -> true);
		// The first pinch, fingers 200 apart, sets the starting distance.
		assertTrue(activity.dispatchTouchEvent(pinch(200)));
		// The clock moves on, so the next event carries a later time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		// At zoom 8, closing the fingers to 100 apart still gets through.
		assertTrue("zoom 8 lets a pinch-out through", activity.dispatchTouchEvent(pinch(100)));
		map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(
				map(activity).getCameraPosition().target, 7));
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		// At zoom 7, closing further to 50 apart is held back, so the map zooms out no further.
		assertFalse("zoom 7 stops it", activity.dispatchTouchEvent(pinch(50)));
		// Spreading to 150 apart zooms in, which is still allowed at 7.
		assertTrue("pinching in still works", activity.dispatchTouchEvent(pinch(150)));
	}

	/**
	 * The controller is returned, so tests can read the activity or drive its lifecycle.
	 */
	private static ActivityController<MapsActivity> mapOfTangerAgency() throws Exception {
		ReseauRamActivity agencies = Robolectric.setupActivity(ReseauRamActivity.class);
		// The touch before the selection mirrors a user opening the spinner, then picks the city.
		touchAndSelect((Spinner) agencies.findViewById(R.id.ramspinner), "Tanger");
		ListView list = (ListView) agencies.findViewById(R.id.ramListview);
		// The first row's address icon is what starts the map.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imadresse).performClick();
		Intent map = shadowOf(agencies).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
		// The map is built from the intent the agencies screen started, so it gets that screen's
		// extras.
		return Robolectric.buildActivity(MapsActivity.class, map).setup();
	}

	private static GoogleMap map(MapsActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.mapram)).getMap();
	}

	/** A two-finger move with the fingers that far apart. */
	private static MotionEvent pinch(float distance) {
		// Two pointers, ids 0 and 1, in one ACTION_MOVE event.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// The fingers sit at x 10 and 10 + distance on the same row; pinch(200) puts them at
			// 10 and 210.
			coords[i].x = 10 + i * distance;
			coords[i].y = 10;
		}
		// Both down time and event time are the current clock, so moving the clock between calls
		// gives each gesture a later time.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0);
	}
}
