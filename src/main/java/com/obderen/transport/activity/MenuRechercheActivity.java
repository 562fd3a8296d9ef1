/*
 * Search submenu with three image buttons: airport search, flight search and home; each starts its
 * screen and finishes this one.
 */
package com.obderen.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.obderen.transport.R;

public class MenuRechercheActivity extends Activity {
	ImageView airports;
	ImageView vols;
	ImageView imacc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_recherche);
		airports = (ImageView) findViewById(R.id.imageView3);
		vols = (ImageView) findViewById(R.id.imageView4);
		imacc = (ImageView) findViewById(R.id.imageView1);
		airports.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MenuRechercheActivity.this,
						RechercheAirPortsActivity.class);
				// Same start-then-finish pattern as MainForm, so this menu leaves the stack once a
				// choice is made.
				startActivityForResult(in, 300);
				finish();
			}
		});
		vols.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MenuRechercheActivity.this,
						RechercheVolsActivity.class);
				startActivityForResult(in, 300);
				finish();
			}
		});
		imacc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MenuRechercheActivity.this,
						MainForm.class);
				startActivityForResult(in, 300);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// MainForm finished itself when it opened this menu, so back starts a new MainForm instead
		// of returning to an existing one.
		Intent in = new Intent(this, MainForm.class);
		startActivityForResult(in, 300);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu_recherche, menu);
		return true;
	}

}
