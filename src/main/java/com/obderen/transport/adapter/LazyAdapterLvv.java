/*
 * Fills a list with one row per Vols, reusing the train row layout and its three text views. The
 * first column shows getHd and the last shows getEtat. The middle column shows the flight's date
 * after formatDate turns its dash-separated parts around into slash-separated order. formatDate is
 * the only step between the model and the view.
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

public class LazyAdapterLvv extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<Vols> data;
    private LayoutInflater inflater = null;
    Boolean isvisible=false;
    String lang;
   
    public LazyAdapterLvv(Activity a,List<Vols> d          ) {
        activity = a;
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
    /**
     * Reverses a dash-separated three-part string, so "a-b-c" becomes "c/b/a". Any other number of
     * parts, including a string with no dash, gives "", and null also gives "".
     */
    private String formatDate(String d){
    	
    	if(d!=null){
    	
    	String x="";String[]splits=d.split("-");
    	if(splits.length==3){
    	x=splits[2]+"/"+splits[1]+"/"+splits[0];}
    	
    	d=x;}
    	else
    		d="";
    	return d;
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
        // The date is set only by the five-argument Vols constructor or by setDate; otherwise it
        // is null and the cell shows "".
        tvHARR.setText(formatDate(vol.getDate()));
        tvCORR.setText(vol.getEtat());
       
       
        
        return vi;
    }
    
}
