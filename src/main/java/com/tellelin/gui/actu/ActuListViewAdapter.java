/*
 * Turns a list of maps, one per event with keys id, title, date and cat, into ListView rows. Each
 * row shows the title, the id, a date converted from epoch seconds and an icon chosen by category
 * code. The row whose id equals ActuActivity.CUR_EVENT gets the time icon, a white background, a
 * black title and transparent date text.
 */
package com.tellelin.gui.actu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActuListViewAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	private String cat_actu; 
	private View menuBack;
	private static int STOP=0;
	private Context context;
	/**
	 * Keeps the caller's list by reference, and STOP is reset to 0 on each construction.
	 */
	public ActuListViewAdapter(ActuActivity actuActivity, ArrayList<HashMap<String, String>> actuList) {
		activity = actuActivity;
		data=actuList;

		STOP=0;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map for that row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so each row starts
		// from the layout defaults before the rules below apply.
		View vi = inflater.inflate(R.layout.openmotion_actu_listitem, null);
		ImageView icon = (ImageView)vi.findViewById(R.id.icon);
		TextView title = (TextView)vi.findViewById(R.id.title);
		TextView date = (TextView)vi.findViewById(R.id.date);
		TextView id =  (TextView) vi.findViewById(R.id.id_event); 
		View menuBack = vi.findViewById(R.id.menu_layout);
		HashMap<String, String> event = new HashMap<String, String>();
		event = data.get(position);
		cat_actu = event.get("cat");
		
		try{
			// Epoch seconds times 1000; a missing or non-numeric value is caught and leaves the
			// date view as the layout set it.
			Date resultdate = new Date(Long.parseLong(event.get("date"))*1000);
			SimpleDateFormat sdf_fr = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			String date_fr = sdf_fr.format(resultdate);
			date.setText(date_fr);
		}catch (Exception e){}

		
		title.setText(event.get("title"));
		id.setText(event.get("id"));
		// Two category codes share one icon and an empty category uses another; cat must not be
		// null, since equals is called on it.
		if (cat_actu.equals("CzXVq2w")){
			icon.setImageResource(R.drawable.m2013off_icon);
			icon.setVisibility(View.VISIBLE);
		}
		if (cat_actu.equals("WsISRZMB")){
			icon.setImageResource(R.drawable.m2013off_icon);
			icon.setVisibility(View.VISIBLE);
		}

		if (cat_actu.equals("")){
			icon.setImageResource(R.drawable.mp2013_icon);
			icon.setVisibility(View.VISIBLE);
		}
		// Highlight the currently selected event
		if (ActuActivity.CUR_EVENT.equals(event.get("id"))){
			// Runs after the category checks, so the current event shows the time icon whatever
			// its category.
			icon.setImageResource(R.drawable.time);
			icon.setVisibility(View.VISIBLE);
			menuBack.setBackgroundColor(Color.parseColor("#FFFFFF"));
			title.setTextColor(Color.parseColor("#000000"));
			date.setTextColor(Color.TRANSPARENT);
		}
		return vi;
	}

	}
