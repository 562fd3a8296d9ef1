/*
 * Robolectric tests of the train search, run against Servers. choose sets the departure and
 * arrival spinners and types the date and time. search then clicks imrecherche and returns the
 * TrainDetailsActivity that was started. A time with no train left, or an empty time, gives the
 * no-match alert. Offline, the search shows a connection prompt; after Non on that prompt, a
 * message on messageHandler does not open another prompt, and destroying the screen cancels the
 * screen's Timer.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.cancelled;
import static com.obderen.transport.AppTestSupport.nextAlertMessage;
import static com.obderen.transport.AppTestSupport.nextScreen;
import static com.obderen.transport.AppTestSupport.row;
import static com.obderen.transport.AppTestSupport.timer;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest {

	private ActivityController<TrainActivity> controller;
	private TrainActivity activity;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// The controller is kept so the offline test can drive pause, stop and destroy on this
		// same activity.
		controller = Robolectric.buildActivity(TrainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void stationsDateAndTimeGiveTheTrains() throws Exception {
		assertSettingsMenu(activity);
		TrainDetailsActivity details = search("CASA VOYAGEURS", "RABAT VILLE", "7:5");
		assertEquals("CASA VOYAGEURS", text(details, R.id.tvGarreDep));
		assertEquals("RABAT VILLE", text(details, R.id.tvGarreArr));
		// The details header shows the date exactly as it was typed, "5/3/2026".
		assertEquals("5/3/2026", text(details, R.id.tvDate));
		ListView list = (ListView) details.findViewById(R.id.TrainListview);
		// Three trains between these stations leave at or after 07:05.
		assertEquals(3, list.getCount());
		// Each row reads "departure | arrival | change station", and "Pas de corresp" stands where
		// the train needs no change.
		assertEquals("07:05 | 08:00 | Pas de corresp", row(list, 0));
		assertSettingsMenu(details);

		// no direct train: the journey names the station where it changes
		activity = Robolectric.setupActivity(TrainActivity.class);
		details = search("CASA VOYAGEURS", "TANGER VILLE", "7:0");
		// A requested time of "7:0" gives 07:05 as the first departure, so trains at or after the
		// requested time are listed.
		assertEquals("07:05 | 12:00 | SIDI KACEM",
				row((ListView) details.findViewById(R.id.TrainListview), 0));
	}

	@Test
	public void noTrainLeftOrATimeThatDoesNotReadShowsNoMatch() throws Exception {
		// At 23:30 no train is left that day, so the search shows the no-match alert.
		choose("CASA VOYAGEURS", "RABAT VILLE", "23:30");
		activity.findViewById(R.id.imrecherche).performClick();
		assertEquals("aucune correspondance disponible dans notre base de données",
				nextAlertMessage());

		// Resetting the recorded alerts ensures the check after the empty-time search reads its
		// own alert.
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.edtTime)).setText("");
		activity.findViewById(R.id.imrecherche).performClick();
		assertEquals("aucune correspondance disponible dans notre base de données",
				nextAlertMessage());
	}

	@Test
	public void offlineSearchPromptsUntilNon() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		choose("CASA VOYAGEURS", "RABAT VILLE", "7:5");
		activity.findViewById(R.id.imrecherche).performClick();
		assertEquals("Veuillez vous connecter à un reseau de données", nextAlertMessage());

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling first runs the work from the Non click; the second idle runs the handling of
		// message 0.
		shadowOf(Looper.getMainLooper()).idle();
		activity.messageHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The latest alert is still the same prompt, so message 0 after Non opened no new dialog.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		Timer timer = timer(activity);
		activity.findViewById(R.id.imhome).performClick();
		controller.pause().stop().destroy();
		// The timer is checked only after destroy, so cancelling it in any of pause, stop or
		// destroy satisfies this test.
		assertTrue(cancelled(timer));
	}

	private void choose(String departure, String arrival, String time) {
		touchAndSelect((Spinner) activity.findViewById(R.id.trainspinnerdepart), departure);
		touchAndSelect((Spinner) activity.findViewById(R.id.trainspinnerarrive), arrival);
		((EditText) activity.findViewById(R.id.edtDate)).setText("5/3/2026");
		((EditText) activity.findViewById(R.id.edtTime)).setText(time);
	}

	private TrainDetailsActivity search(String departure, String arrival, String time)
			throws Exception {
		choose(departure, arrival, time);
		// The departure spinner must already show the chosen station before the search runs.
		assertEquals(departure, ((TextView) activity.findViewById(R.id.spinnerTarget)).getText());
		activity.findViewById(R.id.imrecherche).performClick();
		return nextScreen(activity, TrainDetailsActivity.class);
	}

	private static String text(TrainDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}
}
