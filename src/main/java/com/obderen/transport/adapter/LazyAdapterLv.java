/*
 * Fills a list with one row per Train, showing its departure time, arrival time and connection
 * station. A row is inflated from train_list_view_row only when no recycled view is handed in. All
 * three text views are set again on every call, so a reused row never keeps old text.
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
import com.obderen.transport.utilities.Train;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterLv extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<Train> data;
    private LayoutInflater inflater = null;
    Boolean isvisible=false;
    String lang;
   
    public LazyAdapterLv(Activity a,List<Train> d          ) {
        activity = a;
        // Requires an ArrayList, because this cast throws for other List types; the list is held
        // by reference, not copied.
        data=(ArrayList<Train>) d;
     
    
   	 inflater = (LayoutInflater) activity
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // The position itself serves as both the item and the id.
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
    
        Train train = data.get(position);
        tvHDEPT.setText(train.getHDept());
        tvHARR.setText(train.getHArr());
        // The row shows none of the other Train fields, such as the stations or the date.
        tvCORR.setText(train.getGarreCor());
       
       
        
        return vi;
    }
    
}
