/*
 * Robolectric tests of the emergency-numbers screen. A click on each icon opens a dialog that
 * names a number. Its OK button starts an ACTION_CALL intent for that number, and its button1
 * closes it. A DIalog built with the "DATAERROR" kind closes on OK and starts no call. Each test
 * builds its own activity, so the tests share no state.
 */
package com.obderen.transport.activity;

import static com.obderen.transport.AppTestSupport.assertSettingsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.utilities.DIalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuSOSActivityTest {

	@Test
	public void eachIconOffersToCallItsNumber() {
		MenuSOSActivity activity = Robolectric.setupActivity(MenuSOSActivity.class);
		assertSettingsMenu(activity);
		// icons and numbers are parallel arrays, so index i pairs an icon with the number its
		// dialog must show; for example, index 3 pairs imsosautoroute with "5050". The loop is
		// bounded by icons.length, so both arrays must keep the same length.
		int[] icons = { R.id.imsospolice, R.id.imsosgendarme, R.id.imsosprotection,
				R.id.imsosautoroute, R.id.imambulance };
		String[] numbers = { "190", "170", "150", "5050", "141" };
		for (int i = 0; i < icons.length; i++) {
			activity.findViewById(icons[i]).performClick();
			// The dialog is read as soon as the click returns, so this relies on the click opening
			// it at once.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("Appeler le  : " + numbers[i],
					((TextView) dialog.findViewById(R.id.TextView02)).getText().toString());

			dialog.findViewById(R.id.OkButton).performClick();
			Intent call = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + numbers[i], call.getDataString());

			// The dialog is closed at the end of each pass, so the next icon's dialog is checked
			// without this one still showing.
			dialog.findViewById(R.id.button1).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void anErrorDialogsRetryClosesItAndCallsNoOne() {
		MenuSOSActivity activity = Robolectric.setupActivity(MenuSOSActivity.class);
		DIalog dialog = new DIalog(activity, "Erreur de données", "DATAERROR", "190");
		dialog.show();
		dialog.findViewById(R.id.OkButton).performClick();
		// A null next intent shows that OK on the "DATAERROR" kind started nothing, although the
		// same button on the call dialogs above starts ACTION_CALL.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(dialog.isShowing());
	}
}
