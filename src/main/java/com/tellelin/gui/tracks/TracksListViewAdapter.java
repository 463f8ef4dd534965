/*
 * Supplies one list row per track file, showing its name in the custom font. The array comes from
 * TracksActivity as is and may be null. The row title is what TracksActivity reads back to build
 * the path when a row is tapped.
 */
package com.tellelin.gui.tracks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelin.R;

import java.io.File;

public class TracksListViewAdapter extends BaseAdapter {
	
	private Activity activity;
	private File data[];
	private Context context;
	private LayoutInflater inflater=null;
	private View menuBack;
    
    public TracksListViewAdapter(TracksActivity tracksActivity, File[] tracksList) {
       activity = tracksActivity;
       context = activity.getBaseContext();
       this.data = tracksList;
       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
	public int getCount() {
       int count = 0;
       // A null array throws here and is caught, giving 0 rows.
       try {
    	   count = data.length;
       } catch (Exception e) { }
       return count;
    }
 
    @Override
	public Object getItem(int position) {
       // Returns the position, not the File; the click handler uses the row's title instead.
       return position;
    }
 
    @Override
	public long getItemId(int position) {
       return position;
    }
 
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	   // Inflates a new row on every call instead of reusing convertView, and loads the font
    	   // asset again for each row.
    	   View vi = inflater.inflate(R.layout.openmotion_tracks_listitem, null);

    	   TextView title = (TextView)vi.findViewById(R.id.title);
    	   
 
    	   File parcours = data[position];
    	   String fileName = parcours.getName();
    	   
    	   String fontBold="days-webfont.ttf";
    	   Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontBold);
    	   title.setTypeface(tfBold);
	    	title.setText(fileName);

       return vi;
    }
}
