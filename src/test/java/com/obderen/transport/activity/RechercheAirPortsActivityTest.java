/*
 * Robolectric tests of the airport search screen, run against Servers. Airports are typed into two
 * AutoCompleteTextViews, and a date and time come from pickers or typed text. A click on
 * imageRecherche then either starts RechercheAirPortsDetailsActivity with the matching flights or
 * shows a no-match alert. The switch button swaps the two airports, their adapters and the
 * departure hint, and the search direction follows the swap. airports, search and text all work on
 * the activity field set in setUp.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.nextAlertMessage;
import static com.obderen.transport.AppTestSupport.nextScreen;
import static com.obderen.transport.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RechercheAirPortsActivityTest {

	private RechercheAirPortsActivity activity;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		activity = Robolectric.setupActivity(RechercheAirPortsActivity.class);
	}

	@Test
	public void pickedDateAndTimeGoPaddedAndAMatchOpensTheList() throws Exception {
		assertSettingsMenu(activity);
		// airports sets the text directly with setText, so no drop-down choice is involved.
		airports("CASABLANCA", "PARIS ORLY");
		activity.findViewById(R.id.btnChangeDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so updateDate(2026, 2, 5) is 5 March 2026, which the
		// field shows as "5/3/2026".
		date.updateDate(2026, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.findViewById(R.id.bntChangeTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the two dialog clicks before the fields
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The fields hold unpadded values, "5/3/2026" and "7:5"; trim removes any surrounding
		// spaces before the comparison.
		assertEquals("5/3/2026", text(R.id.etDate).trim());
		assertEquals("7:5", text(R.id.etTime).trim());

		// the server reads only 05/03/2026 and 07:05: the 06:30 flight is left out
		RechercheAirPortsDetailsActivity details = search();
		assertEquals("CASABLANCA", ((TextView) details.findViewById(R.id.tvGarreDep)).getText());
		assertEquals("PARIS ORLY", ((TextView) details.findViewById(R.id.tvGarreArr)).getText());
		ListView list = (ListView) details.findViewById(R.id.TrainListview);
		// Two flights remain, those at or after 07:05 on that day.
		assertEquals(2, list.getCount());
		// Each row reads "time | flight | status", and "--" stands where a flight has no status.
		assertEquals("07:05 | AT760 | A L'HEURE", row(list, 0));
		assertEquals("12:40 | AT750 | --", row(list, 1));
		assertSettingsMenu(details);
	}

	@Test
	public void noFlightLeftThatDayOrATimeThatDoesNotReadShowsNoMatch() throws Exception {
		airports("CASABLANCA", "PARIS ORLY");
		((EditText) activity.findViewById(R.id.etDate)).setText("5/3/2026");
		((EditText) activity.findViewById(R.id.etTime)).setText("23:59");
		// At 23:59 no flight is left that day, so the search shows the no-match alert instead of
		// opening the list.
		activity.findViewById(R.id.imageRecherche).performClick();
		assertEquals("Aucune correspondance disponible dans notre base de données",
				nextAlertMessage());

		// Resetting the recorded alerts ensures the next check reads the second alert, not the
		// first.
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.etTime)).setText("");
		// With an empty time, the search cannot read a time and answers with the same no-match
		// alert.
		activity.findViewById(R.id.imageRecherche).performClick();
		assertEquals("Aucune correspondance disponible dans notre base de données",
				nextAlertMessage());
	}

	@Test
	public void switchSwapsTheAirportsAndTheDirection() throws Exception {
		AutoCompleteTextView departure = (AutoCompleteTextView) activity.findViewById(R.id.spVille);
		AutoCompleteTextView arrival = (AutoCompleteTextView) activity.findViewById(R.id.spAirPortName);
		// The adapters are saved before the switch so assertSame can prove the switch moves these
		// same objects between the fields.
		ListAdapter national = departure.getAdapter();
		ListAdapter international = arrival.getAdapter();
		airports("CASABLANCA", "PARIS ORLY");
		activity.findViewById(R.id.switchImgBut).performClick();
		assertEquals("PARIS ORLY", departure.getText().toString());
		assertEquals("CASABLANCA", arrival.getText().toString());
		// The departure field now holds the international airport, so its hint changes to match.
		assertEquals(activity.getString(R.string.aeroport_international), departure.getHint());
		assertSame(international, departure.getAdapter());
		assertSame(national, arrival.getAdapter());
		// Flag "AI": the flights from Paris Orly back to Casablanca
		assertEquals("11:15 | AT761 | A L'HEURE",
				row((ListView) search().findViewById(R.id.TrainListview), 0));

		// A second switch restores the original order and adapters, and the search goes back to
		// the outbound direction.
		activity.findViewById(R.id.switchImgBut).performClick();
		assertEquals("CASABLANCA", departure.getText().toString());
		assertSame(national, departure.getAdapter());
		assertEquals("06:30 | AT780 | DECOLLE",
				row((ListView) search().findViewById(R.id.TrainListview), 0));
	}

	private void airports(String departure, String arrival) {
		((EditText) activity.findViewById(R.id.spVille)).setText(departure);
		((EditText) activity.findViewById(R.id.spAirPortName)).setText(arrival);
	}

	/**
	 * search clicks imageRecherche and returns the details screen it starts; callers must fill the
	 * airports first.
	 */
	private RechercheAirPortsDetailsActivity search() throws Exception {
		activity.findViewById(R.id.imageRecherche).performClick();
		return nextScreen(activity, RechercheAirPortsDetailsActivity.class);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
