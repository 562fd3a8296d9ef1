/*
 * Robolectric tests of the weather screen, run against Servers, which setUp starts before each
 * test. Choosing a city in spVille loads its weather asynchronously, so the tests poll with
 * waitUntil until tvState is filled. An offline choice shows an alert and leaves a Timer running,
 * and the tests expect that timer to be cancelled once the screen is destroyed. A failed fetch
 * shows a toast and keeps the previous city's values on screen.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static com.obderen.transport.AppTestSupport.cancelled;
import static com.obderen.transport.AppTestSupport.nextAlertMessage;
import static com.obderen.transport.AppTestSupport.timer;
import static com.obderen.transport.AppTestSupport.touchAndPickTheShownItem;
import static com.obderen.transport.AppTestSupport.touchAndSelect;
import static com.obderen.transport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.server.Servers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeteoActivityTest {

	private MeteoActivity activity;

	@Before
	public void setUp() throws Exception {
		// Servers must be running before the activity is created. The test that stops Servers
		// restarts it in a finally block, so later tests still find it running.
		Servers.start();
		activity = Robolectric.setupActivity(MeteoActivity.class);
	}

	@Test
	public void choosingACityShowsItsWeather() throws Exception {
		assertSettingsMenu(activity);
		touchAndSelect((Spinner) activity.findViewById(R.id.spVille), "Marrakech");
		// An empty tvState means nothing has loaded yet, so polling waits for the asynchronous
		// result.
		waitUntil(() -> text(R.id.tvState).length() > 0);
		assertEquals("Marrakech", text(R.id.tvVille));
		// The expected date is today's date in dd/MM/yyyy, computed when the test runs.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(R.id.tvDate));
		assertEquals("24°", text(R.id.tvHigndeg));
		assertEquals("9°", text(R.id.tvLowdeg));
		assertEquals("SOLEIL ET PEU DE NUAGES", text(R.id.tvState));
		// skyIcon returns the resource id the drawable was created from, so the icon is compared
		// with R.drawable constants.
		assertEquals(R.drawable.meteocoolday, skyIcon());
	}

	@Test
	public void offlineChoicePromptsAndRetryLoadsOnceOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The original NetworkInfo is saved so it can be restored later; a null active network
		// makes the screen see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		touchAndSelect((Spinner) activity.findViewById(R.id.spVille), "Laayoune");
		assertEquals("Veuillez vous connecter \u00e0 un reseau de donn\u00e9es", nextAlertMessage());
		// While offline, nothing is loaded, so tvState stays empty.
		assertEquals("", text(R.id.tvState));

		shadowOf(cm).setActiveNetworkInfo(network);
		// The positive button retries the load; because the network was restored first, the retry
		// fills tvState.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		waitUntil(() -> text(R.id.tvState).length() > 0);
		assertEquals("CHASSE SABLE", text(R.id.tvState));
		assertEquals(R.drawable.meteowind, skyIcon());
	}

	@Test
	public void theCityShownFirstLoadsAndAFailedFetchKeepsTheCityShown() throws Exception {
		Spinner cities = (Spinner) activity.findViewById(R.id.spVille);
		// The spinner's first shown item, "Agadir", is picked as it is, so picking an item that is
		// already shown must still load it.
		touchAndPickTheShownItem(cities);
		waitUntil(() -> text(R.id.tvState).length() > 0);
		assertEquals("Agadir", text(R.id.tvVille));
		assertEquals("26°", text(R.id.tvHigndeg));

		// With Servers stopped, the fetch for Rabat fails; the finally block restarts Servers even
		// if an assertion fails.
		Servers.stop();
		try {
			touchAndSelect(cities, "Rabat");
			waitUntil(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Probleme de connection ", ShadowToast.getTextOfLatestToast());
			// The failed fetch leaves Agadir and its 26° on screen.
			assertEquals("Agadir", text(R.id.tvVille));
			assertEquals("26°", text(R.id.tvHigndeg));
		} finally {
			Servers.start();
		}
	}

	@Test
	public void leavingStopsTheOfflinePrompts() throws Exception {
		// A controller is used instead of setupActivity so the test can drive pause, stop and
		// destroy itself.
		ActivityController<MeteoActivity> controller =
				Robolectric.buildActivity(MeteoActivity.class).setup();
		activity = controller.get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		touchAndSelect((Spinner) activity.findViewById(R.id.spVille), "Rabat");
		Timer timer = timer(activity);
		assertFalse(cancelled(timer));
		activity.findViewById(R.id.imhome).performClick();
		// The timer is checked only after destroy, so cancelling it in pause, stop or destroy all
		// satisfy this test.
		controller.pause().stop().destroy();
		assertTrue(cancelled(timer));
	}

	private int skyIcon() {
		return shadowOf(((ImageView) activity.findViewById(R.id.imMeteoState)).getDrawable())
				.getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
