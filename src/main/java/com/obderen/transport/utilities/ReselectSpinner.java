package com.obderen.transport.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that also reports a pick of the item already selected. Spinner reports only a change,
 * and the first city is selected from the start, so picking it would otherwise load nothing.
 */
public class ReselectSpinner extends Spinner {

	public ReselectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position);
		if (same && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position,
					getSelectedItemId());
		}
	}
}
