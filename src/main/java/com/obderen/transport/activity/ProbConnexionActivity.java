package com.obderen.transport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.obderen.transport.R;

/**
 * Static screen showing only its layout and options menu, with no listeners or navigation.
 */
public class ProbConnexionActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prob_connexion);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_prob_connexion, menu);
		return true;
	}

}
