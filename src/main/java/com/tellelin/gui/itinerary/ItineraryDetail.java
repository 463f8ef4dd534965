/*
 * Shows the steps of one itinerary, identified by the id_iti and title_iti extras, using
 * MixBDD.getStepListWithItiIdS() and ItineraryDetailListViewAdapter. A step tap opens StepDetail
 * with that row's id. onResume sets the title, sends the map button to ItineraryMap and sends the
 * home button back to ItineraryActivity. iti_id and iti_title are filled in onCreate and passed
 * forward, so ItineraryMap can relaunch this screen with the same extras.
 */
package com.tellelin.gui.itinerary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.mix.MixBDD;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class ItineraryDetail extends Activity
{
	/**
	 * Keys ItineraryDetailListViewAdapter uses to read each step's title, id, address, postcode
	 * and city.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	
	static final String KEY_ADDRESS = "address";
	static final String KEY_CITY = "city";
	static final String KEY_CP = "cp";
	static final Date date2 = null;
	
	static final String KEY_LAT = "lat";
	static final String KEY_LON = "lon";
	
	static String CUR_EVENT=null;
	
	
	private String iti_id;
	private String iti_title;
	
	public static int STOP=0;

	ListView list;
	ItineraryDetailListViewAdapter adapter;
	JSONArray contacts = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.itinerary_main);
		list = (ListView) findViewById(R.id.menu_listview);
		 
		Bundle extras = getIntent().getExtras();
		// A missing key yields null, which is passed straight to the step query and later to the
		// title view.
		iti_id=extras.getString("id_iti");
		iti_title=extras.getString("title_iti");
		
		MixBDD mixBdd = new MixBDD(this);
        mixBdd.open();
        ArrayList<HashMap<String, String>> MixList = mixBdd.getStepListWithItiIdS(iti_id);
        
        adapter=new ItineraryDetailListViewAdapter(this, MixList);       
		list.setAdapter(adapter);
		mixBdd.close();
		
		// Select item on listclick
	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent in = new Intent(ItineraryDetail.this, StepDetail.class);
				String id_event=((TextView)view.findViewById(R.id.id_event)).getText().toString();
						
				MainApp.log("Step ID event=> "+id_event);
				in.putExtra("id_event", id_event);
				// cat_event and dir_event are always the fixed values actu and next, whatever step
				// is tapped.
				in.putExtra("cat_event", "actu");
				in.putExtra("dir_event", "next");
				in.putExtra("title_iti", iti_title);
				startActivity(in);	
			}
		});
		
	}
	
	public void onResume()
	{
		try{super.onResume();} catch(Exception e){}
		STOP=0;
		
		TextView t=(TextView)findViewById(R.id.title_activity);
		t.setText(iti_title);
		String font="days-webfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		t.setTypeface(tf);
		
		// BTN MAP REGARDE TOUS LES POINTS DE L'ITIE 
		ImageButton btn_map=(ImageButton)findViewById(R.id.btn_map);
		
		btn_map.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent in = new Intent(ItineraryDetail.this, ItineraryMap.class);
				// ItineraryMap reads the id under iti_id, a different key from the id_iti this
				// activity reads.
				in.putExtra("iti_id", iti_id);
				in.putExtra("title_iti", iti_title);
				startActivity(in);
				
			}
		});
		
		
		ImageButton btn_home=(ImageButton)findViewById(R.id.btn_home);
		
		btn_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					MainApp.isBackTransition=true;
					Intent intent=new Intent(ItineraryDetail.this,ItineraryActivity.class);
					// Passing cur_event keeps ItineraryActivity's extras non-null, which its
					// onCreate requires.
					intent.putExtra("cur_event", iti_id);
					startActivity(intent);
				}catch(Exception e){}
			}
		});
		
		MainApp.log("ItineraryDetail start");

	}

}
