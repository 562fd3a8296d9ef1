/*
 * Shows the flights found between two stations, taking a JSON string and header texts from the
 * intent that started it. onCreate reads the extras, parses the "results" array into Vols objects
 * with number, time and state, and hands that list to LazyAdapterLvvv for the ListView. The three
 * toolbar icons and the back button each open another screen and then finish this one.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.adapter.LazyAdapterLvvv;
import com.obderen.transport.utilities.Vols;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechercheAirPortsDetailsActivity extends Activity {
	
	String json="";
	String NumVol="";
	String garreDep="";
	String garreArr="";
	String date="";
	
	 ImageView vol;
	 ImageView recherche;
	 ImageView acc;
	 ArrayList<Vols> volsList = new ArrayList<Vols>() ;
	 ListView list;
	 LazyAdapterLvvv adapter;
	 JSONArray results = null;
	 TextView tvDate;
	 TextView tvGarreDep;
	 TextView tvGarreArr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recherche_air_ports_details);
		
		// The launching intent must carry extras; with none, getExtras() returns null and the
		// reads below throw.
		Bundle extras = getIntent().getExtras();
		list = (ListView)findViewById(R.id.TrainListview);
		json        = extras.getString("json");
		garreDep    = extras.getString("garreDep");
		garreArr    = extras.getString("garreArr");
		date		= extras.getString("Date");
		
		tvDate		    = (TextView) findViewById(R.id.tvDate);
		tvGarreDep		= (TextView) findViewById(R.id.tvGarreDep);
		tvGarreArr   	= (TextView) findViewById(R.id.tvGarreArr);
		
		acc= (ImageView)findViewById(R.id.imhome); 
		recherche= (ImageView)findViewById(R.id.imrecherche); 
		vol= (ImageView)findViewById(R.id.imvol); 
		
			// Each icon starts its target and then calls finish(), so this screen does not stay on
			// the back stack under the new one.
			acc.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheAirPortsDetailsActivity.this,MainForm.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		recherche.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheAirPortsDetailsActivity.this,MenuRechercheActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		vol.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent in = new Intent(RechercheAirPortsDetailsActivity.this,RechercheVolsActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
	
			try {
				// The JSON must be an object holding a "results" array, and each item needs
				// "Numvol", "Hd" and "etat". Any missing key or malformed text throws
				// JSONException and skips the rest of the block, so the header and the list stay
				// empty.
				results = new JSONObject(json).getJSONArray("results");

				for (int i = 0; i < results.length(); i++) {
					JSONObject c = results.getJSONObject(i);
					Vols p = new Vols();
					p.setNumvol(c.getString("Numvol"));
					p.setHd(c.getString("Hd"));
					// org.json turns a JSON null into the text "null", so {"etat":null} and
					// {"etat":""} both display as "--".
					if (TextUtils.isEmpty(c.getString("etat"))||c.getString("etat").equals("null")){
						p.setEtat("--");
						
					}
					else{
						p.setEtat(c.getString("etat"));
					}
					
					volsList.add(p);
				}
				// The headers are filled only after every item has parsed.
				tvDate.setText(date);
				tvGarreArr.setText(garreArr);
				tvGarreDep.setText(garreDep);
				adapter = new LazyAdapterLvvv(this, volsList);
				list.setAdapter(adapter);
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}
	
	@Override
	public void onBackPressed() {
	// Back goes to MainForm rather than to whichever screen opened this one.
	Intent in = new Intent(RechercheAirPortsDetailsActivity.this,MainForm.class);
	startActivityForResult(in, 300);
	finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_recherche_air_ports_details, menu);
		return true;
	}

}
