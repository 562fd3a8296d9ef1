/*
 * Robolectric tests of the flight-number search, run against Servers. search builds a fresh
 * RechercheVolsActivity, types a number, clicks imRecherche and returns the VolsDetailsActivity
 * that was started. Rows combine a time, the current date and a status. An unknown number shows a
 * lowercase no-match alert, and the screen neither finishes nor starts anything.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.nextAlertMessage;
import static com.obderen.transport.AppTestSupport.nextScreen;
import static com.obderen.transport.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechercheVolsActivityTest {

	/**
	 * Rows carry the current date in dd/MM/yyyy, so the expected row text is built from the date
	 * computed when the test instance is created.
	 */
	private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@Test
	public void knownNumberListsItsFlights() throws Exception {
		// Typing " at205 " still finds AT205, so the input is normalised before the lookup; the
		// header's tvDate shows the flight number.
		VolsDetailsActivity details = search(" at205 ");
		assertEquals("AT205", text(details, R.id.tvDate));
		assertEquals("CASABLANCA", text(details, R.id.tvGarreDep));
		assertEquals("NEW-YORK", text(details, R.id.tvGarreArr));
		assertEquals("15:30 | " + today + " | A L'HEURE", row(list(details), 0));
		assertSettingsMenu(details);

		// an "AI" flight comes back to Morocco: the header's airports are swapped
		details = search("AT200");
		assertEquals("NEW-YORK", text(details, R.id.tvGarreDep));
		assertEquals("CASABLANCA", text(details, R.id.tvGarreArr));
		// "--" stands in the status column when the flight has no status.
		assertEquals("18:10 | " + today + " | --", row(list(details), 0));
	}

	@Test
	public void unknownNumberShowsNoMatchAndStays() throws Exception {
		RechercheVolsActivity activity = Robolectric.setupActivity(RechercheVolsActivity.class);
		((EditText) activity.findViewById(R.id.edNumVol)).setText("XX999");
		// "XX999" matches no flight, so the screen shows the alert instead of starting
		// VolsDetailsActivity.
		activity.findViewById(R.id.imRecherche).performClick();
		assertEquals("aucune correspondance disponible dans notre base de données",
				nextAlertMessage());
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Each call builds a new activity, so the two searches in one test share no screen state.
	 */
	private static VolsDetailsActivity search(String number) throws Exception {
		RechercheVolsActivity activity = Robolectric.setupActivity(RechercheVolsActivity.class);
		assertSettingsMenu(activity);
		((EditText) activity.findViewById(R.id.edNumVol)).setText(number);
		activity.findViewById(R.id.imRecherche).performClick();
		return nextScreen(activity, VolsDetailsActivity.class);
	}

	private static ListView list(VolsDetailsActivity details) {
		return (ListView) details.findViewById(R.id.TrainListview);
	}

	private static String text(VolsDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}
}
