/*
 * Searches flights by the number the user types and opens the details screen for a match. A tap on
 * the search icon runs LoadVols: onPreExecute shows a progress dialog, doInBackground sends a GET
 * with the normalised number, and it stores the body in the static json and sets isOk.
 * onPostExecute reads isOk and either starts VolsDetailsActivity with the raw JSON or shows a
 * no-match dialog. messageHandler shows a reconnect dialog for message 0, using stoptimer and
 * isopen to limit it. Flurry sessions follow onStart and onStop.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.utilities.JSONParser;
import com.obderen.transport.utilities.Vols;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class RechercheVolsActivity extends Activity {
	ImageView imrecherche;
	ImageView imRecherche;
	ImageView imacc;
	EditText edNumV;
	/**
	 * isopen blocks a second reconnect dialog while one is showing. Once stoptimer is true,
	 * message 0 shows nothing more.
	 */
	Boolean stoptimer = false;
	Boolean isopen=false;
	final int delay = 1000;
	final int period = 14000;
	JSONParser jParser = new JSONParser();
	 Boolean isfinished=false;
	 Boolean isOk=false;
	
     /**
      * These are static, so every instance shares them. json keeps the last response body and is
      * what gets forwarded to the details screen.
      */
     static InputStream is = null;
     static JSONObject jObj = null;
    static String json = "";
	 JSONArray results = null;
	 
	 ArrayList<Vols> volsList = new ArrayList<Vols>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recherche_vols);
		FlurryAgent.onEvent("recherche vols");
		
		imrecherche= (ImageView)findViewById(R.id.imageView2);
		imRecherche= (ImageView)findViewById(R.id.imRecherche);
		imacc= (ImageView)findViewById(R.id.imageView1);
		edNumV= (EditText)findViewById(R.id.edNumVol);
		imacc.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheVolsActivity.this,MainForm.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		imrecherche.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheVolsActivity.this,MenuRechercheActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		
		// Each tap starts a new LoadVols task that reads edNumV's text at the time it runs.
		imRecherche.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				new LoadVols().execute();
			
				
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
	Intent in = new Intent(RechercheVolsActivity.this,MainForm.class);
	startActivityForResult(in, 300);
	finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_recherche_vols, menu);
		return true;
	}
	
	/**
	 * Returns true only when an active network exists and reports both connected and available. A
	 * null active network gives false.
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
	 * Built in a field initializer, so it binds to the thread that creates the activity, normally
	 * the main thread. Only what == 0 does anything.
	 */
	final Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				if (!stoptimer&&!isopen) {
					try {
						isopen=true;
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						    	// isopen is cleared on either button, so a later message 0 can
						    	// open a fresh dialog.
						    	isopen=false;
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						        	// Retry stops the prompts and searches only when online.
						        	// Offline, stoptimer stays false and a later message asks
						        	// again.
						        	if(isOnline()){
						        		stoptimer = true;
							        	new LoadVols().execute();
						        	}
						           
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
						        	stoptimer = true;
						            break;
						        }
						    }
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(RechercheVolsActivity.this);
						builder.setTitle("  ");
			        	builder.setIcon(R.drawable.logonda);
			        	builder.setMessage("Veuillez vous connecter à un reseau de données").setPositiveButton("Réessayer", dialogClickListener)
						    .setNegativeButton("Non", dialogClickListener).show();
					} catch (android.content.ActivityNotFoundException activityException) {

						Log.e("Calling a Phone Number", "Call failed",
								activityException);
					}
					break;
				}
			}
		}
	};
	class LoadVols extends AsyncTask<String, String, String> {
		// Each search keeps its own progress dialog, so a second tap cannot leave the first open.
		private ProgressDialog pDialog;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isfinished=false;
			pDialog = new ProgressDialog(RechercheVolsActivity.this);
			pDialog.setMessage("Chargement ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Fetches the flights matching the entered flight number
		 * */
		protected String doInBackground(String... args) {
		    		String host="transport-api.example:8080";
		    		String url="http://"+host+"/apTransport/Vols.jsp";
					Log.d("URL", url);
			        DefaultHttpClient httpClient = new DefaultHttpClient();
			        // " af123 " becomes "AF123" after upper-casing and trimming, giving
			        // "...Vols.jsp?numVol=AF123". Uri.encode escapes spaces and reserved
			        // characters, so "AF 12" becomes "AF%2012".
			        url=url+"?numVol="+Uri.encode((edNumV.getText().toString().toUpperCase()).trim());
			        
			        Log.d("URL", url);
		        try {
		            HttpGet httpGet = new HttpGet(url);
		            HttpResponse httpResponse = httpClient.execute(httpGet);
		            HttpEntity httpEntity = httpResponse.getEntity();
		            is = httpEntity.getContent();           
		            // The body is decoded as ISO-8859-1. The "\n" added after each line is
		            // whitespace to the JSON parser.
		            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
		            }
		            is.close();
		            json = sb.toString();
		            Log.d("json",json);
		            JSONObject response=new JSONObject(json);
		            // getString also turns a numeric 1 into "1". isOk becomes true only when
		            // success is "1" and results is non-empty.
		            if (response.getString("success").equals("1")){
		            	results = response.getJSONArray("results");
		            	 if (results.length()==0)isOk=false;
		            	else isOk=true;
		            }else{
		            isOk=false;
		            pDialog.dismiss();
		            }
		            
		        } catch (Exception e) {
		            // Any network or parse exception, including a missing "success" key, skips the
		            // isOk assignment. onPostExecute then sees whatever isOk held before this
		            // task.
		            pDialog.dismiss();
		        } finally {
		            // Runs on success and on failure and releases the client's connections.
		            httpClient.getConnectionManager().shutdown();
		        }
	

			
			// onPostExecute reads the outcome from isOk and json, not from this return value.
			return null;
		}

		protected void onPostExecute(String file_url) {
			// dismiss the dialog after loading the flights
			pDialog.dismiss();
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
			// immediately.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						Log.d("volsList", volsList.size()+isOk.toString());
						
						try {
							if (isOk){
								
								// The details screen gets the whole response and the number in the
								// same normalised form used in the query. finish() removes the
								// search screen.
								Intent in = new Intent(RechercheVolsActivity.this,VolsDetailsActivity.class);
								in.putExtra("json",json);
								in.putExtra("NumVol",edNumV.getText().toString().toUpperCase().trim());
								
								startActivityForResult(in, 300);
								finish();
							}else {
								
								try {
									// The switch has no cases, so both buttons just close the
									// dialog, and "Réessayer" does not repeat the search.
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									    @Override
									    public void onClick(DialogInterface dialog, int which){
									        switch (which){
									     
									        }
									    }
									};

									AlertDialog.Builder builder = new AlertDialog.Builder(RechercheVolsActivity.this);
									builder.setTitle("  ");
						        	builder.setIcon(R.drawable.logonda);
						        	builder.setMessage("aucune correspondance disponible dans notre base de données").setPositiveButton("Réessayer", dialogClickListener)
									    .setNegativeButton("Non", dialogClickListener).show();
									

								} catch (android.content.ActivityNotFoundException activityException) {

									Log.e("Calling a Phone Number", "Call failed",
											activityException);
								}
							}
						} catch (Exception e) {
							Log.d("message",e.getMessage());
						}
						
					}
					catch (Exception e) {
						Log.d("message",e.getMessage());
					}
					
				}
			});
		}
	}
	@Override
	protected void onStart() {
	  super.onStart();
	  // One Flurry session is open from onStart to onStop, and a page view is counted on each
	  // start.
	  FlurryAgent.onStartSession(this, Constantes.flurryKey);
	  FlurryAgent.onPageView();
	}
	@Override
	protected void onStop() {
	super.onStop();
	  FlurryAgent.onEndSession(this);
	}
}
