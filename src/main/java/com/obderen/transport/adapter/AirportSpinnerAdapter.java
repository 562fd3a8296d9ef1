/*
 * Supplies airport names to a spinner, keeping a prompt in the closed spinner until the caller
 * sets the selected flag. The drop-down list always shows the real names, so the user can pick
 * one, and the closed view then shows that pick. Positions double as item ids.
 */
package com.obderen.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.transport.R;

/**
 * Airport names for a spinner. The closed spinner shows a prompt until setSelected(true).
 */
public class AirportSpinnerAdapter extends BaseAdapter {

	/**
	 * Held as given; its length is the item count, and positions index straight into it.
	 */
	private final String[] data;
	private final LayoutInflater mInflator;
	private boolean selected;

	public AirportSpinnerAdapter(Context context, String[] data) {
		this.data = data;
		mInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Callers must refresh the spinner afterwards, since nothing here redraws the closed view.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.spinner_row, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.spinnerTarget);
		// Until setSelected(true), every position shows the same prompt, so the closed spinner
		// looks unpicked even though position 0 is selected.
		text.setText(selected ? data[position] : "choisissez un aéroport");
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflator.inflate(
					android.R.layout.simple_spinner_dropdown_item, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(data[position]);
		return convertView;
	}
}
