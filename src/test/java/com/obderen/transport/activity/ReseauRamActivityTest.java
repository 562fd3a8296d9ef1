/*
 * Robolectric tests of the agencies screen. Choosing a city in ramspinner fills ramListview with
 * one row per agency. A row's call icon opens the call dialog with the first of the agency's phone
 * numbers. Its address icon starts MapsActivity, passing the agency name as the "name" extra.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.touchAndPickTheShownItem;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obderen.transport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReseauRamActivityTest {

	@Test
	public void choosingACityListsItsAgenciesToCallOrMap() {
		ReseauRamActivity activity = Robolectric.setupActivity(ReseauRamActivity.class);
		assertSettingsMenu(activity);
		touchAndSelect((Spinner) activity.findViewById(R.id.ramspinner), "Casablanca");
		ListView list = (ListView) activity.findViewById(R.id.ramListview);
		assertEquals(3, list.getCount());
		// The row is built straight from the adapter with a null convertView, so it can be checked
		// without laying out or scrolling the list; index 2 is the third Casablanca agency.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Agence Casablanca Aéroport", text(row, R.id.listViewTarget));
		assertEquals("adresse :Aéroport Mohammed V, Nouaceur", text(row, R.id.tvadresse));
		// The tel field holds three numbers separated by "/".
		assertEquals("tel :0522 00 42 01/0522 00 42 02/0522 00 42 03", text(row, R.id.tvtel));
		assertEquals("fax :0522 00 42 09", text(row, R.id.tvfax));

		row.findViewById(R.id.imcallagenceram).performClick();
		// The call dialog offers only the first of the three numbers, "0522 00 42 01".
		assertEquals("Appeler le  : 0522 00 42 01",
				text(ShadowDialog.getLatestDialog().findViewById(R.id.TextView02)));

		row.findViewById(R.id.imadresse).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
		// The "name" extra carries the same title the row shows in listViewTarget.
		assertEquals("Agence Casablanca Aéroport", map.getStringExtra("name"));
	}

	@Test
	public void choosingTheCityShownFirstListsItsAgencies() {
		ReseauRamActivity activity = Robolectric.setupActivity(ReseauRamActivity.class);
		// The first shown city is picked without changing the selection, and the list must still
		// be filled, here with its one agency.
		touchAndPickTheShownItem((Spinner) activity.findViewById(R.id.ramspinner));
		ListView list = (ListView) activity.findViewById(R.id.ramListview);
		assertEquals(1, list.getCount());
		assertEquals("Agence Dakhla",
				text(list.getAdapter().getView(0, null, list), R.id.listViewTarget));
	}

	/**
	 * One overload finds the child view by id; the other reads text from a view the caller already
	 * holds.
	 */
	private static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
