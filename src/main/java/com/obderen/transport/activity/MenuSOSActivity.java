/*
 * Shows a screen of image buttons: two navigate away, to MainForm or PratiqueActivity, and five
 * each open a DIalog built from this activity and fixed strings. A "Menu SOS" event is logged to
 * Flurry on creation. onStart and onStop open and close a Flurry session around each visible
 * period, so the two must stay paired. Back and the home image both lead to MainForm.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.obderen.transport.Constantes;
import com.obderen.transport.R;
import com.obderen.transport.utilities.DIalog;
import com.flurry.android.FlurryAgent;

public class MenuSOSActivity extends Activity  {
	ImageView acc,pratique;
	 
	ImageView impolice,imgendarme,improtection,imautoroute,imambulance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_sos);
		FlurryAgent.onEvent("Menu SOS");
		// All seven views are looked up before any listener is set; findViewById returns null when
		// the layout lacks an id, and the setOnClickListener calls below would then throw.
		acc=(ImageView) findViewById(R.id.imhome);
		pratique = (ImageView)findViewById(R.id.impratique);
        impolice=(ImageView) findViewById(R.id.imsospolice);
        imgendarme=(ImageView) findViewById(R.id.imsosgendarme);
        improtection=(ImageView) findViewById(R.id.imsosprotection);
        imautoroute=(ImageView) findViewById(R.id.imsosautoroute);
        imambulance=(ImageView) findViewById(R.id.imambulance);
		acc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the main form and finishes this activity so it is not left beneath it on
				// the back stack; every navigation in these screens uses the same request code
				// 300.
				Intent in = new Intent(MenuSOSActivity.this,MainForm.class); 
		    	startActivityForResult(in, 300);
		    	finish();
			}
		});
		
		pratique.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MenuSOSActivity.this,PratiqueActivity.class); 
		    	startActivityForResult(in, 300);
		    	finish();
			}
		});
		
		impolice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Each call image builds a fresh DIalog on every tap, passing this activity, the
				// caption "Appeler le ", the string "A" and its own number string; only that last
				// argument differs between the five.
				DIalog customizeDialog2 = new DIalog(
						MenuSOSActivity.this,"Appeler le ","A","190");
				customizeDialog2.show();
			}
			
		});
		
		improtection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				  DIalog customizeDialog2 = new DIalog(
					MenuSOSActivity.this,"Appeler le ","A","150");
			customizeDialog2.show();	
			}
			
		});
		
		imautoroute.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  DIalog customizeDialog2 = new DIalog(
					MenuSOSActivity.this,"Appeler le ","A","5050");
			customizeDialog2.show();	
			}
			
		});
		
		imambulance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DIalog customizeDialog2 = new DIalog(
						MenuSOSActivity.this,"Appeler le ","A","141");
				customizeDialog2.show();					
			}
		});
		
		imgendarme.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DIalog customizeDialog2 = new DIalog(
						MenuSOSActivity.this,"Appeler le ","A","170");
				customizeDialog2.show();		
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu_sos, menu);
		return true;
	}
	/**
	 * Back replaces the default pop with the same jump as the home image.
	 */
	public void onBackPressed() {
		
		Intent in = new Intent(this,MainForm.class); 
		startActivityForResult(in, 300);
		finish();
		
      
    }
	@Override
    protected void onStart()
    {
        super.onStart();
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
