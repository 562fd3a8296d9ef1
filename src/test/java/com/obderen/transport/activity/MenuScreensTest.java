/*
 * Robolectric tests of the menu screens. assertOpens and assertBackGoesHome each build a fresh
 * menu activity and then click one icon or press back. They check the class named by the next
 * started intent, and check that the menu is finishing. A separate test checks the
 * connection-problem screen's message text.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obderen.transport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void searchMenuOpensEachScreenAndBackGoesHome() {
		// Each assertOpens call builds a new menu activity, so one icon's check does not depend on
		// the state left by another.
		assertOpens(MenuRechercheActivity.class, R.id.imageView3, RechercheAirPortsActivity.class);
		assertOpens(MenuRechercheActivity.class, R.id.imageView4, RechercheVolsActivity.class);
		assertOpens(MenuRechercheActivity.class, R.id.imageView1, MainForm.class);
		assertBackGoesHome(MenuRechercheActivity.class);
	}

	@Test
	public void pratiqueHubOpensEachScreenAndBackGoesHome() {
		assertOpens(PratiqueActivity.class, R.id.reseauram, ReseauRamActivity.class);
		assertOpens(PratiqueActivity.class, R.id.imronda, ReseauOndaActivity.class);
		assertOpens(PratiqueActivity.class, R.id.immeteao, MeteoActivity.class);
		assertOpens(PratiqueActivity.class, R.id.imhome, MainForm.class);
		assertBackGoesHome(PratiqueActivity.class);
	}

	@Test
	public void connectionProblemScreenShowsItsMessage() {
		ProbConnexionActivity activity = Robolectric.setupActivity(ProbConnexionActivity.class);
		assertEquals(activity.getString(R.string.activity_prob_connexion_message),
				((TextView) activity.findViewById(R.id.tvprobconn)).getText().toString());
		assertSettingsMenu(activity);
	}

	/**
	 * The screen is matched by the class name in the intent's component. If the click starts
	 * nothing, getNextStartedActivity returns null and the test fails with a NullPointerException,
	 * not with an assertion message.
	 */
	private static void assertOpens(Class<? extends Activity> menu, int icon, Class<?> screen) {
		Activity activity = Robolectric.setupActivity(menu);
		assertSettingsMenu(activity);
		activity.findViewById(icon).performClick();
		assertEquals(screen.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The menu must finish after starting the screen, so it is not left underneath it.
		assertTrue(activity.isFinishing());
	}

	private static void assertBackGoesHome(Class<? extends Activity> menu) {
		Activity activity = Robolectric.setupActivity(menu);
		// onBackPressed is called directly, so the test expects it to start MainForm and finish,
		// not just finish.
		activity.onBackPressed();
		assertEquals(MainForm.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
