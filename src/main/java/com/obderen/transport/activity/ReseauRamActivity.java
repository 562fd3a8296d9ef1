/*
 * Shows the agencies of one city: a spinner offers a fixed list of sixteen cities and, once the
 * user has touched it, each selection queries the local database for that city's agencies and
 * fills the list view through a LazyAdapter. The shared flag selected ties the pieces together:
 * the touch listener sets it, the spinner's closed view shows a prompt until it is set, and the
 * selection callback ignores selections made before it. onCreate must prepare and open the
 * database before initUI and the selection listener run. Analytics sessions bracket the visible
 * lifetime in onStart and onStop.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.adapter.LazyAdapter;
import com.obderen.transport.utilities.Agence;
import com.obderen.transport.utilities.DatabaseHandler;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReseauRamActivity extends Activity  {
	ListView lvram;
	Spinner RAMsp;
	List<Agence> agenceList = new ArrayList<Agence>();
	 LazyAdapter adapter;	 
	 public static final String KEY_Agence = "agence";
		public static final String KEY_ADRESSE = "adresse";
	 public static final String KEY_TELEPHONE = "tel";
	 public static final String KEY_FAX = "fax";
	 public static final String KEY_NAME = "name";
	 public static final String KEY_LONGITUDE = "longitude";
	 public static final String KEY_LATITUDE = "latitude";
	 
	 DatabaseHandler db ;
	 ImageView acc,pratique;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_reseau_ram);


			FlurryAgent.onEvent("reseau ram");

			lvram=(ListView)findViewById(R.id.ramListview);
			RAMsp=(Spinner)findViewById(R.id.ramspinner);
			db = new DatabaseHandler(this);
			acc=(ImageView)findViewById(R.id.imhome);
			pratique=(ImageView)findViewById(R.id.impratique);
			
		// Home icon opens MainForm and finishes this screen, so going back later does not return
		// here.
		acc.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
			Intent in;
			in = new Intent(ReseauRamActivity.this, MainForm.class);
			
			ReseauRamActivity.this.startActivityForResult(in, 300);
			finish();
			}
		});
					pratique.setOnClickListener(new View.OnClickListener(){
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
						Intent in;
						in = new Intent(ReseauRamActivity.this, PratiqueActivity.class);
						
						ReseauRamActivity.this.startActivityForResult(in, 300);
						finish();
						}
				

					});

			// An IOException while preparing the database is turned into an unchecked Error, which
			// ends the activity's startup; createDataBase has to succeed before openDataBase is
			// tried.
			try {
				db.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}

			try {
				db.openDataBase();
			}catch(SQLException sqle){
				throw sqle;
			}
			// initUI installs the spinner adapter and a logging listener; the listener set just
			// below replaces that one, because a Spinner keeps a single item-selected listener.
			initUI();
			RAMsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        @Override
		        public void onItemSelected(AdapterView<?> parent, 
		          View view, int position, long id) {
		  		
		   		try {
		   			Log.d("String.valueOf(RAMsp.getSelectedItem())",String.valueOf(RAMsp.getSelectedItem()) );
		   			// The spinner reports its initial selection before any touch; with selected
		   			// still false that call is ignored, so no query runs until the user has opened
		   			// the spinner.
		   			if(selected){
		   				agenceList.clear();
		   			// The adapter's item is the city name string, e.g. position 3 gives
		   			// "Casablanca", which is passed as the filter to getAllAgencesByVille; the
		   			// list and its adapter are replaced on each selection rather than updated.
		   			List<Agence> agenceb = db.getAllAgencesByVille(RAMsp.getItemAtPosition(position).toString());
		   		    Log.d("agenceb size",""+agenceb.size());
		   			agenceList=agenceb;
		   		    adapter =new LazyAdapter(ReseauRamActivity.this,agenceList );
		   		    lvram.setAdapter(adapter);
		   			 	   
		   			}
					
				} catch (Exception e) {
					Log.d("exception",e.getMessage());
				}
		   
		        }
		        @Override
		        public void onNothingSelected(AdapterView<?> parent) {
		            // do nothing
		        }

		    });		
			}
			
			/**
			 * Set false by initUI and true on the first touch of the spinner; it is never reset,
			 * so after one touch every later selection loads agencies.
			 */
			private boolean selected;
			/**
			 * Used by both row-building methods of typeSpinnerAdapter, so initUI must assign it
			 * before the spinner draws its views.
			 */
			private LayoutInflater mInflator;
			public void onBackPressed() {
				 Intent in;
					in = new Intent(ReseauRamActivity.this, MainForm.class);
					
					ReseauRamActivity.this.startActivityForResult(in, 300);
				finish();
			}
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.activity_reseau_ram, menu);
				return true;
			}
			
			@Override
			protected void onStart()
			   {
			      super.onStart();
			      // Location reporting is switched off before the session opens; the session is
			      // closed again in onStop.
			      FlurryAgent.setReportLocation(false);
			      //Your API Key of Flurry Analytics
			      FlurryAgent.onStartSession(this, Constantes.flurryKey);
			      FlurryAgent.onPageView();
			   }
			@Override
			protected void onStop()
			   { 
			      super.onStop();
			      FlurryAgent.onEndSession(this);
			   }
			private void initUI() { 
				selected = false;
				
				RAMsp.setAdapter(typeSpinnerAdapter);
				RAMsp.setOnItemSelectedListener(typeSelectedListener);
				RAMsp.setOnTouchListener(typeSpinnerTouchListener);

				mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Log.d("TAG", "UI Initialized");
			}

			/**
			 * Returning false leaves the touch to the spinner so it still opens its dropdown; the
			 * notify call makes getView redraw the closed spinner with the real city name instead
			 * of the prompt.
			 */
			private View.OnTouchListener typeSpinnerTouchListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					selected = true;
					((BaseAdapter) typeSpinnerAdapter).notifyDataSetChanged();
					return false;
				}
			};

	

			private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					Log.d("TAG", "user selected : "+ RAMsp.getSelectedItem().toString());
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			};

			/**
			 * The index of each name in data is the position reported to the selection listeners;
			 * count is fixed at the array's sixteen entries.
			 */
			private SpinnerAdapter typeSpinnerAdapter = new BaseAdapter() {	
				private String[] data = {"Addakhla","Agadir","Al hoceima","Casablanca","Errachidia","Essaouira","Fes","Laayoune","Marrakech","Meknes","Nador","Ouarzazate","Oujda","Rabat","Tanger","Tetouan"};

				private int count = data.length;
				
				private TextView text;


				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					if (convertView == null) {
						convertView = mInflator.inflate(R.layout.spinner_row, null);
					}

					text = ((TextView) convertView.findViewById(R.id.spinnerTarget));

					// Until the first touch the closed spinner shows the prompt text, whatever
					// position is selected.
					if(!selected) {
						text.setText("choisissez une ville");
					} else {
						text.setText(data[position]);
					Log.d("RAMsp",""+RAMsp.getSelectedItem());
				    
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

				// Dropdown rows always show city names, independent of selected, using the
				// platform's built-in dropdown row layout.
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {

					if (convertView == null) {
						convertView = mInflator.inflate(android.R.layout.simple_spinner_dropdown_item, null);
					}

					text = ((TextView)convertView.findViewById(android.R.id.text1));
					text.setText(data[position]);

					return convertView;
				}
			};
			/**
			 * The ways out of this screen go through finish(), so the database handle is closed
			 * before the activity ends; onDestroy closes it when the system ends the screen.
			 */
			public void finish() {
				db.close();
				super.finish();
			}
			@Override
			protected void onDestroy() {
				db.close();
				super.onDestroy();
			}
}
