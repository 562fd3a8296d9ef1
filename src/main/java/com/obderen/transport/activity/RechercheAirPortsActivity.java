/*
 * Lets the user search flights between a national and an international airport at a chosen date
 * and time, then opens a details screen with the server's JSON reply. onCreate binds the two
 * autocomplete fields to fixed name lists. It fills the date field with today's date and the time
 * field with "0:0", and wires the pickers and navigation icons. handleSwitchList swaps the two
 * fields' texts, hints and adapters along with the direction flag sens. The search icon starts
 * LoadVols, which builds a GET query from the fields and fetches and parses the reply in the
 * background. It leaves the outcome in the shared fields json, results and isOk, and onPostExecute
 * either opens RechercheAirPortsDetailsActivity or shows a no-match dialog.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.adapter.AirportSpinnerAdapter;
import com.obderen.transport.utilities.JSONParser;
import com.obderen.transport.utilities.Utils;
import com.obderen.transport.utilities.Vols;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class RechercheAirPortsActivity extends Activity {

	/**
	 * Once true, messageHandler shows no further connection prompts; either prompt button sets it,
	 * and Retry does so only when a network is present.
	 */
	Boolean stoptimer = false;

	/**
	 * Keeps connection prompts from stacking: set when the prompt is shown, cleared when either of
	 * its buttons is pressed.
	 */
	Boolean isopen = false;
	final int delay = 1000;
	final int period = 14000;

	private ImageButton switchImgBut;

	private View mainWrapper;

	private ImageView btnChangeDate;

	private ImageView btnChangeTime;

	/**
	 * This integer will uniquely define the dialog to be used for displaying
	 * date picker.
	 */
	static final int DATE_DIALOG_ID = 999;

	/**
	 * Must differ from DATE_DIALOG_ID so onCreateDialog can tell the two apart; showDialog builds
	 * each dialog once through onCreateDialog and reuses it, so year/month/day and hours/minutes
	 * only seed the pickers on first opening.
	 */
	static final int TIME_DIALOG_ID = 0;
	private AutoCompleteTextView mDepartSpinner;
	private AutoCompleteTextView mArriveeSpinner;

	ImageView imRecherche;
	ImageView imacc;
	ImageView imrecherche;

	/**
	 * Static, so these are shared by every instance of this activity; json is written in
	 * doInBackground and read in onPostExecute to pass on to the details screen.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	// "DI": national departure to international arrival, "AI": the reverse
	private String sens = "DI";
	JSONParser jParser = new JSONParser();
	/**
	 * Reset to false in onPreExecute before each search.
	 */
	Boolean isfinished = false;
	/**
	 * Written on the background thread and read in onPostExecute to choose between the details
	 * screen and the no-match dialog.
	 */
	Boolean isOk = false;

	/**
	 * The "results" array of the last reply with success "1"; only its length is used here, where
	 * an empty array counts as no match.
	 */
	JSONArray results = null;

	/**
	 * Only its size is written to the log in onPostExecute.
	 */
	List<Vols> volsList = new ArrayList<Vols>();
	private EditText tvDisplayDate;
	EditText edNumV;

	/**
	 * On a message with what == 0, and only while stoptimer is false and no prompt is open, asks
	 * the user to connect. Retry starts a search only if isOnline reports a network; otherwise
	 * stoptimer stays false so a later message can prompt again.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				if (!stoptimer) {
					if (!isopen) {
						try {
							isopen = true;
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Cleared for either button so a later message may reopen the
									// prompt unless stoptimer has been set.
									isopen = false;
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Yes button clicked

										if (isOnline()) {
											// Set before the search starts so later messages do
											// not reopen the prompt.
											stoptimer = true;
											new LoadVols().execute();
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
									RechercheAirPortsActivity.this);
							builder.setTitle("  ")
									.setIcon(R.drawable.logonda)
									.setMessage(
											"Veuillez vous connecter à un reseau de données")
									.setPositiveButton("Réessayer",
											dialogClickListener)
									.setNegativeButton("Non",
											dialogClickListener).show();
						} catch (ActivityNotFoundException activityException) {
							Log.e("Calling a Phone Number", "Call failed",
									activityException);
						}
					}
				}
			}
		}
	};
	/**
	 * Both adapters are built once in onCreate and then moved between the two fields by
	 * handleSwitchList, so each field always suggests from one list or the other.
	 */
	private ArrayAdapter<String> nationalAdapter;
	private ArrayAdapter<String> internationalAdapter;
	/**
	 * Suggestions for the international field. Picking one puts its exact text in the field, which
	 * doInBackground sends with each space turned into '+': "PARIS CDG" becomes PARIS+CDG. The
	 * double space in "VENISE  TESSERA" gives an empty word and so VENISE++TESSERA.
	 */
	private static final String[] INTERNATIONAL_AIRPORTS = new String[] {
			"ABIDJAN", "ABU DHABI", "ACCRA", "AGADIR", "ALGER", "ALHOCEIMA",
			"AMSTERDAM", "BALE", "BAMAKO", "BANGUI", "BANJUL", "BARCELONE",
			"BEAUVAIS", "BENGHAZI", "BERGAME", "BERGERAC", "BERLIN",
			"BERLIN-SCHOENEFELD", "BERLIN-TEGEL", "BEYROUTH", "BILBAO",
			"BISSAU", "BOLOGNE", "BORDEAUX", "BRAZAVILLE", "BRUXELLES",
			"CASABLANCA", "CHALON", "CHARLEROI", "COLOGNE", "CONAKRY",
			"COPENHAGUE", "COTONOU", "DAKAR", "DAKHLA", "DEAUVILLE", "DOHA",
			"DOLE", "DOUALA", "DUBAI", "DUSSELDORF", "EINDHOVEN", "FES-SAISS",
			"FRANCFORT", "FREETOWN", "GENEVE", "GERONE", "GOULIMINE",
			"HAHN FRANKFORT", "HANOVRE", "ISTANBUL", "ISTANBUL SABIHA",
			"JEDDAH", "KARLSRUHE", "KIEV BORISPOL", "KINSHASA", "LAAYOUNE",
			"LAGOS", "LAS PALMAS", "LE CAIRE", "LIBREVILLE", "LILLE",
			"LISBONNE", "LOME", "LONDRES Gatwick", "LONDRES Heathrow",
			"LONDRES LUTON", "LONDRES STANSTED", "LUANDA", "LUXEMBOURG",
			"LYON", "MADRID", "MALABO", "MALAGA", "MANCHESTER", "MARRAKECH",
			"MARSEILLE", "MEDINE", "MEMMINGEN ALLGÄU", "METZ-NCY", "MILAN",
			"MISURATA", "MONROVIA", "MONTPELLIER", "MONTREAL",
			"MOSCOU SHEREMETYEVO", "MUNICH", "NADOR LAAROUI", "NAIROBI",
			"NANTES", "NEW-YORK", "NIAMEY", "NICE", "NIMES", "NORDEN",
			"NOUAKCHOTT", "ORAN", "OUAGADOUGOU", "OUJDA", "OURZAZATE",
			"PARIS CDG", "PARIS ORLY", "PISE", "POINTE NOIRE", "PRAIA",
			"RIYAD", "ROME", "ROME-CIAMPINO", "SEVILLE",
			"STOCKHOLM ARLANDA", "STRASBOURG", "TANGER", "TENERIFE",
			"TORINO-CUNEO", "TOULOUSE", "TOURS", "TRIPOLI", "TUNIS", "TURIN",
			"VALENCIA", "VENISE  TESSERA", "VENISE MARCO POLO", "YAOUNDE",
			"ZURICH" };
	/**
	 * Suggestions for the national field; with the default sens "DI" it is the departure list.
	 */
	private static final String[] NATIONAL_AIRPORTS = new String[] {
			"AGADIR", "ALHOCEIMA", "CASABLANCA", "ESSAOUIRA", "FES",
			"MARRAKECH", "OUARZAZATE", "OUJDA", "RABAT", "TANGER" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recherche_air_ports);
		FlurryAgent.onEvent("recherche aéroports");
		btnChangeDate = (ImageView) findViewById(R.id.btnChangeDate);

		btnChangeTime = (ImageView) findViewById(R.id.bntChangeTime);
		imrecherche = (ImageView) findViewById(R.id.imrecherche);

		tvDisplayDate = (EditText) findViewById(R.id.etDate);

		tvDisplayTime = (EditText) findViewById(R.id.etTime);
		mDepartSpinner = (AutoCompleteTextView) findViewById(R.id.spVille);

		mArriveeSpinner = (AutoCompleteTextView) findViewById(R.id.spAirPortName);
		switchImgBut = (ImageButton) findViewById(R.id.switchImgBut);

		Utils.addStateListDrawableButton(switchImgBut, Color.WHITE);

		nationalAdapter = new ArrayAdapter<String>(this,
				R.layout.my_simple_list_item, NATIONAL_AIRPORTS);

		internationalAdapter = new ArrayAdapter<String>(this,
				R.layout.my_simple_list_item, INTERNATIONAL_AIRPORTS);

		// Must come after both adapters are created above, or the fields would be given null
		// adapters.
		initUI();

		// Builds d/M/yyyy with no zero padding; Calendar.MONTH is zero-based, so month index 2 is
		// written as 3 and day 5 as 5, not 05.
		Calendar cl = new GregorianCalendar();
		String dateNow = cl.get(Calendar.DATE) + "/"
				+ (cl.get(Calendar.MONTH) + 1) + "/"
				+ cl.get(Calendar.YEAR);
		imRecherche = (ImageView) findViewById(R.id.imageRecherche);
		imacc = (ImageView) findViewById(R.id.imhome);
		// These seed the pickers with the current date and time; they are independent of the text
		// shown in the fields.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		hours = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);

		tvDisplayDate.setText(dateNow);

		// The search uses 00:00 until a time is picked: "0:0" splits into "0" and "0", which
		// doInBackground pads to "00:00", even though the time picker opens at the current hour.
		tvDisplayTime.setText("0:0");

		addListenerOnDateButton();
		addListenerOnTimeButton();

		tvDisplayDate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch show datepicker dialog
				showDialog(DATE_DIALOG_ID);
				// Returning false leaves the touch unconsumed, so the field still handles it
				// normally after the picker is requested.
				return false;
			}
		});

		tvDisplayTime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch show timepicker dialog
				showDialog(TIME_DIALOG_ID);

				return false;
			}
		});
		imacc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// finish() right after starting MainForm removes this screen, so going back from
				// MainForm does not return here.
				Intent in = new Intent(RechercheAirPortsActivity.this,
						MainForm.class);

				startActivityForResult(in, 300);
				finish();
			}
		});
		imrecherche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheAirPortsActivity.this,
						MenuRechercheActivity.class);

				startActivityForResult(in, 300);
				finish();
			}
		});

		imRecherche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No connectivity check here; a failed request ends in the catch of doInBackground
				// and so in the no-match dialog.
				new LoadVols().execute();
			}
		});
		mainWrapper = findViewById(R.id.mainWrapper);
		// Moves initial focus to the wrapper instead of either text field.
		mainWrapper.requestFocus();

	}

	/**
	 * Back goes to MainForm and closes this screen, whatever screen came before.
	 */
	public void onBackPressed() {

		Intent in = new Intent(RechercheAirPortsActivity.this, MainForm.class);
		startActivityForResult(in, 300);
		finish();
	}

	/**
	 * True only when there is an active network that is both connected and available; no active
	 * network gives null and so false.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_recherche_air_planes, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the Flurry analytics session for this screen; onStop ends it, so the two must
		// stay paired.
		FlurryAgent.onStartSession(this, Constantes.flurryKey);
		FlurryAgent.onPageView();

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Matches the default sens "DI": departure suggests national names, arrival international
	 * ones.
	 */
	private void initUI() {

		mDepartSpinner.setAdapter(nationalAdapter);
		mArriveeSpinner.setAdapter(internationalAdapter);
	}

	public void addListenerOnDateButton() {

		btnChangeDate = (ImageView) findViewById(R.id.btnChangeDate);

		btnChangeDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);

			}

		});

	}

	public void addListenerOnTimeButton() {

		btnChangeTime = (ImageView) findViewById(R.id.bntChangeTime);

		btnChangeTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);
			}

		});

	}

	private int year;
	private int month;
	private int day;
	private EditText tvDisplayTime;
	private int hours;
	private int minutes;

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog d;

		switch (id) {

		case DATE_DIALOG_ID:
			d = new DatePickerDialog(this, datePickerListener, year, month, day);
			break;

		case TIME_DIALOG_ID:
			d = new TimePickerDialog(this, mTimeSetListener, hours, minutes,
					false);

			break;

		default:
			d = null;

		}

		return d;

	}

	/**
	 * Stores the chosen date, then writes it as d/M/yyyy plus a trailing space, e.g. day 7 with
	 * month index 10 gives "7/11/yyyy ". doInBackground trims the space before splitting.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview

			tvDisplayDate.setText(new StringBuilder().append(day).append("/")

			.append(month + 1).append("/").append(year).append(" "));

		}

	};
	/**
	 * Writes "H:m " without padding, e.g. 9 and 5 give "9:5 ", which doInBackground turns into
	 * 09:05.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hours = hourOfDay;
			minutes = minute;

			tvDisplayTime.setText(new StringBuilder().append(hours).append(":")

			.append(minutes).append(" "));

		}

	};

	/**
	 * The clicked view's tag remembers the direction: a null tag counts as true, so the first tap
	 * switches to "AI" and stores false, and the next tap goes back to "DI" and stores true. Both
	 * branches swap the two fields' texts; only the hints, adapters and sens depend on the tag.
	 */
	public void handleSwitchList(View view) {
		Object o = view.getTag();
		if (o == null) {
			o = new Boolean(true);
		}

		String oldGL = "";
		if (mDepartSpinner.getText() != null) {
			oldGL = mDepartSpinner.getText().toString();
		}

		String oldGA = "";
		if (mArriveeSpinner.getText() != null) {
			oldGA = mArriveeSpinner.getText().toString();
		}

		if (((Boolean) o).booleanValue()) {
			sens = "AI";
			mDepartSpinner.setHint(R.string.aeroport_international);
			mArriveeSpinner.setHint(R.string.aeroport_national);
			mDepartSpinner.setText(oldGA);
			mArriveeSpinner.setText(oldGL);
			mDepartSpinner.setAdapter(internationalAdapter);
			mArriveeSpinner.setAdapter(nationalAdapter);

		}

		else {
			sens = "DI";
			mDepartSpinner.setHint(R.string.aeroport_national);
			mArriveeSpinner.setHint(R.string.aeroport_international);
			mDepartSpinner.setText(oldGA);
			mArriveeSpinner.setText(oldGL);
			mDepartSpinner.setAdapter(nationalAdapter);
			mArriveeSpinner.setAdapter(internationalAdapter);

		}
		view.setTag(!(((Boolean) o).booleanValue()));
		// Takes focus off the fields after their texts change.
		mainWrapper.requestFocus();
	}

	private AdapterView.OnItemSelectedListener departSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private AdapterView.OnItemSelectedListener arriveeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnTouchListener departSpinnerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AirportSpinnerAdapter adapter = (AirportSpinnerAdapter) mDepartSpinner
					.getAdapter();
			adapter.setSelected(true);
			adapter.notifyDataSetChanged();

			return false;
		}
	};
	private View.OnTouchListener arriveeSpinnerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AirportSpinnerAdapter adapter = (AirportSpinnerAdapter) mArriveeSpinner
					.getAdapter();
			adapter.setSelected(true);
			adapter.notifyDataSetChanged();

			return false;
		}
	};

	/**
	 * Background Async Task to load the flights by making HTTP Request
	 * */
	class LoadVols extends AsyncTask<String, String, String> {
		// Each search keeps its own progress dialog, so a second tap cannot leave the first open.
		private ProgressDialog pDialog;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The dialog is cancelable, but with no
			// cancel listener, dismissing it does not stop the task.
			super.onPreExecute();
			isfinished = false;
			pDialog = new ProgressDialog(RechercheAirPortsActivity.this);
			pDialog.setMessage("Chargement ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * getting the flights from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Created outside the try so the finally block can always shut it down.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The date and time fields can be typed in, so one that does not parse is caught below
			// as a search with no match.
			try {
			String[] sDate = tvDisplayDate.getText().toString().trim().split("/");

			String[] sHeure = tvDisplayTime.getText().toString().trim().split(":");

			String oldGL = "";
			if (mDepartSpinner.getText() != null) {
				oldGL = mDepartSpinner.getText().toString();
			}

			String oldGA = "";
			if (mArriveeSpinner.getText() != null) {
				oldGA = mArriveeSpinner.getText().toString();
			}

			// Splits the names on single spaces so the loops below can rejoin the words with '+'.
			String[] sGD = oldGL.trim().split(" ");

			String[] sGA = oldGA.trim().split(" ");

			// The loops below always overwrite GD and GA, since split returns at least one
			// element.
			String GD = oldGL.trim();

			String GA = oldGA.trim();
			// Pads single digits so "9:5" becomes 09:05 and "7/11/…" becomes 07/11/…; the year is
			// sent as typed. A part that is missing or not a number throws here and lands in the
			// catch as a failed search.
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

			String heure = sHeure[0] + ":" + sHeure[1];
			String date = sDate[0] + "/" + sDate[1] + "/" + sDate[2];
			// join the words of the airport names with '+' for the query string
			for (int i = 0; i < sGD.length; i++) {
				if (i == 0) {
					GD = sGD[i];
				} else {
					GD = GD + "+" + sGD[i];
				}
			}

			for (int i = 0; i < sGA.length; i++) {
				if (i == 0) {
					GA = sGA[i];
				} else {
					GA = GA + "+" + sGA[i];
				}
			}

			// Query parameters: AED is departure, AEA arrival, Flag the direction sens, Date as
			// dd/MM/yyyy and Heure as HH:mm. Only spaces in the names are replaced.
			String url = "http://transport-api.example:8080/apTransport/RVols.jsp?AED="
					+ GD
					+ "&AEA="
					+ GA
					+ "&Flag="
					+ sens
					+ "&"
					+ "Date="
					+ date
					+ "&Heure=" + heure;

			Log.d("URL", url);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				// The reply is decoded as ISO-8859-1 and read line by line, with a newline
				// restored after each line.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				// Kept in the static field so onPostExecute can forward the whole reply to the
				// details screen.
				json = sb.toString();

				Log.d("json", json);
				JSONObject responseb = new JSONObject(json);

				// A missing "success" key throws and is handled as a failure; any value other than
				// "1" means no match.
				String success = responseb.getString("success");
				if (success.equals("1")) {
					results = responseb.getJSONArray("results");
					// An empty results array is also treated as no match.
					if (results.length() == 0) {
						isOk = false;
					}

					else {
						isOk = true;
					}
				} else {
					isOk = false;
					pDialog.dismiss();
				}

			} catch (Exception e) {
				Log.d("exception", String.valueOf(e.getMessage()));
				isOk = false;
				pDialog.dismiss();
			} finally {
				// Runs on success and failure alike, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}

			// The result is carried by isOk, json and results rather than by the return value.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all results
			pDialog.dismiss();
			// updating UI from Background Thread
			RechercheAirPortsActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("volsList",
								volsList.size() + isOk.toString());

						try {

							// On a match, passes the raw JSON, the two field texts as typed and
							// the date field text (possibly with its trailing space) to the
							// details screen, then closes this one.
							if (isOk) {

								Intent in = new Intent(
										RechercheAirPortsActivity.this,
										RechercheAirPortsDetailsActivity.class);

								in.putExtra("json", json);

								String oldGL = "";
								if (mDepartSpinner.getText() != null) {
									oldGL = mDepartSpinner.getText().toString();
								}

								String oldGA = "";
								if (mArriveeSpinner.getText() != null) {
									oldGA = mArriveeSpinner.getText()
											.toString();
								}
								in.putExtra("garreDep", oldGL);

								in.putExtra("garreArr", oldGA);
								in.putExtra("Date", tvDisplayDate.getText()
										.toString());

								startActivityForResult(in, 300);
								finish();

							} else {

								try {
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Yes button clicked

												break;

											case DialogInterface.BUTTON_NEGATIVE:
												// No button clicked

												break;
											}
										}
									};
									// Both buttons only close the dialog; "Réessayer" does not
									// start another search.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											RechercheAirPortsActivity.this);
									builder.setTitle("  ")
											.setIcon(R.drawable.logonda)
											.setMessage(
													"Aucune correspondance disponible dans notre base de données")
											.setPositiveButton("Réessayer",
													dialogClickListener)
											.setNegativeButton("Non",
													dialogClickListener).show();
								} catch (ActivityNotFoundException activityException) {
									Log.e("Calling a Phone Number",
											"Call failed", activityException);
								}

							}
						} catch (Exception e) {
							Log.d("message", e.getMessage());
						}

					} catch (Exception e) {
						Log.d("message", e.getMessage());
					}

				}
			});

		}

	}

}
