/*
 * Turns each step map into a fresh openmotion_step_listitem row. Each row holds the title, an
 * address line joining address, postcode and city, and the step id in a view the activity reads
 * back on tap. A 200x200 thumbnail is loaded by ImageLoader. getItem and getItemId both return the
 * position itself.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ItineraryDetailListViewAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private DisplayImageOptions options;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data; // data Hash
	private LayoutInflater inflater=null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ItineraryDetailListViewAdapter(ItineraryDetail itiActivity, ArrayList<HashMap<String, String>> stepList)
	{
		activity = itiActivity;
		data=stepList;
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
	    // convertView is ignored, so every call inflates a new row.
	    View vi=inflater.inflate(R.layout.openmotion_step_listitem, null);
		ImageView icon = (ImageView)vi.findViewById(R.id.icon); // thumb image
		TextView title=(TextView)vi.findViewById(R.id.title); // title
		TextView date=(TextView)vi.findViewById(R.id.date); // address line
		TextView id=(TextView)vi.findViewById(R.id.id_event); // id
		
		// hidden datas !
		TextView lat=(TextView)vi.findViewById(R.id.lat_event);
		TextView lon=(TextView)vi.findViewById(R.id.long_event);
		
		
		HashMap<String, String> detail = new HashMap<String, String>();
		detail = data.get(position);
		

		// title
	    
	    if(!"".equals(detail.get(ItineraryDetail.KEY_TITLE)))
	    {
		    String step_title=detail.get(ItineraryDetail.KEY_TITLE);
		    title.setText(step_title);
		    
	    }
	    
	    // address, postcode and city
	    String step_address=detail.get(ItineraryDetail.KEY_ADDRESS);
	    String step_cp=detail.get(ItineraryDetail.KEY_CP);
	    String step_city=detail.get(ItineraryDetail.KEY_CITY);
	    // The parts are joined with single spaces and no null check: values 1, 2 and 3 give "1 2
	    // 3", and a missing key prints as null.
	    date.setText(step_address+" "+step_cp+" "+step_city);
		id.setText(detail.get(ItineraryDetail.KEY_ID));
		
		
		if(!"".equals(detail.get(ItineraryActivity.KEY_PIC)))
		{
			String pic_id=detail.get(ItineraryActivity.KEY_PIC);
			// For pic 42 the URL is sync_urlbasePic + "tn-42-200-200-c.png"; a missing pic is not
			// "" and yields tn-null-200-200-c.png.
			String pic_value=MainApp.sync_urlbasePic+"tn-"+pic_id+"-200-200-c.png";
			imageLoader.displayImage(pic_value, icon, options);
		}

		return vi;
	}
}
