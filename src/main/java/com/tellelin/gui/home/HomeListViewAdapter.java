/*
 * Supplies the home grid with one cell per map in the list given at construction. For each
 * position, getView inflates a fresh home_grid layout, hands the shared image loader a thumbnail
 * URL built from the entry's KEY_PIC value so that it fills the picture, and writes the entry's
 * KEY_ID value into the id text view.
 */
package com.tellelin.gui.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One home grid cell per entry: its picture and its hidden id.
 */
public class HomeListViewAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * Only a reference is stored, so the cell count and the cells follow whatever the list holds
	 * when the grid next asks.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HomeListViewAdapter(HomeActivity homeActivity, ArrayList<HashMap<String, String>> actuList)
	{
		activity = homeActivity;
		data=actuList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		// The item is the position itself, not the entry's map, and getItemId below returns the
		// same number.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi=inflater.inflate(R.layout.home_grid, null);
		ImageView image=(ImageView)vi.findViewById(R.id.image_event);
		TextView id=(TextView)vi.findViewById(R.id.id_event);
		HashMap<String, String> event = data.get(position);
		// Example: pic "7" requests sync_urlbasePic + "tn-7-200-200-c.png".
		imageLoader.displayImage(MainApp.sync_urlbasePic+"tn-"+event.get(HomeActivity.KEY_PIC)+"-200-200-c.png", image, MainApp.options());
		id.setText(event.get(HomeActivity.KEY_ID));
		return vi;
	}
}
