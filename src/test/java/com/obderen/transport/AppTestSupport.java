package com.obderen.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the screen that activity starts, and starts it from the same intent. */
	public static <T extends Activity> T nextScreen(Activity activity, Class<T> screen)
			throws InterruptedException {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for an alert other than a progress dialog, and gives its message. */
	public static String nextAlertMessage() throws InterruptedException {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The texts of a list row's three columns. */
	public static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvHDEPT)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.tvHARR)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.tvCORR)).getText();
	}

	/** Touches the spinner, as a user opening it, then selects that item. */
	public static void touchAndSelect(Spinner spinner, String item) {
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Touches the spinner and picks the item it shows already, with Android's own Spinner
	 * selection, which reports only a change (Robolectric's reports every pick).
	 */
	public static void touchAndPickTheShownItem(Spinner spinner) {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			touchAndSelect(spinner, (String) spinner.getSelectedItem());
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	public static void assertSettingsMenu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
	}

	public static void gpsFix(double latitude, double longitude) {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The Timer that the screen holds now. */
	public static Timer timer(Activity screen) throws Exception {
		Field field = screen.getClass().getDeclaredField("timer");
		field.setAccessible(true);
		return (Timer) field.get(screen);
	}

	/** A cancelled Timer takes no new task. */
	public static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}
}
