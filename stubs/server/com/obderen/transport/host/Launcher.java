package com.obderen.transport.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obderen.transport.server.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android host: under Robolectric, starts the replacement servers, looks up the
 * launcher activity that the manifest names, launches it and prints what its screen shows. Run by
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Servers.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		System.out.println("Started " + launcher.activityInfo.name);
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
			CharSequence word = view instanceof TextView ? ((TextView) view).getText()
					: view.getContentDescription();
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
					+ ": " + word);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
