/*
 * Displays the train connections between two stations for one date: onCreate reads the JSON text
 * and the header values from the launching intent's extras, shows the date and stations, and turns
 * each entry of the JSON "results" array into a Train row for a LazyAdapterLv. Every row gets the
 * same date and stations from the extras; only departure time, arrival time and connection station
 * come from the JSON. The home, practical-info and train icons, and the back key, each open
 * another screen and finish this one.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.adapter.LazyAdapterLv;
import com.obderen.transport.utilities.Train;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainDetailsActivity extends Activity{
	
	String json="",date="",garreDep="",garreArr="";
	TextView tvDate,tvGarreDep,tvGarreArr;
	ArrayList<Train> trainList = new ArrayList<Train>();
	JSONArray results = null;
	 LazyAdapterLv adapter;
	ListView list;	 
	ImageView acc,pratique,imtrain;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_details);
		// The launching intent must carry the extras json, date, garreDep and garreArr; getExtras
		// returns null when none were put, and the calls below would then fail.
		Bundle extras = getIntent().getExtras();
		list=(ListView)findViewById(R.id.TrainListview);
		json=extras.getString("json");
		date=extras.getString("date");
		garreDep=extras.getString("garreDep");
		garreArr=extras.getString("garreArr");
		
		tvDate=(TextView)findViewById(R.id.tvDate);
		tvGarreDep=(TextView)findViewById(R.id.tvGarreDep);
		tvGarreArr=(TextView)findViewById(R.id.tvGarreArr);
		
		acc=(ImageView)findViewById(R.id.imhome);
		pratique=(ImageView)findViewById(R.id.impratique);
		imtrain=(ImageView)findViewById(R.id.imtrain);
		
	acc.setOnClickListener(new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
		Intent in;
		in = new Intent(TrainDetailsActivity.this, MainForm.class);
		
		TrainDetailsActivity.this.startActivityForResult(in, 300);
		finish();
		}
	});
				pratique.setOnClickListener(new View.OnClickListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
					Intent in;
					in = new Intent(TrainDetailsActivity.this, PratiqueActivity.class);
					
					TrainDetailsActivity.this.startActivityForResult(in, 300);
					finish();
					}
			
				});
				imtrain.setOnClickListener(new View.OnClickListener(){
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
					Intent in;
					in = new Intent(TrainDetailsActivity.this, TrainActivity.class);
					
					TrainDetailsActivity.this.startActivityForResult(in, 300);
					finish();
					}
				});	
		tvDate.setText(date);
		tvGarreDep.setText(garreDep);
		tvGarreArr.setText(garreArr);
		trainList.clear();
		// A missing key or malformed JSON stops the whole parse; rows built before the failure are
		// not shown, because the adapter is only attached after the loop.
		try {
			results = new JSONObject(json).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) 
			{
				JSONObject c = results.getJSONObject(i);
				Train p = new Train();
	            p.setGarreArr(garreArr);
	            p.setGarreDept(garreDep);
	            // Android's JSONObject.getString returns a JSON null as the text "null", so empty
	            // text and "null" both count as no connection and show "Pas de corresp".
	            if(c.getString("Garreconresp")!=null&&!c.getString("Garreconresp").equals("")&&!c.getString("Garreconresp").equals("null"))
	            p.setGarreCor(c.getString("Garreconresp"));
	            else p.setGarreCor("Pas de corresp");
	            p.setDate(date);
	            p.setHArr(c.getString("Harr"));
	            p.setHDept(c.getString("Hdep"));
	            trainList.add(p);
			}
			adapter=new LazyAdapterLv(this, trainList);
		    list.setAdapter(adapter);	    
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}

	/**
	 * Back opens MainForm, then finishes this screen.
	 */
	public void onBackPressed() {
		 Intent in;
			in = new Intent(TrainDetailsActivity.this, MainForm.class);
			
			TrainDetailsActivity.this.startActivityForResult(in, 300);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_train_details, menu);
		return true;
	}

}
