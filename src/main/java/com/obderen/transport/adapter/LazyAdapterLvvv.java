/*
 * Binds Vols objects to the train row layout in the same way as the date variant, but the middle
 * column shows the flight number instead of a date. The first column shows getHd and the last
 * getEtat.
 */
package com.obderen.transport.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.transport.R;
import com.obderen.transport.utilities.Vols;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterLvvv extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<Vols> data;
	private LayoutInflater inflater = null;
	Boolean isvisible=false;
	String lang;
	
	public LazyAdapterLvvv(Activity a,List<Vols> d          ) {
		activity = a;
		// The list must be an ArrayList, as this cast throws for any other List type.
		data=(ArrayList<Vols>) d;
		
		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public int getCount() {
		return data.size();
	}
	
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.train_list_view_row, null);    
		
		TextView tvHDEPT = (TextView)vi.findViewById(R.id.tvHDEPT); 
		TextView tvHARR = (TextView)vi.findViewById(R.id.tvHARR); 
		TextView tvCORR = (TextView)vi.findViewById(R.id.tvCORR); 
		
		Vols vol = data.get(position);
		tvHDEPT.setText(vol.getHd());
		// The number is set only by the three-argument Vols constructor or by setNumvol; for
		// objects built any other way it is null.
		tvHARR.setText(vol.getNumvol());
		tvCORR.setText(vol.getEtat());
		
		
		
		
		return vi;
	}
	
}
