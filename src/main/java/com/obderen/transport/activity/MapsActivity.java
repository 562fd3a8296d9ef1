/*
 * Shows a map centred on an agency looked up by the intent's "name" extra, with a green marker and
 * two filled polygons. When GPS gives a position, it also shows a red marker for the user and a
 * driving route. PathLoader fetches that route off the UI thread and draws it as a red polyline.
 * When offline, a Timer posts message 0 to messageHandler every 14 s, starting after 1 s; the
 * handler offers a retry dialog and, once a network appears, cancels the timer and starts
 * PathLoader. dispatchTouchEvent watches two-finger pinches and withholds shrinking ones from the
 * map once the zoom is at or below MIN_ZOOM_LEVEL.
 */
package com.obderen.transport.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.utilities.Agence;
import com.obderen.transport.utilities.DatabaseHandler;
import com.obderen.transport.utilities.GMapV2Direction;
import com.obderen.transport.utilities.GPSTracker;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class MapsActivity extends FragmentActivity {
	ImageView imacc;
	ImageView impratique;
	ImageView imRAM;
	private float x1, x2;
	private float y1, y2;
	/**
	 * dist_pre starts at -1, so the first measured distance always gives a positive delta and is
	 * treated as a grow.
	 */
	private float dist_curr = -1, dist_pre = -1, dist_delta;
	/**
	 * Uptime in milliseconds of the last pinch evaluation; modes are only evaluated when more than
	 * 100 ms have passed since it.
	 */
	private long mLastGestureTime;
	protected static final float MIN_ZOOM_LEVEL = 7f;
	public static final int GROW = 0;
	public static final int SHRINK = 1;
	/**
	 * Note that this may be null if the Google Play services APK is not
	 * available.
	 */
	private GoogleMap map;
	Agence agenceb = new Agence();
	String name = "Agence A";
	DatabaseHandler db;
	private Timer timer;

	private float zoomLevel;
	/**
	 * Created with the activity on the UI thread, so messages sent from the Timer's background
	 * thread are handled on the UI thread, where dialogs and the route task can be started.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// isopen keeps a second dialog from stacking while one is shown; stoptimer, set when
			// the user answers No or answers Retry with a network present, stops further dialogs,
			// though ticks keep arriving until the timer is cancelled.
			if (msg.what == 0 && !stoptimer && !isopen) {
				try {
					isopen = true;

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isopen = false;
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// yes button clicked
								if (isOnline()) {
									stoptimer = true;
									timer.cancel();
									PathLoader downloadTask = new PathLoader();

									// Start downloading the directions
									downloadTask.execute("");
								}
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								// Only the dialogs stop; the check below still starts the route
								// when a network appears.
								stoptimer = true;
								// no button clicked
								break;
							}
						}
					};

					new AlertDialog.Builder(MapsActivity.this)
							.setTitle("  ")
							.setIcon(R.drawable.logonda)
							.setMessage(
									"Veuillez vous connecter à un reseau de données")
							.setPositiveButton("Réessayer", dialogClickListener)
							.setNegativeButton("Non", dialogClickListener)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									isopen = false;
								}
							})
							.show();

				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed",
							activityException);
				}

			}
			// Runs on every message, whether or not a dialog was shown, so the route loads on the
			// first tick that finds a network; that tick is the last.
			if (isOnline()) {
				timer.cancel();
				PathLoader downloadTask = new PathLoader();
				downloadTask.execute("");
			}
		}
	};

	private LatLng fromPosition;
	private LatLng toPosition;
	GPSTracker gps;
	static LatLng HAMBURG = new LatLng(33.36667, -7.586667);
	static final LatLng KIEL = new LatLng(33.36667, -7.586667);
	private LayoutInflater mInflator;
	Polyline polyline;
	Boolean stoptimer = false;
	Boolean isopen = false;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		db = new DatabaseHandler(this);
		imacc = (ImageView) findViewById(R.id.imhome);
		imRAM = (ImageView) findViewById(R.id.reseauram);
		impratique = (ImageView) findViewById(R.id.impratique);
		imacc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MapsActivity.this, MainForm.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		impratique.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MapsActivity.this, PratiqueActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		imRAM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MapsActivity.this, ReseauRamActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		// Requires extras carrying "name"; with no extras getExtras returns null and this line
		// throws.
		name = getIntent().getExtras().getString("name");
		agenceb = db.getAgenceRAMByName(name);
		// Getting reference to the SupportMapFragment of activity_maps.xml
		if (map == null) {
			// Try to obtain the map from the SupportMapFragment.
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapram)).getMap();
		}
		// The agency's coordinates are stored as text; a value that is not a number makes
		// parseDouble throw NumberFormatException.
		toPosition = new LatLng(Double.parseDouble(agenceb.getLatitude()),
				Double.parseDouble(agenceb.getLongitude()));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));

		try {

			db.createDataBase();

		} catch (IOException ioe) {

			// A failure to create the database is rethrown as an Error, which propagates out of
			// onCreate.
			throw new Error("Unable to create database");

		}

		try {

			db.openDataBase();

		} catch (SQLException sqle) {

			throw sqle;

		}

		// setUpMap clears the map before drawing, so the camera move above is kept but nothing
		// drawn earlier survives.
		setUpMap();

	}

	@Override
	protected void onDestroy() {
		// Relies on setUpMap having created the timer; removing queued message 0 stops ticks
		// already posted from opening a dialog after destruction.
		timer.cancel();
		messageHandler.removeMessages(0);
		db.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent in = new Intent(this, MainForm.class);
		startActivityForResult(in, 300);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        int action = 0, p_count = 0;
        boolean dispatch = false;
        action = event.getAction();
        action = action & MotionEvent.ACTION_MASK;
        p_count = event.getPointerCount();
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            x1 = event.getX(0);
            y1 = event.getY(0);
            if (p_count > 1) {
                x2 = event.getX(1);
                y2 = event.getY(1);
                // Euclidean distance between the first two pointers; for pointers at (0,0) and
                // (30,40) it is 50.
                dist_curr = (float) Math
                        .sqrt(Math.pow((x2 - x1), 2)
                                + Math.pow((y2 - y1), 2));
                // Positive when the fingers move apart; with a previous distance of 60 and a
                // current one of 50, delta is -10, giving SHRINK.
                dist_delta = dist_curr - dist_pre;
                long now = SystemClock.uptimeMillis();
                if (now - mLastGestureTime > 100) {
                    // Set to now below only when the event is not withheld; a withheld SHRINK
                    // returns first, leaving the time at 0 and dist_pre unchanged, so the next
                    // move is evaluated at once against the same earlier distance.
                    mLastGestureTime = 0;
                    int mode = -1;
                    if (dist_delta > 0)
                        mode = GROW;
                    else if (dist_curr == dist_pre)
                        mode = 2;
                    else
                        mode = SHRINK;
                    switch (mode) {
                    case GROW:
                        break;
                    case SHRINK:
                        // Block the pinch once the minimum zoom level is reached
                    	 if (shouldZoomOut()) {

                    	 }else{
                    		 // Returns false without calling super, so the map never receives this
                    		 // move and cannot zoom further out.
                    		 return dispatch;
                    	 }
                        break;
                       
                    }
                    mLastGestureTime = now;
                }
                dist_pre = dist_curr;
            }
        // ACTION_MOVE has no break, so every move not withheld above falls through to here and is
        // dispatched normally, as are all other actions.
        default:
        	 dispatch = super.dispatchTouchEvent(event);
            break;
        }
       
        return dispatch;
    }

	private boolean shouldZoomOut() {

		final CameraPosition pos = map.getCameraPosition();

		// Stored in the field as a side effect. For example, zoom 7.0 returns false and 7.5
		// returns true.
		zoomLevel = pos.zoom;

		if (zoomLevel <= MIN_ZOOM_LEVEL) {

			return false;

		}

		return true;

	}
	private void addPath(PolylineOptions rectLine) {
		polyline = map.addPolyline(rectLine);
	}

	////// connection to the internet
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network must be both connected and available; with no active network, netInfo is null
		// and the result is false.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {

			return true;

		}
		return false;

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_maps, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Constantes.flurryKey);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Covers the Sahara region of the map with a filled polygon.
	 */
	private void maskSahara() {

		// Four corners filled with the map background colour and no stroke; zIndex 100 draws it
		// above overlays with a lower z-index.
		PolygonOptions rectOptions = new PolygonOptions()

		.add(new LatLng(25.413509, -14.699707))
				.add(new LatLng(25.736571, -12.164063))

				.add(new LatLng(23.660626, -12.208009))
				.add(new LatLng(23.780318, -14.897461)).fillColor(

				Color.rgb(245, 241, 228)).strokeColor(0).zIndex(100)
				.strokeWidth(0);

		map.addPolygon(rectOptions);

	}

	private void setUpMap() {

		String ldest = agenceb.getLatitude();
		String lgdest = agenceb.getLongitude();
		String nom = "agence" + agenceb.getName();
		String adresse = agenceb.getAdresse();
		String tel = agenceb.getTel();
		String lcurr = "";
		String lgcurr = "";
		// The location is read once, here; when it cannot be obtained, the settings alert is shown
		// and the route, user marker and retry timer are all skipped, leaving only the agency.
		gps = new GPSTracker(this);
		// check if GPS enabled
		if (gps.canGetLocation()) {

			lcurr = gps.getLatitude() + "";
			lgcurr = gps.getLongitude() + "";
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

		// Create a marker for the agency and move the camera
		toPosition = new LatLng(Double.parseDouble(ldest),
				Double.parseDouble(lgdest));

		// maskSeperator calls map.clear(), so it must run first; called after the markers, it
		// would erase them.
		maskSeperator();

		maskSahara();

		map.addMarker(new MarkerOptions()

		.position(toPosition)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
				.title(
						"Nom: " + nom + "\n" + "Adresse: " + adresse + "\n"
								+ "Telephone: " + tel));

		// Created unconditionally so onDestroy always has a timer to cancel, even when nothing was
		// scheduled.
		timer = new Timer();
		if (!TextUtils.isEmpty(lcurr) && !TextUtils.isEmpty(lgcurr)) {
			fromPosition = new LatLng(Double.parseDouble(lcurr),
					Double.parseDouble(lgcurr));

			if (isOnline()) {
				PathLoader asyncPathLoader = new PathLoader();
				asyncPathLoader.execute("");
			} else {
				// The first tick comes after 1 s, then every 14 s, until the handler or onDestroy
				// cancels the timer.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						messageHandler.sendEmptyMessage(0);
					}
				}, 1000, 14000);
			}
			map.addMarker(new MarkerOptions()

			.position(fromPosition)

			.title("Vous\nVotre position").icon(
							BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));

	}

	////////////////////////////////////////////////////////////////////////////////
	private class PathLoader extends AsyncTask<Object, Void, Object> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can dismiss the dialog while the download keeps running.
			progressDialog = ProgressDialog.show(MapsActivity.this, "", "En cours ...");
			progressDialog.setCancelable(true);

		}

		@Override
		protected Object doInBackground(Object... params) {
			GMapV2Direction md = new GMapV2Direction();
			// Blocks on the network off the UI thread; fromPosition is set only when a location
			// was read, and PathLoader is only started in that case.
			Document doc = md.getDocument(fromPosition, toPosition, "driving");
			ArrayList<LatLng> directionPoint = md.getDirection(doc);
			PolylineOptions rectLine = new PolylineOptions().width(3).color(
					Color.RED);
			for (int i = 0; i < directionPoint.size(); i++) {
				rectLine.add(directionPoint.get(i));
			}
			// Never null here; an empty point list yields an empty PolylineOptions, which
			// onPostExecute reports as a connection problem.
			return rectLine;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			if (result != null
					&& ((PolylineOptions) result).getPoints().size() >= 1) {
				// A tick that already found the network followed by a Retry click can start a
				// second load, so the previous route is removed instead of being drawn twice.
				if (polyline != null) {
					polyline.remove();
				}
				addPath((PolylineOptions) result);

			} else {
				Toast.makeText(getBaseContext(), "Probleme de connection ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void maskSeperator() {

		// Removes every marker, polygon and polyline already on the map before drawing this
		// polygon.
		map.clear();
		PolygonOptions rectOptions = new PolygonOptions()

		.add(new LatLng(27.685048, -8.670959))
				.add(new LatLng(27.604454, -8.673706))

				.add(new LatLng(27.643694, -13.179817))
				.add(new LatLng(27.695384, -13.158188)).fillColor(

				Color.rgb(245, 241, 228)).strokeColor(0)
				.strokeWidth(0);

		map.addPolygon(rectOptions);

	}
}
