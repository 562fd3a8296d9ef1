/*
 * Drives MainForm under Robolectric against locally started test servers to check push
 * registration. The first start obtains a GCM registration id; a later start posts the device to
 * the push server and marks it registered. Other cases stop the server or remove the network, and
 * check that the registered flag stays unset.
 */
package com.obderen.transport;

import static com.obderen.transport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.obderen.transport.activity.MainForm;
import com.obderen.transport.server.PushServer;
import com.obderen.transport.server.Servers;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Starts the test servers, so each test begins with the push server reachable.
		Servers.start();
		app = RuntimeEnvironment.getApplication();
		// Fixes the device id, so the push server's record can be looked up as "device-1".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@Test
	public void secondStartPostsTheDeviceToThePushServer() throws Exception {
		// The first start only obtains a registration id; the server flag is still false
		// afterwards.
		Robolectric.setupActivity(MainForm.class);
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		// The second start posts the device; the wait also covers the wake lock taken when the
		// message arrives.
		Robolectric.setupActivity(MainForm.class);
		waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app)
				&& ShadowPowerManager.getLatestWakeLock() != null);

		// Each posted field is checked against the value the app sends for it.
		Map<String, String> device = PushServer.device("device-1");
		assertEquals(regId, device.get("deviceToken"));
		assertEquals("TRANSPORTDIALY", device.get("appName"));
		assertEquals("1.0", device.get("appVersion"));
		assertEquals(Build.MODEL, device.get("deviceName"));
		assertEquals(Build.VERSION.RELEASE, device.get("deviceVersion"));
		assertEquals("android", device.get("deviceOS"));
		// MainForm's receiver took the wake lock and let it go
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void unreachablePushServerBroadcastsTheErrorAndLeavesTheFlag() throws Exception {
		// Registers with GCM first, so the start below goes straight to the server post.
		GCMRegistrar.register(app, Constantes.SENDER_ID);
		Servers.stop();
		try {
			Robolectric.setupActivity(MainForm.class);
			String error = app.getString(R.string.server_register_error);
			// The error text reaches the app as a broadcast extra, which is how the failure is
			// seen here.
			waitUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
					i -> error.equals(i.getStringExtra(CommonUtilities.getExtraMessage()))));
		} finally {
			// Restarted in finally, so a failed wait does not leave the server down for other
			// tests.
			Servers.start();
		}
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void offlineStartRegistersNothingAndClosesCleanly() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the start must neither register nor fail while being destroyed.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainForm.class).setup().destroy();
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}
}
