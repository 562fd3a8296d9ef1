/*
 * Hub screen of four image buttons that open ReseauRamActivity, ReseauOndaActivity, MainForm or
 * MeteoActivity. Each button finishes this screen after starting its target, so only the new
 * screen remains on the back stack. Back goes to MainForm rather than to the previous screen, and
 * nothing here is recorded with Flurry.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.obderen.transport.R;

public class PratiqueActivity extends Activity {
	ImageView meteo,acc,reseauonda,reseauram;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pratique);
		// The four views are looked up before any listener is set; each listener below follows one
		// pattern: start the target screen with request code 300, then finish.
		reseauram=(ImageView)findViewById(R.id.reseauram);
		acc = (ImageView)findViewById(R.id.imhome);
		meteo = (ImageView)findViewById(R.id.immeteao);
		reseauonda=(ImageView)findViewById(R.id.imronda);
		reseauram.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(PratiqueActivity.this,ReseauRamActivity.class); 
				startActivityForResult(in, 300);
				finish();
			}
		});
		
		reseauonda.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					Intent in = new Intent(PratiqueActivity.this,ReseauOndaActivity.class); 
					startActivityForResult(in, 300);
					finish(); 
			}
		});
		acc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(PratiqueActivity.this,MainForm.class); 
				startActivityForResult(in, 300);
				finish();
			}
		});
		meteo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Because this hub finishes here, back from the weather screen does not return to
				// it; MeteoActivity's own onBackPressed goes to MainForm.
				Intent in = new Intent(PratiqueActivity.this,MeteoActivity.class); 
		    	startActivityForResult(in, 300);
		    	finish();
			}
		});
	}
	/**
	 * Back skips the default pop and goes to MainForm, matching the home image.
	 */
	@Override
	public void onBackPressed() {
		
		Intent in = new Intent(this,MainForm.class); 
		startActivityForResult(in, 300);
		finish();
		
      
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_pratique, menu);
		return true;
	}

}
