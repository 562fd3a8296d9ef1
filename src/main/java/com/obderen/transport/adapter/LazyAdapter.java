/*
 * Fills a list with one row per Agence, showing its name, address, phone and fax, plus a details
 * panel that a tap on the row fades in or out. getView binds each row and attaches three click
 * handlers. The phone icon opens a DIalog of type "A" for the first phone number. The address icon
 * opens MapsActivity with the name shown in the row. The row itself toggles the panel. Items are
 * counted and read straight from the list given to the constructor.
 */
package com.obderen.transport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.activity.MapsActivity;
import com.obderen.transport.utilities.Agence;
import com.obderen.transport.utilities.DIalog;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapter extends BaseAdapter {


	private Activity activity;
	private ArrayList<Agence> data;
	private LayoutInflater inflater = null;
	Boolean isvisible=false;
	String lang;
	public LazyAdapter(Activity a,List<Agence> d          ) {
		activity = a;
		// The list passed in must be an ArrayList, since this cast throws for other List types; it
		// is kept by reference, so later changes to it show once the list view redraws.
		data=(ArrayList<Agence>) d;


		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Agence; code that needs the item reads it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as is, so every text and listener below is set again to match
		// the current position.
		if (convertView == null)
			vi = inflater.inflate(R.layout.ram_list_view_row, null);


		final TextView name = (TextView) vi.findViewById(R.id.listViewTarget);
		TextView adresse = (TextView) vi.findViewById(R.id.tvadresse); 
		TextView tele = (TextView) vi.findViewById(R.id.tvtel); 
		TextView fax = (TextView) vi.findViewById(R.id.tvfax); 
		ImageView imcall = (ImageView) vi.findViewById(R.id.imcallagenceram); 
		ImageView imadresse = (ImageView) vi.findViewById(R.id.imadresse); 

		final LinearLayout ly=(LinearLayout) vi.findViewById(R.id.lay1);


		Agence agence = data.get(position);

		name.setText(agence.getName());
		adresse.setText("adresse :" +agence.getAdresse());
		tele.setText("tel :" +agence.getTel());
		fax.setText("fax :" +agence.getFax());
		// Only the part before the first "/" is dialled: "111/222" splits into {"111", "222"} and
		// the dialog gets "111".
		final String[]separated=agence.getTel().split("/");
		final Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator()); 
		fadeIn.setDuration(1000);

		final Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator()); 
		// The fade-out waits 1000 ms and then runs for 1000 ms, while the fade-in starts at once.
		fadeOut.setStartOffset(1000);
		fadeOut.setDuration(1000);
		imcall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DIalog customizeDialog2 = new DIalog(activity,"Appeler le ","A",separated[0]);
				customizeDialog2.show();
			}
		});
		imadresse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,MapsActivity.class);
				// Sends the text shown in the row, which was set from agence.getName() above.
				in.putExtra("name", name.getText().toString());
				// The result for request code 300 comes back to the hosting activity's
				// onActivityResult.
				activity.startActivityForResult(in, 300);

			}
		});
		vi.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// isvisible is one flag for the whole adapter; every row's tap writes it, and it
				// is read only here, for logging.
				Log.d("isvisible",""+isvisible );


				// Each row toggles on its own details' visibility.
				if(ly.getVisibility() == View.VISIBLE){


					ly.setAnimation(fadeOut);
					// The panel is marked GONE at once, with the fade-out set just above attached
					// to it.
					ly.setVisibility(View.GONE);



					isvisible=false;
				}
				else
				{

					ly.setAnimation(fadeIn);
					ly.setVisibility(1); 
					isvisible=true;


				}

			}
		});


		return vi;
	}



}
