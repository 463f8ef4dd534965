/*
 * Lists itineraries from MixBDD.getItineraryList() through ItineraryListViewAdapter. A row tap
 * opens ItineraryDetail with that row's displayed id and title as id_iti and title_iti. onResume
 * sets the screen title and font and wires the home button back to HomeActivity. The launching
 * intent must carry at least one extra, since onCreate reads getExtras() without a null check.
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
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.mix.MixBDD;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class ItineraryActivity extends Activity
{
	/**
	 * Map keys that ItineraryListViewAdapter uses to read each row's date, title, id and picture.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	static final String KEY_PIC = "pic";
	static final Date date2 = null;
	static String CUR_EVENT=null;
	
	public static int STOP=0;

	ListView list;
	ItineraryListViewAdapter adapter;
	JSONArray contacts = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.actu_main);
		list = (ListView) findViewById(R.id.menu_listview);
		 
		// getExtras() returns null for an intent with no extras; HomeActivity and ItineraryDetail
		// both add cur_event, which keeps this non-null.
		Bundle extras = getIntent().getExtras();
		CUR_EVENT=extras.getString("cur_event");
		 
		MixBDD mixBdd = new MixBDD(this);
        mixBdd.open();
        ArrayList<HashMap<String, String>> MixList = mixBdd.getItineraryList();
        adapter=new ItineraryListViewAdapter(this, MixList);       
		list.setAdapter(adapter);
		mixBdd.close();
		
		// Select item on listclick
	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
					Intent in = new Intent(ItineraryActivity.this, ItineraryDetail.class);
					// The id and title are read back from the row's TextViews, which the adapter
					// filled from KEY_ID and KEY_TITLE, so they are the text as displayed.
					String itinerary_id=((TextView)view.findViewById(R.id.id_event)).getText().toString();
					String itinerary_title=((TextView)view.findViewById(R.id.title)).getText().toString();
					MainApp.log("Itinerary ID => "+itinerary_id);
					in.putExtra("id_iti", itinerary_id);
					in.putExtra("title_iti", itinerary_title);
					startActivity(in);
			}
		});
		
	}
	
	public void onResume()
	{
		try{super.onResume();} catch(Exception e){}
		STOP=0;
		
		TextView t=(TextView)findViewById(R.id.title_activity);
		String title=getString(R.string.itinerary_title);
		
		t.setText(title);
		
		String font="days-webfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		t.setTypeface(tf);
		
		ImageButton btn_home=(ImageButton)findViewById(R.id.btn_home);
		
		btn_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// The flag is raised before HomeActivity is started as a new activity rather
					// than by finishing this one.
					MainApp.isBackTransition=true;
					Intent intent=new Intent(ItineraryActivity.this,HomeActivity.class);
					startActivity(intent);
				}catch(Exception e){}
			}
		});
		
		MainApp.log("ItineraryActivity start");

	}

}
