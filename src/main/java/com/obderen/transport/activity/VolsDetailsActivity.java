/*
 * Displays the status rows of one flight number: onCreate parses the JSON "results" array passed
 * in the intent extras into Vols rows for a LazyAdapterLvv and derives the header from those rows.
 * The header stations and direction are not passed in; they are taken from the parsed entries, and
 * the direction decides which way round the two stations are shown. The home, search and flight
 * icons, and the back key, each open another screen and finish this one.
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
import com.obderen.transport.adapter.LazyAdapterLvv;
import com.obderen.transport.utilities.Vols;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolsDetailsActivity extends Activity {
	
	/**
	 * garreDep, garreArr and sens start empty and are filled while parsing; sens keeps the first
	 * non-empty value, while the two stations keep the last entry's values.
	 */
	String json="",NumVol="",garreDep="",sens="",garreArr="";
	TextView tvDate,tvGarreDep,tvGarreArr;
	private TextView departColonne;
	ArrayList<Vols> volsList = new ArrayList<Vols>();
	JSONArray results = null;
	 LazyAdapterLvv adapter;
	ListView list;	 
	ImageView acc,recherche,vol;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vols_details);
		Bundle extras = getIntent().getExtras();
		list=(ListView)findViewById(R.id.TrainListview);
		json=extras.getString("json");
		NumVol=extras.getString("NumVol");
		tvDate=(TextView)findViewById(R.id.tvDate);
		departColonne=(TextView)findViewById(R.id.tvTHD);
		tvGarreDep=(TextView)findViewById(R.id.tvGarreDep);
		tvGarreArr=(TextView)findViewById(R.id.tvGarreArr);
		
			acc=(ImageView)findViewById(R.id.imhome);
		recherche=(ImageView)findViewById(R.id.imrecherche);
		vol=(ImageView)findViewById(R.id.imvol);
	acc.setOnClickListener(new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
		Intent in;
		in = new Intent(VolsDetailsActivity.this, MainForm.class);
		
		VolsDetailsActivity.this.startActivityForResult(in, 300);
		finish();
		}
	});
				recherche.setOnClickListener(new View.OnClickListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
					Intent in;
					in = new Intent(VolsDetailsActivity.this, MenuRechercheActivity.class);
					
					VolsDetailsActivity.this.startActivityForResult(in, 300);
					finish();
					}
			
				});
				vol.setOnClickListener(new View.OnClickListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
					Intent in;
					in = new Intent(VolsDetailsActivity.this, RechercheVolsActivity.class);
					
					VolsDetailsActivity.this.startActivityForResult(in, 300);
					finish();
					}
				});	
		// On a JSON error nothing after the failing entry runs, so the header and the list stay
		// empty.
		try {
			results = new JSONObject(json).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) 
			{
				JSONObject c = results.getJSONObject(i);
				Vols p = new Vols();
	            p.setAEA(c.getString("AEA"));
	            garreDep=c.getString("AED");
	            if(TextUtils.isEmpty(sens)) sens=c.getString("sens");
	            garreArr=c.getString("AEA");
	            p.setAED(c.getString("AED"));
	            p.setHd(c.getString("Hd"));
	            // Empty text, or a JSON null, which getString returns as "null", is shown as "--".
	            if(TextUtils.isEmpty(c.getString("etat"))||c.getString("etat").equals("null")) 
	            	p.setEtat("--");
	            else  p.setEtat(c.getString("etat"));
	            p.setDate(c.getString("date"));
	            volsList.add(p);
			}

			// The date field of the header is reused to show the flight number from the extras.
			tvDate.setText(NumVol);
			
			// Direction "AI" swaps the header: if the last entry has AED "X" and AEA "Y",
			// departure shows Y and arrival shows X; any other direction, including none, shows
			// them as parsed.
			if("AI".equals(sens)){
				tvGarreArr.setText(garreDep);
			    tvGarreDep.setText(garreArr);
			    departColonne.setText("Heure");}
			else {
				tvGarreArr.setText(garreArr);
			    tvGarreDep.setText(garreDep);
			    departColonne.setText("Heure");}

			adapter=new LazyAdapterLvv(this, volsList);
		    list.setAdapter(adapter);	    
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}

	public void onBackPressed() {
		 Intent in;
			in = new Intent(VolsDetailsActivity.this, MainForm.class);
			
			VolsDetailsActivity.this.startActivityForResult(in, 300);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_vols_details, menu);
		return true;
	}

}
