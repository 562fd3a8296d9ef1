/*
 * Shows a dialog with no title bar whose message and button labels depend on a type string. The
 * constructor inflates the layout, wires both buttons to onClick and relabels them for "A" and for
 * the two error types. onClick then either dismisses the dialog or, for "A", starts a phone call
 * to the stored number.
 */
package com.obderen.transport.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obderen.transport.R;

/**
 * Two-button dialog. For type "A", OK places a call to numTel; for the error types, OK is a retry
 * and closes the dialog so that the action can be taken again.
 */
public class DIalog extends Dialog implements
android.view.View.OnClickListener {
	Context context;
	Button okButton;
	String numTel ;
	Button noButton;
	TextView tx;
	String textmessage;
	String type;
	/**
	 * type must not be null, since equals and contains are called on it; for "A" the number is
	 * added to the message after " : ".
	 */
	public    DIalog(Context context,String textmessage,String type,String numtel) {
		super(context);
		this.context = context;
		this.textmessage=textmessage;
		this.numTel=numtel;
		this.type=type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mainn);
		okButton = (Button) findViewById(R.id.OkButton);
		noButton = (Button) findViewById(R.id.button1);

		tx=(TextView) findViewById(R.id.TextView02);

		okButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		tx.setText(textmessage);
		if(type.equals("A")){
			okButton.setText("Appeler");
			noButton.setText("Annuler");
			tx.setText(textmessage+" : "+numTel);

		}
		 // Matching uses contains, so any type holding this substring gets the retry labels, not
		 // only the exact word.
		 if(type.contains("DATAERROR")){
			okButton.setText("Ressayer");
			noButton.setText("Annuler");
		} 
		 if(type.contains("ConnERRORR")){
				okButton.setText("Ressayer");
				noButton.setText("Annuler");
			} 
		noButton.setTextSize(14);
		okButton.setTextSize(14);
		tx.setTextSize(24);
	}

	public void onClick(View v) {
		if (v == this.noButton) {
			this.dismiss();
		} if (v== this.okButton && !type.equals("A")) {
			this.dismiss();
		} else if (v== this.okButton) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+numTel));
			// ACTION_CALL dials at once instead of opening the dialler, which needs the CALL_PHONE
			// permission; the dialog stays open afterwards.
			context.startActivity(callIntent);
		}
	}
}
