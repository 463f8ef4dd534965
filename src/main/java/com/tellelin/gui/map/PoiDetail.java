/*
 * Shows one point of interest. onCreate reads the POI id and context from the intent, loads that
 * row from the local database through MixBDD into string fields, and requests its thumbnail.
 * onResume copies the fields into text views as HTML and sets up two buttons. One opens PoiMap at
 * the POI's coordinates; the other finishes this screen and returns to ActuDetail for the event it
 * came from.
 */
package com.tellelin.gui.map;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.actu.ActuDetail;
import com.tellelin.mix.MixBDD;

public class PoiDetail extends Activity{

	private String poi_text;
	private String poi_address;
	private String poi_tel;
	private String poi_fax;
	
	private String poi_lat;
	private String poi_lng;
	
	
	
	private String poi_pic;
	private String poi_url;	
	private String poi_pic_id;
	private String poi_name;
	
	private String event_id;
	private String id_sql;
	private String cat_event;
	private String dir_event;

	private final Handler handler = new Handler();


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openmotion_poidetail);
		
		Bundle extras = getIntent().getExtras();
		// The row is looked up by the cur_poi extra, while cur_event is only passed on to the next
		// screens.
		id_sql = extras.getString("cur_poi");
		event_id = extras.getString("cur_event");
		cat_event = extras.getString("cat_event");
		dir_event = extras.getString("dir_event");

		
		MixBDD mixBdd = new MixBDD(this);
		mixBdd.open();
		Cursor poiCursor = mixBdd.getPoiWithIdS(id_sql);
		
		// POI columns are read by position
		try {
			// The column layout differs from the step row: name is 1, coordinates 2 and 3, text 5,
			// address 6 to 8, tel 9, fax 10, picture id 11 and url 12. If a read throws, fields
			// assigned before it keep their values and later ones stay null.
			poi_name = poiCursor.getString(1);
			poi_text = poiCursor.getString(5);	
			poi_address = poiCursor.getString(6) +" "+ poiCursor.getString(7) +" "+ poiCursor.getString(8);	
			poi_tel = poiCursor.getString(9);			
			poi_fax = poiCursor.getString(10);
			poi_lat = poiCursor.getString(2);
			poi_lng = poiCursor.getString(3);
			poi_pic_id = poiCursor.getString(11);
			poi_url = poiCursor.getString(12);
			MainApp.log("poi_pic file : "+poi_pic_id);

		} catch (Exception e) {
		}


		poiCursor.close();
		mixBdd.close();


		// The URL is built without a check on poi_pic_id, so a null id is appended as the text
		// "null"; for id 7 the URL ends in dynamic/thumb/tn-7-200-200-c.png. The image is cached
		// in memory and on disk.
		try {
			ImageView imageView = (ImageView) findViewById(R.id.test);
			poi_pic = MainApp.sync_urlbase+"dynamic/thumb/tn-"+poi_pic_id+"-200-200-c.png";
			String imageUrl = poi_pic;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
			ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
			MainApp.log("poi_name : "+poi_name);
			MainApp.log("poi_address : "+poi_address);
			MainApp.log("poi_lat : "+poi_lat);
			MainApp.log("poi_lng : "+poi_lng);
			MainApp.log("poi_pic file : "+poi_pic);
		}
		catch (Exception e) {
		}


		initView();
	}	



	



	/**
	 * Init view method.
	 */
	private void initView() {
		
	}
	
	@Override
	public void onResume() {
		try {
			super.onResume();
		} catch (Exception e) {
		}
		
		TextView t = (TextView)findViewById(R.id.title_activity);
		String font = "days-webfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+font);
		t.setTypeface(tf);
		try {
			// With the literal first, a null field passes this check instead of throwing here. The
			// title is fixed text, not the POI name.
			if (!"null".equals(poi_name)) {
				t.setText("Le Lieu");
			}
		} catch (Exception e) {}
		
		
		
		
		try {
			// Each field has its own try block, so a failing field, such as Html.fromHtml on a
			// null value, is caught without stopping the ones below.
			if (!"null".equals(poi_name)) {
				TextView location_name_view = (TextView)findViewById(R.id.location_name);
				location_name_view.setText(Html.fromHtml(poi_name));
			}
		} catch (Exception e) {}
		
		
		try {
			if (!"null".equals(poi_address)) {
				TextView location_address_view = (TextView)findViewById(R.id.location_address);
				location_address_view.setText(Html.fromHtml(poi_address));
			}
		} catch (Exception e) {}
		
		try {
			if (!"null".equals(poi_tel)) {
				TextView location_address_view = (TextView)findViewById(R.id.location_tel);
				location_address_view.setText(Html.fromHtml(poi_tel));
			}
		} catch (Exception e) {}
		
		try {
			if (!"null".equals(poi_fax)) {
				TextView location_address_view = (TextView)findViewById(R.id.location_fax);
				location_address_view.setText(Html.fromHtml(poi_fax));
			}
		} catch (Exception e) {}
		
		try {
			if (!"null".equals(poi_text)) {
				TextView event_txt_view = (TextView)findViewById(R.id.poi_txt_view);
				event_txt_view.setText(Html.fromHtml(poi_text));
			}
		} catch (Exception e) {}
		

		
		ImageButton btn_map = (ImageButton) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(PoiDetail.this, PoiMap.class);
				// Only the event context and the coordinate strings go to PoiMap; no POI id or
				// title is passed.
				intent.putExtra("cur_event", event_id);
				intent.putExtra("cat_event", cat_event);
				intent.putExtra("dir_event", dir_event);
				intent.putExtra("event_location_lat", poi_lat);
				intent.putExtra("event_location_long", poi_lng);
				startActivity(intent);
			}
		});
		
		ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MainApp.isBackTransition = true;
					Bundle extras = getIntent().getExtras();
					// event_id is refreshed from this intent's cur_event extra and sent as
					// id_event. This screen finishes before ActuDetail starts, so it leaves the
					// back stack.
					event_id = extras.getString("cur_event");
					final Intent intent = new Intent(PoiDetail.this, ActuDetail.class);
					intent.putExtra("id_event", event_id);
					intent.putExtra("cat_event", cat_event);
					intent.putExtra("dir_event", "prev");
					
					PoiDetail.this.finish();
					
					startActivity(intent);
				}
				catch (Exception e) {
				}
			}
		});
	}


}
