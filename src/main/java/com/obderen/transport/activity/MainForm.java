/*
 * Presents the home screen of four image buttons, each of which starts another screen and finishes
 * this one, and on creation registers the device for GCM push messages. registerGCM runs only when
 * a network is detected. It checks the device and manifest, registers the message receiver and
 * fills the public static app and device fields. It then either asks GCM for a registration id or,
 * when one already exists, sends the static fields to the server through ServerUtilities.register
 * on an AsyncTask. onDestroy cancels that task and unregisters the receiver, while onStart and
 * onStop open and close a Flurry session.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.obderen.transport.AlertDialogManager;
import com.obderen.transport.CommonUtilities;
import com.obderen.transport.ConnectionDetector;
import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.ServerUtilities;
import com.obderen.transport.WakeLocker;
import com.obderen.transport.utilities.CyclicTransitionDrawable;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

public class MainForm extends Activity {
	ImageView imrecherche;
	ImageView imtrain;
	ImageView imsos;
	ImageView impratique;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// Internet detector
	ConnectionDetector cd;

	/**
	 * Public and static, so any class can read them; registerGCM fills them on the UI thread
	 * before the background task that reads them is started, and they keep their previous values
	 * (null on a first run) when no network is found.
	 */
	public static String appName;
	public static String appVersion;
	public static String deviceOS;
	public static String deviceVersion;
	public static String deviceUUID;
	public static String deviceToken;
	public static String deviceName;
	public static String deviceModel;
	/**
	 * Held so onDestroy can cancel a registration still in progress; each task clears it in
	 * onPostExecute, so a non-null value means a task may still be running.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_form);

		imrecherche = (ImageView) findViewById(R.id.imageView2);
		imtrain = (ImageView) findViewById(R.id.imageView4);
		imsos = (ImageView) findViewById(R.id.imageView5);
		impratique = (ImageView) findViewById(R.id.imageView3);

		imrecherche.setOnClickListener(new View.OnClickListener() {
			Resources res = getResources();

			public void onClick(View view) {
				CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(
						new Drawable[] { res.getDrawable(R.drawable.rvols) });
				imrecherche.setImageDrawable(ctd);

				ctd.startTransition(1000, 100);
				Intent in = new Intent(MainForm.this,
						MenuRechercheActivity.class);
				// Each button follows the same pattern: start the target screen, then finish this
				// one so this menu leaves the back stack; screens such as MenuRechercheActivity
				// start MainForm again on back.
				startActivityForResult(in, 300);
				finish();
			}
		});
		imtrain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainForm.this, TrainActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		imsos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainForm.this, MenuSOSActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		impratique.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainForm.this, PratiqueActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		registerGCM();
	}

	private void registerGCM() {
		// Built on each creation; the whole registration, including registering
		// mHandleMessageReceiver, is skipped when isConnectingToInternet reports no network.
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		if (cd.isConnectingToInternet()) {
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set
			GCMRegistrar.checkManifest(this);

			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					CommonUtilities.DISPLAY_MESSAGE_ACTION));

			// Application version
			try {
				// If the package is not found the exception is swallowed and appVersion is left
				// unchanged.
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {

			}
			final String regId = GCMRegistrar.getRegistrationId(this);
			Log.d("regID", regId);
			
			appName = "TRANSPORTDIALY";

			deviceToken = regId;

			deviceName = Build.MODEL;
			deviceModel = Build.MODEL;
			deviceVersion = Build.VERSION.RELEASE;
			deviceOS = "android";

			// ANDROID_ID may be absent; a null or empty result is normalised to the empty string,
			// so deviceUUID is never null after this block.
			String deviceId = android.provider.Settings.Secure.getString(
					getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = "";
			}
			deviceUUID = deviceId;
			Log.d("your device uuid --> ", deviceUUID);

			// Without an id, GCM registration is started and nothing is sent here; with an id, the
			// same background task sends it to the server whether or not GCMRegistrar already
			// marks it as registered there.
			if (TextUtils.isEmpty(regId)) {
				/**
				 * Registering with GCM Server
				 **/
				GCMRegistrar.register(this, Constantes.SENDER_ID);
			} else if (GCMRegistrar.isRegisteredOnServer(this)) {
				/**
				 * Already registered on our server; the registration is sent
				 * again in the background
				 **/

				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Runs off the UI thread and reads the static fields assigned above, so
						// they must be set before execute is called.
						ServerUtilities.register(context, deviceUUID,
								deviceVersion, appName, appVersion, deviceToken,
								deviceName, deviceModel, deviceOS);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);

			} else {
				/**
				 * Try to register again, but not on the UI thread. It's also
				 * necessary to cancel the thread onDestroy(), hence the use of
				 * AsyncTask instead of a raw thread.
				 **/
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						ServerUtilities.register(context, deviceUUID,
								deviceVersion, appName, appVersion, deviceToken,
								deviceName, deviceModel, deviceOS);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	// Broadcast receiver for incoming messages
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		// Only a task still referenced is cancelled; passing true interrupts doInBackground if it
		// is running.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// When registerGCM found no network the receiver was never registered, so this call
			// throws, the catch logs it, and GCMRegistrar.onDestroy on the next line is skipped as
			// well.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_form, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location reporting is turned off before the session starts, and one event is logged each
		// time the screen becomes visible; onStop ends the matching session.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constantes.flurryKey);
		FlurryAgent.onEvent("Menu Pricipal");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
