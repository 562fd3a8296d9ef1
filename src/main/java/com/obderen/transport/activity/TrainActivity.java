/*
 * Runs a train search screen: the user picks departure and arrival stations from two spinners with
 * fixed station lists, and a date and time through picker dialogs or by typing, then taps search.
 * When a network is up, LoadTrain builds a query, fetches JSON over HTTP on a background thread,
 * and opens TrainDetailsActivity with the raw JSON, the date and both station names if the
 * response has a non-empty results array; otherwise it shows a no-match dialog. When offline, a
 * Timer posts message 0 to messageHandler, which shows a reconnect dialog on the UI thread. The
 * isopen flag keeps that dialog from stacking, and stoptimer silences it once the user answers.
 * The shared flag selected hides station names in the closed spinners until either spinner is
 * touched.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.adapter.LazyAdapterLv;
import com.obderen.transport.utilities.JSONParser;
import com.obderen.transport.utilities.Train;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Flurry analytics sessions are tied to onStart and onStop, and leaving by back, home or the
 * practical-info button always finishes this screen.
 */
public class TrainActivity extends Activity {

	Spinner spARRIVE, spDEPART;
	LazyAdapterLv adapter;
	ArrayList<Train> trainList = new ArrayList<Train>();
	/**
	 * Holds the results array of the last successful response; here only its length is checked.
	 */
	JSONArray results = null;
	/**
	 * Once true, messageHandler ignores timer ticks until the next offline search tap resets it to
	 * false.
	 */
	Boolean stoptimer = false;
	/**
	 * True while the reconnect dialog is showing, so a tick every period does not open a second
	 * copy on top of it.
	 */
	Boolean isopen = false;
	// creating JSON Parser object
	JSONParser jParser = new JSONParser();
	static InputStream is = null;
	static JSONObject jObj = null;
	/**
	 * Static, so the body of the last response is shared by every instance; onPostExecute reads it
	 * to pass it on as the "json" extra.
	 */
	static String json = "";
	ListView list;
	Boolean isfinished = false;
	/**
	 * Written by doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step returns.
	 */
	Boolean isOk = false;
	/**
	 * Replaced on each offline search and cancelled in onDestroy; a cancelled Timer cannot
	 * schedule again.
	 */
	private Timer timer;
	private LayoutInflater mInflator;
	/**
	 * Shared by both adapters: touching either spinner reveals real names in both closed spinners.
	 */
	private boolean selected;

	/**
	 * Both ids go to showDialog and are matched in onCreateDialog.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 999;

	/**
	 * The picker fields seed the dialogs; month is zero-based like Calendar.MONTH.
	 */
	private int year;
	private int month;
	private int day;
	private int hours;
	private int minutes;

	private ImageView btnChangeDate;
	private ImageView btnChangeTime;

	private EditText tvDisplayDate;
	private EditText tvDisplayTime;
	private ImageView btnRecherche;
	ImageView acc;
	ImageView pratique;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);

		FlurryAgent.onEvent("Trains");

		spARRIVE = (Spinner) findViewById(R.id.trainspinnerarrive);
		spDEPART = (Spinner) findViewById(R.id.trainspinnerdepart);
		btnChangeDate = (ImageView) findViewById(R.id.btnChangeDate);
		btnChangeTime = (ImageView) findViewById(R.id.bntChangeTime);

		tvDisplayDate = (EditText) findViewById(R.id.edtDate);
		tvDisplayTime = (EditText) findViewById(R.id.edtTime);
		btnRecherche = (ImageView) findViewById(R.id.imrecherche);
		acc = (ImageView) findViewById(R.id.imhome);
		pratique = (ImageView) findViewById(R.id.impratique);
		timer = new Timer();
		// Seeds the pickers with the current date and time.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hours = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);

		// Day/month/year without zero padding; month gets +1 because Calendar months start at 0,
		// so month index 2 on day 5 shows "5/3/" followed by the year.
		Calendar cl = new GregorianCalendar();
		String dateNow = cl.get(Calendar.DATE) + "/"
				+ (cl.get(Calendar.MONTH) + 1) + "/" + cl.get(Calendar.YEAR);

		// initUI sets mInflator, which both spinner adapters need when the spinners later build
		// their rows.
		initUI();
		addListenerOnDateButton();
		addListenerOnTimeButton();

		tvDisplayDate.setText(dateNow);
		// Uses the same unpadded h:m form the time listener writes; doInBackground pads it to
		// "00:00".
		tvDisplayTime.setText("0:0");

		tvDisplayDate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself.
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});
		
		tvDisplayTime.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(TIME_DIALOG_ID);
				return false;
			}
		});

		btnRecherche.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isOnline()) {

					new LoadTrain().execute();
				} else {
					// while offline, periodically ask the user to connect, afresh for this search
					stoptimer = false;
					// Cancelling first stops ticks left from an earlier offline tap before a new
					// Timer takes its place.
					timer.cancel();
					timer = new Timer();
					timer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {
							// The task runs on the timer's thread, so it only posts a message;
							// messageHandler was created on the UI thread and shows the dialog
							// there.
							messageHandler.sendEmptyMessage(0);

						}
					}, delay, period);

				}

			}
		});
		acc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(TrainActivity.this, MainForm.class);
				startActivityForResult(in, 300);
				// Finishing removes this screen, so returning from MainForm does not come back
				// here.
				finish();
			}
		});
		pratique.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(TrainActivity.this,
						PratiqueActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks and drops any queued message 0 so no dialog is built for a destroyed
		// activity.
		timer.cancel();
		messageHandler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Back goes to MainForm explicitly instead of to whatever screen came before.
	 */
	public void onBackPressed() {
		Intent in = new Intent(this, MainForm.class);

		startActivityForResult(in, 300);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_train, menu);
		return true;
	}

	@Override
	protected void onStart() {
		// Call super
		super.onStart();
		FlurryAgent.setReportLocation(false);
		// Notify that the application is being instrumented. In this case, this
		// activity is being
		// instrumented.
		FlurryAgent.onStartSession(this, Constantes.flurryKey);

		// Generates a page view event.
		FlurryAgent.onPageView();

	}

	@Override
	protected void onStop() {
		// Call super
		super.onStop();
		// Notify that instrumentation is complete
		FlurryAgent.onEndSession(this);

	}

	/**
	 * Timer delay and period for the offline reminder, in milliseconds.
	 */
	final int delay = 1000;
	final int period = 14000;

	/**
	 * True only when an active network exists and reports both connected and available; a null
	 * active network gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()
				&& netInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * AsyncTask runs once per instance, so every search creates a new LoadTrain; its result is
	 * carried by isOk and json, not by the returned value.
	 */
	class LoadTrain extends AsyncTask<String, String, String> {
		// Each search keeps its own progress dialog, so a second tap cannot leave the first open.
		private ProgressDialog pDialog;


		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isfinished = false;
			pDialog = new ProgressDialog(TrainActivity.this);
			pDialog.setMessage("Chargement ...");
			pDialog.setIndeterminate(false);
			// Cancelling with back only closes the dialog; no cancel listener is set, so the task
			// keeps running.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * getting the trains from url
		 * */

		protected String doInBackground(String... args) {
			// One client per search; the finally block shuts its connection manager down on every
			// path.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The fields can be typed in, so a date or time that does not parse is caught below
			// as a failed search.
			try {
			// Date splits on "/" into day, month, year and time on ":" into hours, minutes; trim
			// also strips the trailing space the picker listeners append.
			String[] sDate = tvDisplayDate.getText().toString().trim().split("/");

			String[] sHeure = tvDisplayTime.getText().toString().trim().split(":");
			String[] sGD = String.valueOf(spDEPART.getSelectedItem()).trim()
					.split(" ");
			String[] sGA = String.valueOf(spARRIVE.getSelectedItem()).trim()
					.split(" ");
			String date = tvDisplayDate.getText().toString().trim();
			String heure = tvDisplayTime.getText().toString().trim();
			String GD = String.valueOf(spDEPART.getSelectedItem()).trim();
			String GA = String.valueOf(spARRIVE.getSelectedItem()).trim();

			// Each part below 10 gets a leading zero, for example "9:5" becomes "09:05" and day 7
			// of month 3 becomes "07/03"; the year is left as typed.
			if (Integer.parseInt(sHeure[0]) < 10) {
				sHeure[0] = "0" + sHeure[0];
			}
			if (Integer.parseInt(sHeure[1]) < 10) {
				sHeure[1] = "0" + sHeure[1];
			}
			if (Integer.parseInt(sDate[1]) < 10) {
				sDate[1] = "0" + sDate[1];
			}
			if (Integer.parseInt(sDate[0]) < 10) {
				sDate[0] = "0" + sDate[0];
			}

			heure = sHeure[0] + ":" + sHeure[1];
			date = sDate[0] + "/" + sDate[1] + "/" + sDate[2];

			// station names are sent with "+" in place of spaces
			for (int i = 0; i < sGD.length; i++) {

				if (i == 0) {
					GD = sGD[i];
				} else {
					GD += "+" + sGD[i];
				}
			}
			for (int i = 0; i < sGA.length; i++) {

				if (i == 0) {
					GA = sGA[i];
				} else {
					GA += "+" + sGA[i];
				}
			}
			// Sends departure, arrival, padded date and padded time as query parameters.
			String search_url = "http://transport-server.example:8080/apTransport/Train.jsp?garredep="
					+ GD
					+ "&garrearr="
					+ GA
					+ "&date="
					+ date
					+ "&heure="
					+ heure;
				HttpGet httpGet = new HttpGet(search_url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				// The body is decoded as ISO-8859-1, and each line is rejoined with "\n".
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();

				Log.d("json", json);

				// getString throws when "success" is missing or the body is not JSON, which the
				// catch turns into a failed search.
				JSONObject responseb = new JSONObject(json);
				String success = responseb.getString("success");

				// isOk ends true only when success equals the string "1" and results has at least
				// one entry.
				if (success.equals("1")) {
					results = responseb.getJSONArray("results");
					if (results.length() == 0) {
						isOk = false;
						// The early return still runs the finally block.
						return null;
					}
					isOk = true;
				}

				else {
					isOk = false;
					pDialog.dismiss();

				}

			} catch (Exception e) {
				// String.valueOf turns a null exception message into the text "null".
				Log.d("exception", String.valueOf(e.getMessage()));
				isOk = false;
				pDialog.dismiss();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			// Always null; onPostExecute decides from isOk alone.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all results
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// Already on the UI thread, so runOnUiThread runs this body right away.
				public void run() {
					try {
						Log.d("trainList", trainList.size() + isOk.toString());
						if (isOk) {
							try {
								Intent in = new Intent(TrainActivity.this,
										TrainDetailsActivity.class);
								// Passes the raw JSON plus the date and station names as the user
								// sees them, with spaces rather than "+".
								in.putExtra("json", json);
								String date = tvDisplayDate.getText().toString().trim();
								in.putExtra("date", date);
								in.putExtra("garreDep",
										String.valueOf(spDEPART
												.getSelectedItem()));
								in.putExtra("garreArr",
										String.valueOf(spARRIVE
												.getSelectedItem()));
								startActivityForResult(in, 300);
								// This screen is finished once details open.
								finish();
							} catch (Exception e) {
								Log.d("message", e.getMessage());

							}

						} else {
							try {
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Neither button does anything beyond closing the dialog;
										// the user can tap search again.
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											// No button clicked
											break;
										}
									}

								};
								AlertDialog.Builder builder = new AlertDialog.Builder(
										TrainActivity.this);
								builder.setTitle("  ")
										.setIcon(R.drawable.logonda)
										.setMessage(
												"aucune correspondance disponible dans notre base de données")
										.setPositiveButton("Réessayer",
												dialogClickListener)
										.setNegativeButton("Non",
												dialogClickListener).show();
							} catch (ActivityNotFoundException activityException) {
								Log.e("Calling a Phone Number", "Call failed",
										activityException);
							}
						}
					} catch (Exception e) {
						Log.d("message", e.getMessage());
					}
				}
			});

		}
	}

	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only message 0, posted by the offline timer, is handled.
			switch (msg.what) {

			case 0:
				// Ticks do nothing once stopped or while a reminder is still open.
				if (stoptimer == false) {
					if (isopen == false) {
						try {
							isopen = true;
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Any button clears isopen so a later tick may show the dialog
									// again.
									isopen = false;
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:

										// If still offline, stoptimer stays false and the next
										// tick asks again; the Timer keeps running either way,
										// with its ticks ignored once stoptimer is set.
										if (isOnline()) {
											stoptimer = true;
											new LoadTrain().execute();
										}
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// No button clicked
										stoptimer = true;
										break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(
									TrainActivity.this);
							builder.setTitle("  ")
									.setIcon(R.drawable.logonda)
									.setMessage(
											"Veuillez vous connecter à un reseau de données")
									.setPositiveButton("Réessayer",
											dialogClickListener)
									.setNegativeButton("Non",
											dialogClickListener)
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											// Cancelling with back clears isopen but not
											// stoptimer, so the reminder returns on the next tick.
											isopen = false;
										}
									}).show();
						} catch (ActivityNotFoundException activityException) {
							Log.e("Calling a Phone Number", "Call failed",
									activityException);
						}
					}
				}

				break;
			}
		}
	};

	private void initUI() {
		selected = false;
		spDEPART.setAdapter(departSpinnerAdapter);
		spDEPART.setOnItemSelectedListener(departSelectedListener);
		spDEPART.setOnTouchListener(departSpinnerTouchListener);
		spARRIVE.setAdapter(arriveSpinnerAdapter);
		spARRIVE.setOnItemSelectedListener(arriveSelectedListener);
		spARRIVE.setOnTouchListener(arriveSpinnerTouchListener);

		mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Log.d("TAG", "UI Initialized");

	}

	/**
	 * Returns false so the spinner still opens its drop-down after the flag is set.
	 */
	private OnTouchListener departSpinnerTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			selected = true;
			return false;
		}
	};

	private OnTouchListener arriveSpinnerTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			selected = true;
			return false;
		}
	};

	/**
	 * Only logs the choice; the search reads getSelectedItem directly.
	 */
	private OnItemSelectedListener departSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d("TAG", "user selected : "
					+ spDEPART.getSelectedItem().toString());

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private OnItemSelectedListener arriveSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			Log.d("TAG", "user selected : "
					+ spARRIVE.getSelectedItem().toString());

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Position is the id, and getItem returns the name used in the query and extras. Position 0 is
	 * selected from the start, so a search without touching a spinner uses the first station even
	 * while the placeholder shows.
	 */
	private SpinnerAdapter departSpinnerAdapter = new BaseAdapter() {

		private String[] data = { "AEROPORT MED V", "AGADIR", "AIN SEBAA",
				"AIN-TAOUJDATE", "ASILAH", "ASSA", "BENGUERIR",
				"BENI NSAR PORT", "BENI NSAR VILLE", "BERRECHID", "BOUIZAKARNE",
				"BOUJDOUR", "BOUSKOURA", "BOUZNIKA", "CASA PORT",
				"CASA VOYAGEURS", "DAKHLA", "DALIA", "DAR EL GUEDARI",
				"EL AIOUN", "EL JADIDA", "ENNASSIM", "ESSAOUIRA", "FACULTES",
				"FES", "GUELMIME", "GUERCIF", "HASSI BERKANE", "KENITRA",
				"KENITRA MEDINA", "KHOURIBGA", "kSAR SGHIR", "LAAYOUNE",
				"MARRAKECH", "MECHRA BEL KSIRI", "MEKNES", "MEKNES AL AMIR",
				"MELG EL OUIDANE", "MELLOUSSA 1", "MERS SULTAN", "MOHAMMEDIA",
				"NADOR", "NADOR SUD", "NADOR VILLE", "OASIS", "OUARZAZATE",
				"OUED ZEM", "OUELED RAHOU", "OUJDA", "RABAT AGDAL",
				"RABAT VILLE", "SAFI", "SALE", "SALE TABRIQUET", "SEBAA-AIOUN",
				"SELOUANE", "SETTAT", "SIDI BOUKNADEL", "SIDI EL AIDI",
				"SIDI KACEM", "SIDI SLIMANE MEDINA", "SIDI YAHIA", "SKHIRAT",
				"SMARA", "SOUK EL ARBAA", "TANGER MORORA", "TANGER VILLE",
				"TANTAN", "TANTAN PLAGE", "TAOURIRT", "TARFAYA", "TAZA",
				"TEMARA", "TETOUAN", "TIZNIT", "TLETA RISSANA", "TNIN S.SLYMANI",
				"YOUSSOUFIA", "ZAG" };

		private TextView text;
		// Matches the 79 names in data; getView and getItem index data by position, so change both
		// together.
		private int count = 79;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.spinner_row, null);
			}
			text = (TextView) convertView.findViewById(R.id.spinnerTarget);
			// The closed spinner shows a placeholder until selected is set, while the drop-down
			// always lists real names.
			if (!selected) {

				text.setText("choisissez une garre");
			} else {
				text.setText(data[position]);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflator
						.inflate(
								android.R.layout.simple_spinner_dropdown_item,
								null);
			}
			text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(data[position]);
			return convertView;
		}
	};

	/**
	 * A separate instance with the same station list, so the arrival spinner has its own rows and
	 * state.
	 */
	private SpinnerAdapter arriveSpinnerAdapter = new BaseAdapter() {

		private String[] data = { "AEROPORT MED V", "AGADIR", "AIN SEBAA",
				"AIN-TAOUJDATE", "ASILAH", "ASSA", "BENGUERIR",
				"BENI NSAR PORT", "BENI NSAR VILLE", "BERRECHID", "BOUIZAKARNE",
				"BOUJDOUR", "BOUSKOURA", "BOUZNIKA", "CASA PORT",
				"CASA VOYAGEURS", "DAKHLA", "DALIA", "DAR EL GUEDARI",
				"EL AIOUN", "EL JADIDA", "ENNASSIM", "ESSAOUIRA", "FACULTES",
				"FES", "GUELMIME", "GUERCIF", "HASSI BERKANE", "KENITRA",
				"KENITRA MEDINA", "KHOURIBGA", "kSAR SGHIR", "LAAYOUNE",
				"MARRAKECH", "MECHRA BEL KSIRI", "MEKNES", "MEKNES AL AMIR",
				"MELG EL OUIDANE", "MELLOUSSA 1", "MERS SULTAN", "MOHAMMEDIA",
				"NADOR", "NADOR SUD", "NADOR VILLE", "OASIS", "OUARZAZATE",
				"OUED ZEM", "OUELED RAHOU", "OUJDA", "RABAT AGDAL",
				"RABAT VILLE", "SAFI", "SALE", "SALE TABRIQUET", "SEBAA-AIOUN",
				"SELOUANE", "SETTAT", "SIDI BOUKNADEL", "SIDI EL AIDI",
				"SIDI KACEM", "SIDI SLIMANE MEDINA", "SIDI YAHIA", "SKHIRAT",
				"SMARA", "SOUK EL ARBAA", "TANGER MORORA", "TANGER VILLE",
				"TANTAN", "TANTAN PLAGE", "TAOURIRT", "TARFAYA", "TAZA",
				"TEMARA", "TETOUAN", "TIZNIT", "TLETA RISSANA", "TNIN S.SLYMANI",
				"YOUSSOUFIA", "ZAG" };

		private TextView text;
		private int count = 79;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.spinner_row, null);
			}
			text = (TextView) convertView.findViewById(R.id.spinnerTarget);
			if (!selected) {

				text.setText("choisissez une garre");
			} else {
				text.setText(data[position]);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflator
						.inflate(
								android.R.layout.simple_spinner_dropdown_item,
								null);
			}
			text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(data[position]);
			return convertView;
		}
	};

	public void addListenerOnDateButton() {

		// bouton de changementt
		btnChangeDate = (ImageView) findViewById(R.id.btnChangeDate);
		// Opens the date dialog through onCreateDialog with DATE_DIALOG_ID.
		btnChangeDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.d("year", "yeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeaaar");
				showDialog(DATE_DIALOG_ID);

			}

		});
	}

	public void addListenerOnTimeButton() {
		// bouton de changementt
		btnChangeTime = (ImageView) findViewById(R.id.imTime);
		// Opens the time dialog through onCreateDialog with TIME_DIALOG_ID.
		btnChangeTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.d("year", "yeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeaaar");
				showDialog(TIME_DIALOG_ID);

			}

		});
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// hourOfDay is 0 to 23 even though the picker is in 12-hour mode.
			hours = hourOfDay;
			minutes = minute;

			// affichage de la nouvelle heure
			tvDisplayTime.setText(new StringBuilder().append(hours).append(":")
					.append(minutes).append(" "));
		}
	};

	// création d'un listener
	private DatePickerDialog.OnDateSetListener dPickerListener = new DatePickerDialog.OnDateSetListener() {
		// la mise à jour de la date sera effectuée par cette méthode
		// lorsque OK est sélectionné sur le dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// sauvegarde des nouvelles valeurs sélectionnées
			year = selectedYear;
			// month stays zero-based here and gets +1 only for display.
			month = selectedMonth;
			day = selectedDay;
			Log.d("year", year + "");

			// affichage de la nouvelle date
			tvDisplayDate.setText(new StringBuilder().append(day).append("/")
					.append((month + 1)).append("/").append(year).append(" "));
		}
	};

	// méthode d'instanciation du date picker
	@Override
	protected Dialog onCreateDialog(int id) {
		// With managed dialogs the Activity calls this only the first time each id is shown and
		// reuses the dialog afterwards; the time picker uses 12-hour mode, and an unknown id
		// returns null.
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, hours, minutes,
					false);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, dPickerListener, year, month, day);
		}
		return null;
	}
}
