/*
 * Posts a device's details to the push server as a form and records the outcome. Only an HTTP 200
 * answer marks the device registered on the server through GCMRegistrar and shows the success
 * message. Any other status or any exception shows the error message instead and leaves the flag
 * as it was.
 */
package com.obderen.transport;

import static com.obderen.transport.CommonUtilities.SERVER_URL;
import static com.obderen.transport.CommonUtilities.TAG;
import static com.obderen.transport.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers the device on the push server.
 */
public final class ServerUtilities {

	/**
	 * Posts the device to the push server. When the server accepts it, the device is marked
	 * registered on the server; otherwise the flag is left as it was.
	 */
	public static void register(Context context, String deviceUUID,
			String deviceVersion, String appName, String appVersion,
			String deviceToken, String deviceName, String deviceModel,
			String deviceOS) {
		// Eight form fields, named as the server reads them, each carrying the argument of the
		// same name.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceUUID", deviceUUID));
		params.add(new BasicNameValuePair("deviceVersion", deviceVersion));
		params.add(new BasicNameValuePair("appName", appName));
		params.add(new BasicNameValuePair("appVersion", appVersion));
		params.add(new BasicNameValuePair("deviceToken", deviceToken));
		params.add(new BasicNameValuePair("deviceName", deviceName));
		params.add(new BasicNameValuePair("deviceModel", deviceModel));
		params.add(new BasicNameValuePair("deviceOS", deviceOS));
		try {
			HttpPost httpPost = new HttpPost(SERVER_URL);
			// The form is encoded as UTF-8, so non-ASCII device or app names reach the server
			// intact.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// Only exactly 200 counts as success; any other status, 2xx or not, takes the error
			// path below.
			if (response.getStatusLine().getStatusCode() == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				displayMessage(context, context.getString(R.string.server_registered));
				// Returning here keeps the error message below from following the success message.
				return;
			}
			// The status line is logged, then control falls through to the error message.
			Log.e(TAG, "Push server answered " + response.getStatusLine());
		} catch (Exception e) {
			// Network, encoding and parsing failures all end in the same error message.
			Log.e(TAG, "Failed to register on the push server", e);
		}
		displayMessage(context, context.getString(R.string.server_register_error));
	}
}
