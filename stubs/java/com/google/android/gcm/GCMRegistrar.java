package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the old GCM client library, which no registry serves. register() stands for the
 * GCM service's answer: it stores a new registration id for the app. The id and the "registered
 * on server" flag are kept in the app's SharedPreferences.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The stand-in has no GCM service whose presence on the device could be checked. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in delivers no push messages, so the manifest needs no GCM receiver. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" until the app is registered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		getPreferences(context).edit()
				.putString(PROPERTY_REG_ID, UUID.randomUUID().toString())
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Nothing is held for the context, so there is nothing to release. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
