package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics client, which no registry serves. It keeps the calls the app
 * makes and sends nothing anywhere: nothing leaves the device.
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onEvent(String eventId) {
	}

	public static void onPageView() {
	}
}
