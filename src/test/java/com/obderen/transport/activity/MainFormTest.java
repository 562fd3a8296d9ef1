/*
 * Clicks each image on the home screen and checks which screen starts and that home finishes. A
 * fresh home screen is built for every image, since each click finishes the one before.
 */
package com.obderen.transport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obderen.transport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFormTest {

	@Test
	public void eachImageOpensItsScreenAndClosesHome() {
		// Images and screens pair by index: the image at i must open the screen at i.
		int[] images = { R.id.imageView2, R.id.imageView4, R.id.imageView5, R.id.imageView3 };
		Class<?>[] screens = { MenuRechercheActivity.class, TrainActivity.class,
				MenuSOSActivity.class, PratiqueActivity.class };
		for (int i = 0; i < images.length; i++) {
			MainForm home = Robolectric.setupActivity(MainForm.class);
			home.findViewById(images[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// Home closes itself after starting the chosen screen.
			assertTrue(home.isFinishing());
		}
	}
}
