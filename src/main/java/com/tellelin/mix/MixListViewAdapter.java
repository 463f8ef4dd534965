/*
 * Supplies the rows of the mix list. Each entry in data is a map with pic, date, title and id
 * keys, and getView fills a recycled or newly inflated row from the map at its position.
 * Thumbnails come from the shared image loader with rounded corners and memory and disc caching,
 * and the date is shown with its dash-separated parts reversed.
 */
package com.tellelin.mix;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellelin.R;
import com.tellelin.app.MainApp;

import java.util.ArrayList;
import java.util.HashMap;

public class MixListViewAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    private DisplayImageOptions options;
    
   	protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The caller must be a MixActivity, which also supplies the layout inflater.
     */
    public MixListViewAdapter(MixActivity actuActivity, ArrayList<HashMap<String, String>>  arrayList) {
        activity = actuActivity;
        data=arrayList;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position itself, not the row's map, and getItemId returns the same number.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A row that scrolled off screen is reused, and inflation happens only when there is none
        // to recycle.
        if(convertView == null)
            vi = inflater.inflate(R.layout.openmotion_mix_listitem, null);
 
        TextView title = (TextView)vi.findViewById(R.id.title); // title
        TextView date = (TextView)vi.findViewById(R.id.date); // date
        TextView id = (TextView)vi.findViewById(R.id.id_event); // id event
        ImageView pic_view = (ImageView)vi.findViewById(R.id.icon); // thumbnail
        
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        
        
        // Setting all values in listview
 
        
        // flux from URL
        String pic_id = song.get("pic");
        MainApp.log("pic id => " + pic_id);
        // For a pic id of 7 this requests sync_urlbasePic + "tn-7-60-60-c.jpg" with 10 px rounded
        // corners.
        String pic_value = MainApp.sync_urlbasePic + "tn-" +  pic_id + "-60-60-c.jpg";
    	 imageLoader.displayImage(pic_value, pic_view,options);
        
        // Date
        String date_actuS[] = song.get("date").split("-");
     	// Reorders the date the same way as the detail screen and needs at least three
     	// dash-separated parts.
     	String date_fr = date_actuS[2] + "-" + date_actuS[1] + "-" + date_actuS[0];
        date.setText(date_fr);
        title.setText(song.get("title"));
        // Each row also carries its event id in a TextView.
        id.setText(song.get("id"));
        return vi;
    }

	private AssetManager getAssets() {
		return null;
	}
}
