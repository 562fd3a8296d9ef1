/*
 * Shows a map screen where the user picks a city from a fixed spinner list; the agency record for
 * that city is read from the local database and marked on the map, together with the device's GPS
 * position. When both positions are known, a background task fetches a driving route between them
 * and draws it as a red polyline in place of the previous one. With no network, a timer posts
 * messages to a main-thread handler, which prompts the user to connect and starts the route
 * download as soon as the device is online. The shared agenceb field carries the chosen agency
 * from the spinner adapter and the info button to setUpMap and the info dialog. Two-finger pinches
 * are filtered in dispatchTouchEvent so the map cannot be pinched out below a minimum zoom.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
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
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class ReseauOndaActivity extends FragmentActivity {

	/**
	 * Pinch modes used in dispatchTouchEvent; the value 2 is used there for a pinch whose finger
	 * distance did not change.
	 */
	public static final int GROW = 0;
	public static final int SHRINK = 1;
	/**
	 * Zoom level at or below which dispatchTouchEvent swallows shrinking pinches.
	 */
	protected static final float MIN_ZOOM_LEVEL = 7f;

	/**
	 * Agency for the selected city; the spinner adapter's getView and the info button replace it,
	 * and setUpMap reads it, so setUpMap needs a loaded agency with numeric coordinate strings.
	 */
	Agence agenceb = new Agence();
	GPSTracker gps;
	DatabaseHandler db;
	ImageView info;
	private LatLng toPosition;
	private LatLng fromPosition;
	
Spinner ROsp;
	 ImageView impratique, imacc;
	Dialog dialog;
	ProgressDialog progressDialog = null;
	
	/**
	 * Uptime of the last pinch step that was checked, used to space checks at least 100 ms apart;
	 * 0 forces the next step to be checked.
	 */
	private long mLastGestureTime;
	
	static LatLng HAMBURG = new LatLng(33.366670, -7.586667);
	static final LatLng KIEL = new LatLng(33.366670, -7.586667);
	private GoogleMap map;
	Polyline polyline;
	
	/**
	 * Set once the user declines or a retry succeeds, so later timer ticks stop showing the
	 * connect dialog; setUpMap clears it when it starts a new timer.
	 */
	Boolean stoptimer = false;
	
    private LayoutInflater mInflator;
	private Timer timer;
	
	/**
	 * True while the connect dialog is on screen, so ticks every 14 s do not stack a second dialog
	 * over the first.
	 */
	Boolean isopen = false;
	/**
	 * Created with the activity on the main thread, so it runs there; the timer thread only posts
	 * message 0, and the dialog is built here, where UI calls are allowed.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(!stoptimer && !isopen){
					try {
					
						isopen = true;
						// Either button frees isopen. Retry starts the download only when a
						// network is present; otherwise stoptimer stays false and the dialog
						// returns on a later tick. No sets stoptimer so no further dialogs appear.
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								isopen = false;
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									if(isOnline()){
										stoptimer = true;
										timer.cancel();
										PathLoader downloadTask = new PathLoader();
										downloadTask.execute("");
									}
									break;
									
								case DialogInterface.BUTTON_NEGATIVE:
									stoptimer = true;
									break;
								}
							}
						};
						new AlertDialog.Builder(ReseauOndaActivity.this)
						.setTitle("  ")
								.setIcon(R.drawable.logonda)
										.setMessage("Veuillez vous connecter à un reseau de données")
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
						Log.e("Calling a Phone Number", "Call failed", activityException);
					}}

				break;
				
			}
			// Runs for every message, after the switch, so the first tick that finds a network
			// starts the route download whatever stoptimer holds; that tick is the last.
			if(isOnline()){
				timer.cancel();
				PathLoader downloadTask = new PathLoader();
				downloadTask.execute("");
				}

		}
	};
	 private float y1;
	    private float x1;
	    private float y2;
	    private float x2;
	    private float dist_delta;
	    private float zoomLevel;
	    /**
	     * Finger distance of the current and previous pinch steps; -1 before the first step, so
	     * the first measured distance always counts as growing.
	     */
	    private float dist_curr = -1;
	    private float dist_pre = -1;
	/**
	 * Fixed list of city names; the shown name is also the key passed to getAgenceONDAByVille.
	 */
	private SpinnerAdapter typeSpinnerAdapter= new BaseAdapter() {
        private String[] data = {"Addakhla","Agadir",
        		"Al hoceima","Casablanca",
        		"Errachidia","Essaouira","Fes","Laayoune","Marrakech","Nador",
        		"Ouarzazate","Oujda","Rabat","Tanger","Tetouan"};
        // Must match the length of data, 15 names, since getItem indexes the array directly.
        private int count = 15;
        private TextView text;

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

        // Draws the closed spinner's selected row; besides the text, it enables the info button
        // and loads the chosen city's agency into agenceb, which setUpMap reads.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                        convertView = mInflator.inflate(R.layout.spinner_row, null);
                }
                text = (TextView) convertView.findViewById(R.id.spinnerTarget);
                if (position == -1)
                        text.setText("Choisissez une ville");
                else {
                        text.setText(data[position]);
                        info.setClickable(true);
                        agenceb = db.getAgenceONDAByVille(ROsp.getItemAtPosition(position).toString());
                }
                return convertView;
        }

        // Rows of the open list only show the name and load nothing.
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                        convertView = mInflator.inflate(android.R.layout.simple_spinner_dropdown_item, null);
                }
                text = (TextView) convertView.findViewById(android.R.id.text1);
                text.setText(data[position]);
                return convertView;
        }
};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reseau_onda);
		FlurryAgent.onEvent("reseau onda");
		
		imacc = (ImageView) findViewById(R.id.imhome);
		ROsp = (Spinner) findViewById(R.id.reseauondaspinner);
		ROsp.setSelection(-1, true);
		
		impratique = (ImageView) findViewById(R.id.impratique);
info = (ImageView) findViewById(R.id.iminfo);
		// The info button stays disabled until the adapter's getView has loaded an agency.
		info.setClickable(false);
				
		db=new DatabaseHandler(this);
		
		initUI();
		  if (map == null) {
			  map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			  }
		// Initial camera target until a city is chosen; setUpMap overwrites toPosition with the
		// agency's coordinates.
		toPosition = new LatLng(33.366670, -7.586667);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));
		
		// An IOException here ends the app with an Error, and a failed open rethrows its
		// SQLException; the screen cannot run without the database.
		try {
			db.createDataBase();

		} catch (IOException e) {

			throw new Error("Unable to create database");

		}

		try {
			db.openDataBase();

		} catch (SQLException sqle) {

			throw sqle;

		}
		imacc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent in = new Intent(ReseauOndaActivity.this, MainForm.class);
				// Leaves for the main screen and finishes this one, which closes the database in
				// finish.
				startActivityForResult(in, 300);
				finish();
			}
		});
		impratique.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

			
				Intent in = new Intent(ReseauOndaActivity.this,
						PratiqueActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		info.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				
				 // Full-screen translucent dialog that closes on the first touch anywhere;
				 // returning false means the touch is not handed on to its views.
				 dialog = new Dialog(ReseauOndaActivity.this,
		                    android.R.style.Theme_Translucent_NoTitleBar) {
							@Override
							public boolean dispatchTouchEvent(MotionEvent event) {
								 dialog.dismiss();
								return false;
							}
		                };

		            dialog.setContentView(R.layout.dialogtrueselect);
		            dialog.show();
		            dialog.setCancelable(true);
		            dialog.setCanceledOnTouchOutside(true);
		            
		        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.rldialog);
		            dialogLayout.setOnClickListener(new View.OnClickListener() {
						
		    			@Override
		    			public void onClick(View v) {
		    				
		    				dialog.dismiss();
		    				
		    					
		    			}
		    		});

		            
		            
		            // Reloads the agency by the selected name; String.valueOf turns a missing
		            // selection into the text "null".
		            agenceb = db.getAgenceONDAByVille(String.valueOf(ROsp.getSelectedItem()));
		           TextView tAdresse = (TextView) dialog.findViewById(R.id.infoadresse);
		           TextView tTel= (TextView) dialog.findViewById(R.id.infotel);
		           TextView tFax = (TextView) dialog.findViewById(R.id.infofax);
		            
                   tAdresse.setText("Adresse : "+agenceb.getAdresse());
                   tTel.setText("Tel : "+agenceb.getTel());
                   tFax.setText("Fax : "+agenceb.getFax());
				
			}
		});

	
	}
	@Override
	public void onBackPressed() {
		
		// Back goes to the main screen rather than the previous one, and finish closes the
		// database.
		Intent in = new Intent(ReseauOndaActivity.this,
				MainForm.class);
		startActivityForResult(in, 300);
		finish();
	
	}@SuppressWarnings("deprecation")
private void addPath(PolylineOptions rectLine) {
		  // Keeps the drawn route so the next PathLoader result can remove it before adding its
		  // own.
		  polyline = map.addPolyline(rectLine);
		
	}
/**
 * Fetches a driving route from fromPosition to toPosition off the main thread; both must be set
 * before execute, which setUpMap and the handler only do after a GPS fix.
 */
private class PathLoader extends AsyncTask<Object,Void,Object>{
	
	@Override
    protected void onPreExecute() {
          super.onPreExecute(); 
          // One progress dialog is created and reused by every later run.
          if (progressDialog == null) {
        	  progressDialog = ProgressDialog.show(ReseauOndaActivity.this, "", "En cours ...");
              progressDialog.setCancelable(true);
      } else {
    	  progressDialog.show();
      }
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		
		 GMapV2Direction md = new GMapV2Direction();

		    // Network call on the worker thread; each returned point is then appended in order to
		    // a 3 px red line.
		    Document doc = md.getDocument(fromPosition, toPosition,
		                            "driving");

		    ArrayList<LatLng> directionPoint = md.getDirection(doc);
		    PolylineOptions rectLine = new PolylineOptions().width(3).color(
		                    Color.RED);

		    for (int i = 0; i < directionPoint.size(); i++) {
		            rectLine.add(directionPoint.get(i));
		           

		    }
		    
		    
		    // The line is returned even when it holds no points; onPostExecute treats that as a
		    // connection problem.
		    return rectLine ;
		
		
	}
	
	
	@Override
    protected void onPostExecute(Object result) {
          super.onPostExecute(result);
          progressDialog.dismiss();
          
			  // Skips drawing when the screen is closing, after the progress dialog has already
			  // been dismissed.
			  if (!isFinishing()) {
          
          // With at least one point, the old route is removed and the new one drawn; an empty or
          // null result shows a toast instead.
          if (result != null && ((PolylineOptions) result)
        		  .getPoints().size() >=1){
        	  
        	  runOnUiThread(new Runnable() {

      			@Override
                  public void run() {
      				if (polyline != null) {
						polyline.remove();
					}
                      addPath((PolylineOptions) result);

                  }

              });
        	  
          
          } else {

              Toast.makeText(ReseauOndaActivity.this.getBaseContext(),
              "Probleme de connection ",
                      Toast.LENGTH_SHORT).show();
			  

        	      }}
    }
	
}

		/**
		 * True only when an active network exists and reports both connected and available;
		 * checked before each route download.
		 */
		public boolean isOnline() {
			
			    ConnectivityManager cm =
			        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo netInfo = cm.getActiveNetworkInfo();
			    return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
			}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_reseau_onda, menu);
		return true;
	}
	/**
	 * Each visible period is one analytics session, started here with location reporting off and
	 * ended in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constantes.flurryKey);
	     FlurryAgent.onPageView();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
    private void initUI () {
           
      
            // mInflator is set at the end of this method; getView and getDropDownView need it when
            // rows are first drawn.
            ROsp.setAdapter(typeSpinnerAdapter);

        ROsp.setOnItemSelectedListener(new OnItemSelectedListener() {
                

				@Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                int position, long id) {

                        // Any real row redraws the map for the city; with nothing selected, the
                        // map is redrawn too, from the current agenceb.
                        if (position > -1) {
                               
                                setUpMapIfNeeded();
                              

                        }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
              
          			  setUpMapIfNeeded();
                    

                }
        });
        ROsp.setSelection(-1, true);
        mInflator = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
      
}
	/**
	 * Clears everything on the map (markers, polygons and the previous route), then draws a
	 * borderless polygon filled with rgb(245,241,228); the clearing makes each city start from an
	 * empty map.
	 */
	private void maskSeperator() {
		 map.clear();
		 
			 PolygonOptions rectOptions = new PolygonOptions()
		      .add(new LatLng(27.685048,-8.670959),
		          new LatLng(27.604454,-8.673706),
		          new LatLng(27.643694,-13.179817),
		          new LatLng(27.695384,-13.158188))
		      .fillColor(Color.rgb(245,241,228)).strokeColor(0)
		      .strokeWidth(0);
			    
		
		 	map.addPolygon(rectOptions);
		 }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		 	// Stays false only when a shrinking pinch is swallowed; every other event goes through
		 	// the normal dispatch.
		 	boolean retval = false;
		  
		 	// Masking drops the pointer index bits, so a move of any finger matches ACTION_MOVE.
		 	int action = event.getAction() & MotionEvent.ACTION_MASK;
	        int p_count = event.getPointerCount();

	        switch (action) {
	                
	      case MotionEvent.ACTION_MOVE:

	                x1 = event.getX(0);
	                y1 = event.getY(0);
	                
	                if (p_count > 1){
	                        x2 = event.getX(1);
	                        y2 = event.getY(1);
	                        
	                        // Distance between the first two fingers; for example, fingers at
	                        // (0,0) and (300,400) give 500.
	                        dist_curr = ((float) Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0)));
	                        // Positive when the fingers spread; for example, 500 after 520 gives
	                        // -20, a shrink.
	                        dist_delta = dist_curr - dist_pre;

	                        // Make it stable
	                        long now = SystemClock.uptimeMillis();
	                        // Checks at most one step per 100 ms; steps in between pass through
	                        // unchecked, while dist_pre is still updated below.
	                        if (now - mLastGestureTime > 100) {
	                                int mode = SHRINK;
	                                mLastGestureTime = 0;
	                                if(dist_delta > 0){
	                                        mode = GROW;
	                                }else if(dist_curr == dist_pre){
	                                        mode = 2;
	                                }
	                                switch (mode) {
	                                case SHRINK:
	                                    // swallow the pinch once the minimum zoom level is reached
	                                    if(!shouldZoomOut()) return retval;
	                                    break;
	                                }
	                                // Reached only when the step was not swallowed; a swallowed
	                                // step leaves mLastGestureTime at 0 and dist_pre unchanged, so
	                                // the next move is checked again against the same distance.
	                                mLastGestureTime = now;
	                        }
	                        dist_pre= dist_curr;
	                        
	                        
	                }
	                
	        // ACTION_MOVE falls through here with no break, so moves that were not swallowed are
	        // dispatched too.
	        default:
	                retval = super.dispatchTouchEvent(event);
	        }

	        return retval;
		}
	
	/**
	 * Reads the live camera zoom; for example, at zoom 7 with MIN_ZOOM_LEVEL 7 it returns false
	 * and the pinch is swallowed.
	 */
	private boolean shouldZoomOut() {
        CameraPosition pos = map.getCameraPosition();
        zoomLevel = pos.zoom;
    
        if(zoomLevel <= MIN_ZOOM_LEVEL)
            return false;
        else
            return true;
    }
	/**
	 * Fetches the map from its fragment if onCreate did not get it, and draws only when a map is
	 * available.
	 */
	private void setUpMapIfNeeded() {
	
		  if (map == null) {
			  map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			 
	}if (map != null) {
		setUpMap();

}
}
	/**
	 * Draws a second borderless polygon in the same fill colour; zIndex 100 places it above
	 * overlays with a lower z-index.
	 */
	private void maskSahara() {
		  PolygonOptions rectOptions = new PolygonOptions()
	      .add(new LatLng(25.413509, -14.699707),
	          new LatLng(25.736571,-12.164063),
	          new LatLng(23.660626, -12.208009),
	          new LatLng(23.780318, -14.897461))
	      .fillColor(Color.rgb(245, 241, 228)).strokeColor(0).zIndex(100).strokeWidth(0);
	    

	 map.addPolygon(rectOptions);
		}
	/**
	 * Redraws the whole map for the agency in agenceb. The agency's latitude and longitude are
	 * strings parsed with Double.parseDouble, which throws on null or non-numeric text.
	 */
	private void setUpMap() {
		
		String ldest = agenceb.getLatitude();
	
        String lgdest = agenceb.getLongitude();
      // The marker title joins the fixed prefix directly to the city name, with no space.
      String nom="Aeropport"+ROsp.getSelectedItem().toString();
        String adresse=agenceb.getAdresse();
        String tel=agenceb.getTel();
	
        // Empty strings mean no fix; without one, the settings prompt is shown and no route, timer
        // task or user marker follows.
        String lcurr ="", lgcurr ="";
		gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			lcurr = ""+gps.getLatitude();
			lgcurr = ""+gps.getLongitude();

	
		} else {

			gps.showSettingsAlert();
		}
			
toPosition = new LatLng(Double.parseDouble(ldest),
		Double.parseDouble(lgdest));

		// Must come before the markers, since maskSeperator clears the map.
		maskSeperator();
		maskSahara();
			map.addMarker(new MarkerOptions()
					.position(toPosition)
					.icon(BitmapDescriptorFactory.defaultMarker(
							BitmapDescriptorFactory.HUE_GREEN))
					.title("Nom: "
							+ nom + "\n" + "Adresse: "
							+ adresse + "\n" + "Telephone: "
							+ tel));


		// A new city's timer replaces the previous city's.
		if (timer != null) timer.cancel();
		 // A cancelled Timer cannot take new tasks, so a fresh one is made for each city.
		 timer = new Timer();
	
		if (!TextUtils.isEmpty(lcurr) && !TextUtils.isEmpty(lgcurr)) {
			fromPosition = new LatLng( Double.parseDouble(lcurr),  Double.parseDouble(lgcurr));
			
			if(isOnline()){
				PathLoader asyncPathLoader = new PathLoader();
				asyncPathLoader.execute("");
			}else{
				
		
				// With no network, tries again 1 s from now and then every 14 s through
				// messageHandler, prompting again for this city.
				stoptimer = false;
				timer.scheduleAtFixedRate(new TimerTask() {
						  @Override
						  public void run() {
						 
						messageHandler.sendEmptyMessage(0);
						
		
						  }
						}, 1 * 1000, 14 * 1000);
				
		

			}
			
			// The user's marker is added only with a fix, after the download is started, while the
			// destination marker is always drawn.
			map.addMarker(new MarkerOptions()
					.position(fromPosition)
					.title("Vous"
							+"\n"+"Votre position")
					.icon(BitmapDescriptorFactory.defaultMarker(
							BitmapDescriptorFactory.HUE_RED)));

		}
	
		// Ends centred on the agency at zoom 8, the same zoom as the start view.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));
	
		
		
}
	@Override
	public void finish() {
		
		// The ways out of this screen go through finish, so the database is closed here; onDestroy
		// closes it too when the system ends the screen.
		db.close();
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Stops the tick thread and drops any queued message 0, so no connect dialog is built for
		// a destroyed screen.
		if (timer != null) timer.cancel();
		messageHandler.removeMessages(0);
		db.close();
		super.onDestroy();
	}
	/**
	 * Orders strings by String.compareTo, that is by UTF-16 code units; a null first argument
	 * throws NullPointerException.
	 */
	public class CustomComparator implements Comparator<String> {
	    @Override
	    public int compare(String o1, String o2) {
	        return o1.compareTo(o2);
	    }
	}
}
