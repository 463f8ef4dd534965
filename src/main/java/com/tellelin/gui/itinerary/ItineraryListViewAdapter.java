/*
 * Turns each itinerary map into a new openmotion_actu_listitem row. Each row holds a formatted
 * date, the title, and the id the activity reads back on tap. A 60x60 thumbnail is loaded by
 * ImageLoader. getItem and getItemId return the position.
 */
package com.tellelin.gui.itinerary;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ItineraryListViewAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private DisplayImageOptions options;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data; // data Hash
	private LayoutInflater inflater=null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ItineraryListViewAdapter(ItineraryActivity itiActivity, ArrayList<HashMap<String, String>> itineraryList)
	{
		activity = itiActivity;
		data=itineraryList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View vi=inflater.inflate(R.layout.openmotion_actu_listitem, null);
		TextView title=(TextView)vi.findViewById(R.id.title); // title
		TextView date=(TextView)vi.findViewById(R.id.date); // date
		TextView id=(TextView)vi.findViewById(R.id.id_event); // id
		ImageView pic_view = (ImageView)vi.findViewById(R.id.icon);
		
		HashMap<String, String> itinerary = new HashMap<String, String>();
		itinerary = data.get(position);
		
		try
		{

			// KEY_DATE holds seconds, scaled to milliseconds: "90" becomes 90000 ms after the
			// epoch. A missing or non-numeric value throws, the catch drops it, and the date view
			// keeps its layout text.
			Date resultdate = new Date(Long.parseLong(itinerary.get(ItineraryActivity.KEY_DATE))*1000);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
			// Formatting uses the default locale and time zone, so month abbreviations and hours
			// follow the device settings.
			SimpleDateFormat sdf_fr = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			String date_fr=sdf_fr.format(resultdate);
			date.setText(date_fr);

		} catch(Exception e){}
	    
	    
	    
	    title.setText(itinerary.get(ItineraryActivity.KEY_TITLE));
	    id.setText(itinerary.get(ItineraryActivity.KEY_ID));
	    
		
	    // Only an empty string skips the picture; pic 42 gives sync_urlbasePic +
	    // "tn-42-60-60-c.jpg", and a missing pic becomes tn-null-60-60-c.jpg.
	    if(!"".equals(itinerary.get(ItineraryActivity.KEY_PIC)))
		{
			String pic_id=itinerary.get(ItineraryActivity.KEY_PIC);
			MainApp.log("pic id => "+pic_id);
			String pic_value=MainApp.sync_urlbasePic+"tn-"+pic_id+"-60-60-c.jpg";
			imageLoader.displayImage(pic_value, pic_view, options);
		}

		return vi;
	}
}
