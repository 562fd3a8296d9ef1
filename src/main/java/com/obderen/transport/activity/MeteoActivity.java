/*
 * Lets the user pick one of twelve cities from a spinner and shows that city's forecast high and
 * low temperatures, sky state, a matching icon and today's date. A touch on the spinner arms it,
 * and a later selection starts LoadMeteoByVille when the device is online; that task fetches JSON
 * over HTTP into meteoList and then fills the views from it. When offline, a Timer posts message 0
 * to messageHandler on a fixed schedule, and the handler shows a retry dialog. isopen keeps that
 * to one dialog at a time, and stoptimer lets a refusal or a started fetch silence further
 * prompts. onDestroy cancels the timer and drops queued messages, and onStart and onStop bracket a
 * Flurry analytics session.
 */
package com.obderen.transport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.utilities.JSONParser;
import com.obderen.transport.utilities.Meteo;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MeteoActivity extends Activity {
	ImageView acc,pratique;
	TextView tvVille,tvDate,tvHdeg,tvLdeg,tvState;
	ImageView imstate,imrecherche;
	private Spinner spville;
	/**
	 * False until the spinner is first touched; while false, the closed spinner shows a prompt
	 * instead of a city and any selection reported to typeSelectedListener is ignored.
	 */
	private boolean selected;
	
	/**
	 * Created anew in each onPreExecute and dismissed when the fetch ends.
	 */
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	Boolean isfinished=false;
	/**
	 * Holds at most one Meteo. It is cleared before each fetch and refilled only on a successful
	 * response, and onPostExecute reads index 0.
	 */
	ArrayList<Meteo> meteoList = new ArrayList<Meteo>();
    private LayoutInflater mInflator;
    private Timer timer;
	final int delay = 1000; // milliseconds of delay in the update
	final int period = 14000; // milliseconds between successive task executions.
	/**
	 * stoptimer silences the offline prompts without cancelling the timer: ticks still arrive but
	 * handleMessage drops them. isopen is true while a prompt dialog is showing, so a tick during
	 * that time adds no second dialog.
	 */
	Boolean stoptimer=false,isopen=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onEvent("Meteo");
		setContentView(R.layout.activity_meteo);
		acc=(ImageView) findViewById(R.id.imhome);
		pratique = (ImageView)findViewById(R.id.impratique);
		spville = (Spinner)findViewById(R.id.spVille);
		tvVille = (TextView)findViewById(R.id.tvVille);
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvHdeg = (TextView)findViewById(R.id.tvHigndeg);
		tvLdeg = (TextView)findViewById(R.id.tvLowdeg);
		tvState = (TextView)findViewById(R.id.tvState);
		imstate=(ImageView)findViewById(R.id.imMeteoState);
		imrecherche=(ImageView)findViewById(R.id.imRechercheMeteo);
		// Each offline selection replaces this Timer with its own.
		timer = new Timer();
		initUI();
		acc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MeteoActivity.this,MainForm.class); 
		    	startActivityForResult(in, 300);
		    	finish();
			}
		});
		
		pratique.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MeteoActivity.this,PratiqueActivity.class); 
		    	startActivityForResult(in, 300);
		    	finish();
			}
		});
		imrecherche.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and removing the what=0 messages drops any already
		// queued, so no dialog is built for a destroyed activity.
		timer.cancel();
		messageHandler.removeMessages(0);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		
		Intent in = new Intent(this,MainForm.class); 
		startActivityForResult(in, 300);
		finish();
		
      
    }
	/**
	 * Returns true only when an active network exists and is both connected and available; with no
	 * active network getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
         }
        return false;
    }
	/**
	 * Gives the spinner its adapter, its selection listener and the touch listener that arms it.
	 * mInflator must be set before the spinner draws its rows, since both row methods inflate
	 * through it.
	 */
	private void initUI() {
		 selected = false;
		  spville.setAdapter(typeSpinnerAdapter);
	        spville.setOnItemSelectedListener(typeSelectedListener);
	        spville.setOnTouchListener(typeSpinnerTouchListener);
	        mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        Log.d("TAG", "UI Initialized");
	    }
	private SpinnerAdapter typeSpinnerAdapter = new BaseAdapter() {
        private TextView text;
        private String[] data = { "Agadir","Casablanca","Errachidia","Essaouira","Fes","Laayoune","Marrakech","Nador","Oujda","Rabat","Tanger","Tetouan" };
        // getCount returns this, not data.length, so it must stay equal to the number of names; a
        // larger value would make getItem index past the array.
        private int count = 12;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Rows in the open drop-down always show the city name, whatever selected is, using the
        // platform's simple drop-down layout; a recycled view is reused and only its text is
        // reset.
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = mInflator.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            }

            text = (TextView) convertView.findViewById(android.R.id.text1);
            text.setText(data[position]);

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            if (convertView == null) {
                // Inflate the row using the custom spinner_row.xml layout file
            	row = mInflator.inflate(R.layout.spinner_row, null);
            }
            else {
                row = convertView;
            }

            text = (TextView) row.findViewById(R.id.spinnerTarget);
            // The closed spinner shows the prompt text until the first touch, then the chosen
            // city's name. The text field is shared with getDropDownView and is simply overwritten
            // on each call.
            if(!selected){
                text.setText("choisissez une ville");
            }else{
                text.setText(data[position]);
            }
            return row;
        }
    };
    private OnItemSelectedListener typeSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent,
                View view, int position, long id) {
        	Log.d("TAG", "user selected : "+spville.getSelectedItem().toString());
        	// Online, a fetch starts and the method returns. Offline, the old Timer is cancelled
        	// and a new one posts message 0 after delay and then every period; with the values
        	// above, prompts fall at 1 s, 15 s, 29 s and so on after the selection.
        	if(selected){
        		if(isOnline())
				 { new LoadMeteoByVille().execute();return; }

        		 else
 				 {
 			   // This city's prompts start afresh, on a timer of their own.
 			   stoptimer=false;
 			   timer.cancel();
 			   timer = new Timer();
 			   timer.scheduleAtFixedRate(new TimerTask() {
 				   @Override
 				   public void run() {	 
 				   messageHandler.sendEmptyMessage(0);
 				   }
 				   },
 				   delay,
 				    period);}
        	}
        	
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    // The spinner shows the prompt until the user first touches it
    private View.OnTouchListener typeSpinnerTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Marking the spinner as touched and notifying the adapter redraws the closed row with
            // a city name instead of the prompt; returning false lets the spinner still handle the
            // touch and open its list.
            selected = true;
            ((BaseAdapter) typeSpinnerAdapter).notifyDataSetChanged();
            return false;
        }
    };
    
    /**
     * Created during construction of the activity on the main thread, so it runs there and may
     * build dialogs; each timer tick reaches it as message 0.
     */
    final Handler messageHandler =new Handler() {
		 public void handleMessage(Message msg) {
		     super.handleMessage(msg);
		      switch (msg.what) {
		      case 0:
		    	  if (!stoptimer)	  
		    	  {
		    	  // Only one prompt is built at a time; isopen is cleared by whichever of the
		    	  // three exits ends the dialog: retry, refuse or cancel.
		    	  if(!isopen) {
		    		     try {
		    		    	
		    		    	 	isopen=true;
		    
	    			    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    	                    @Override
	    	                    public void onClick(DialogInterface dialog, int which) {
	    	                        switch (which){
	    	                        // Retry: if the network is back, stoptimer is set so the
	    	                        // remaining ticks are ignored and the fetch starts; if still
	    	                        // offline, stoptimer stays false and the next tick shows the
	    	                        // prompt again.
	    	                        case DialogInterface.BUTTON_POSITIVE:
	    	                        	isopen=false;
	    	                        	if(isOnline())
	    	       					 { stoptimer=true;new LoadMeteoByVille().execute(); return; }
	    	                            //Yes button clicked
	    	                            break;
	    	                        // Refuse: stoptimer ends the prompting for this city until
	    	                        // another offline selection resets it.
	    	                        case DialogInterface.BUTTON_NEGATIVE:
	    	                        	isopen=false;
	    	                        	stoptimer=true;
	    	                            //No button clicked
	    	                            break;
	    	                        }
	    	                    }
	    	                };
	    	                AlertDialog.Builder builder = new AlertDialog.Builder(MeteoActivity.this);
	    	                builder.setTitle("  ").setIcon(R.drawable.logonda).setMessage("Veuillez vous connecter \u00e0 un reseau de donn\u00e9es").setPositiveButton("R\u00e9essayer", dialogClickListener)
	    	                    .setNegativeButton("Non", dialogClickListener)
	    	                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	                        @Override
	    	                        public void onCancel(DialogInterface dialog) {
	    	                            isopen=false;
	    	                        }
	    	                    }).show();
		    		        } catch (ActivityNotFoundException activityException) {
		    		        	Log.e("Calling a Phone Number", "Call failed", activityException);
		    		    }}
		    	  }
		          break;
		      }
		      
		 }
		};
		
/**
 * Runs one weather fetch for the spinner's current city: onPreExecute shows a progress dialog on
 * the main thread, doInBackground does the HTTP request off it, and onPostExecute fills the views.
 */
class LoadMeteoByVille extends AsyncTask<String, String, String> {

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isfinished=false;
		pDialog = new ProgressDialog(MeteoActivity.this);
		pDialog.setMessage("Chargement ...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
	}

	/**
	 * getting the weather of the selected city from url
	 * */
	protected String doInBackground(String... args) {
		// Building Parameters
		String url = "http://meteo-server.example:8080/apTransport/Meteo.jsp";
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The city is read from the spinner at fetch time, so the request names whatever city is
		// selected when the background work starts.
		params.add(new BasicNameValuePair("ville", String.valueOf(spville.getSelectedItem())));
		Log.d("URL", url);
		
		// getting JSON string from URL
		
		meteoList.clear();
		try
		{
		// Any failure in the request or in reading the fields lands in the catch below and leaves
		// meteoList empty; getString throws on a missing key, so a response lacking TempMax,
		// TempMin or Ciel adds nothing.
		JSONObject responseb = jParser.makeHttpRequest(url, "GET", params);
		
		// Checking for SUCCESS TAG
		if (responseb.getString("success").equals("1")) {
			Meteo m = new Meteo();
			m.setTempMax(responseb.getString("TempMax"));
			m.setTempMin(responseb.getString("TempMin"));
			m.setEtatCiel(responseb.getString("Ciel"));
			meteoList.add(m);
			}
		else
		{
			pDialog.dismiss();
			
		}
		}
		catch (Exception e)
		{
		pDialog.dismiss();
		}
		// The result is unused; onPostExecute reads meteoList instead.
		return null;
	}

	/**
	 * After completing background task Dismiss the progress dialog **
	 * *
	 */
protected void onPostExecute(String file_url) {
	// dismiss the dialog
	pDialog.dismiss();
	// updating UI from Background Thread
	runOnUiThread(new Runnable() {
		@SuppressLint("SimpleDateFormat")
		public void run() {
			/**
			 * Updating parsed JSON data into the views
			 * */
			
			try{
				// If this fetch failed, the list is empty and get(0) throws before the city's name
				// is shown: the views keep the previous city's weather and a toast tells of it.
				Log.d("meteoList", ""+meteoList.size());
				// The date shown is the device's current date, formatted day/month/four-digit year
				// with zero padding, not a date taken from the response.
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			    Date date = new Date();
			    tvDate.setText(dateFormat.format(date));
				tvHdeg.setText(meteoList.get(0).getTempMax()+"°");
				Log.d("TempMAX", ""+meteoList.get(0).getTempMax());
				tvLdeg.setText(meteoList.get(0).getTempMin()+"°");
				tvState.setText(meteoList.get(0).getEtatCiel());
				tvVille.setText(spville.getSelectedItem().toString());
				// The sky-state text is matched exactly, case included, against nine known values,
				// each mapped to one of four icons; for example "COUVERT" gives meteofuggy. A text
				// matching none of them leaves whatever icon was shown before.
				if(meteoList.get(0).getEtatCiel().equals("SOLEIL ET PEU DE NUAGES"))
					imstate.setImageResource(R.drawable.meteocoolday);
				if(meteoList.get(0).getEtatCiel().equals("CIEL CLAIR"))
					imstate.setImageResource(R.drawable.meteosunny);
				if(meteoList.get(0).getEtatCiel().equals("PASSAGEREMENT NUAGEUX"))
					imstate.setImageResource(R.drawable.meteocoolday);
				if(meteoList.get(0).getEtatCiel().equals("BROUILLARD MATINAL"))
					imstate.setImageResource(R.drawable.meteosunny);
				if(meteoList.get(0).getEtatCiel().equals("COUVERT"))
					imstate.setImageResource(R.drawable.meteofuggy);	
				if(meteoList.get(0).getEtatCiel().equals("CHASSE SABLE"))
					imstate.setImageResource(R.drawable.meteowind);	
				if(meteoList.get(0).getEtatCiel().equals("NUAGE ELEVES"))
					imstate.setImageResource(R.drawable.meteofuggy);	
				if(meteoList.get(0).getEtatCiel().equals("BRUME MATINALE"))
					imstate.setImageResource(R.drawable.meteocoolday);	
				if(meteoList.get(0).getEtatCiel().equals("Partielement Nuageux"))
					imstate.setImageResource(R.drawable.meteocoolday);
				isfinished=true;
			}catch(Exception e){Log.d("message",e.getMessage());
				Toast.makeText(MeteoActivity.this, "Probleme de connection ", Toast.LENGTH_SHORT).show();
			}
		}
	});
	}
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_meteo, menu);
		return true;
	}
	@Override
    protected void onStart()
    {
        super.onStart();
        // The session starts here and ends in onStop, so each visible period of the screen is one
        // session, with one page view recorded at its start.
        FlurryAgent.onStartSession(this, Constantes.flurryKey);
        FlurryAgent.onPageView();
    }
 
    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
