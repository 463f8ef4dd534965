/*
 * Shows one itinerary step. onCreate reads the step id and context from the launching intent,
 * loads that step's row from the local database through MixBDD into string fields, and requests
 * the step's thumbnail. onResume copies those fields into text views as HTML and sets up two
 * buttons. The map button opens StepMap at the step's coordinates, and the home button finishes
 * this screen and opens ItineraryDetail for the step's itinerary.
 */
package com.tellelin.gui.itinerary;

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
import com.tellelin.mix.MixBDD;

public class StepDetail extends Activity{

	private String Step_text;
	private String Step_address;
	private String Step_tel;
	private String Step_fax;
	
	private String Step_lat;
	private String Step_lng;
	
	private String Step_pic;
	private String Step_url;	
	private String Step_pic_id;
	private String Step_name;
	
	private String event_id;
	private String id_sql;
	private String cat_event;
	private String dir_event;
	private String iti_title;
	private String iti_id;

	private final Handler handler = new Handler();


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openmotion_stepdetail);
		
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw.
		Bundle extras = getIntent().getExtras();
		event_id = extras.getString("id_event");
		cat_event = extras.getString("cat_event");
		dir_event = extras.getString("dir_event");
		iti_title = extras.getString("title_iti");

		
		MixBDD mixBdd = new MixBDD(this);
		mixBdd.open();
		Cursor stepCursor = mixBdd.getStepWithIdS(event_id);
		
		// Step columns are read by position
		try {
			// Fields are assigned in this order, so if one read throws, the fields set before it
			// keep their values and the rest stay null; for example, a failure at column 6 leaves
			// only iti_id and Step_name set.
			iti_id = stepCursor.getString(1);
			Step_name = stepCursor.getString(2);
			Step_text = stepCursor.getString(6);	
			// The three address columns are joined with single spaces. A SQL NULL in any of them
			// comes back as null and is appended as the text "null".
			Step_address = stepCursor.getString(7) +" "+ stepCursor.getString(8) +" "+ stepCursor.getString(9);	
			Step_tel = stepCursor.getString(10);			
			Step_fax = stepCursor.getString(11);
			Step_lat = stepCursor.getString(3);
			Step_lng = stepCursor.getString(4);
			Step_pic_id = stepCursor.getString(12);
			Step_url = stepCursor.getString(13);
		} catch (Exception e) {
		}

		stepCursor.close();
		mixBdd.close();


		// A thumbnail is requested only for a non-empty picture id; otherwise the image view keeps
		// its layout content.
		if (Step_pic_id != null && !Step_pic_id.equals("")){
			try {
				ImageView imageView = (ImageView) findViewById(R.id.test);
				// For a picture id of 42 this gives sync_urlbase followed by
				// dynamic/thumb/tn-42-200-200-c.png.
				Step_pic = MainApp.sync_urlbase+"dynamic/thumb/tn-"+Step_pic_id+"-200-200-c.png";
				String imageUrl = Step_pic;
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
				// Universal Image Loader fetches the image in the background and caches it in
				// memory and on disk. Any exception in this block is swallowed, and the view is
				// left as it was.
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
				MainApp.log("Step_name : "+Step_name);
				MainApp.log("Step_address : "+Step_address);
				MainApp.log("Step_lat : "+Step_lat);
				MainApp.log("Step_lng : "+Step_lng);
				MainApp.log("Step_text : "+Step_text);
				MainApp.log("Step_pic_id file : "+Step_pic_id);
				MainApp.log("Step_pic file : "+Step_pic);
			}
			catch (Exception e) {
			}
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
			// A null title throws here and is caught, leaving the layout's title text.
			if (!iti_title.equals("null")) {
				t.setText(iti_title);
			}
		} catch (Exception e) {}
		
		
		
		
		try {
			// Each field sits in its own try block, so a null field is skipped without stopping
			// the ones below it. Text is parsed as HTML, so markup stored in the row is rendered.
			if (!Step_name.equals("null")) {
				TextView location_name_view = (TextView)findViewById(R.id.location_name);
				location_name_view.setText(Html.fromHtml(Step_name));
			}
		} catch (Exception e) {}
		
		
		try {
			if (!Step_address.equals("null")) {
				TextView location_address_view = (TextView)findViewById(R.id.location_address);
				location_address_view.setText(Html.fromHtml(Step_address));
			}
		} catch (Exception e) {}
		
		try {
			if (!Step_tel.equals("null")) {
				TextView location_address_view = (TextView)findViewById(R.id.location_tel);
				location_address_view.setText(Html.fromHtml(Step_tel));
			}
		} catch (Exception e) {}
		
		try {
			if (!Step_fax.equals("null")) {
				TextView location_address_view = (TextView)findViewById(R.id.location_fax);
				location_address_view.setText(Html.fromHtml(Step_fax));
			}
		} catch (Exception e) {}
		
		try {
			if (!Step_text.equals("null")) {
				TextView event_txt_view = (TextView)findViewById(R.id.step_txt_view);
				event_txt_view.setText(Html.fromHtml(Step_text));
			}
		} catch (Exception e) {}
		

		
		ImageButton btn_map = (ImageButton) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(StepDetail.this, StepMap.class);
				// The step id goes out as both cur_poi and cur_event. StepMap parses the two
				// coordinate strings as decimal numbers.
				intent.putExtra("cur_poi", event_id);
				intent.putExtra("cur_event", event_id);
				intent.putExtra("cat_event", cat_event);
				intent.putExtra("dir_event", dir_event);
				intent.putExtra("event_location_lat", Step_lat);
				intent.putExtra("event_location_long", Step_lng);
				intent.putExtra("title_iti", iti_title);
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
					// event_id is replaced by this intent's cur_event extra, which is null when
					// that extra is absent.
					event_id = extras.getString("cur_event");
					final Intent intent = new Intent(StepDetail.this, ItineraryDetail.class);
					intent.putExtra("id_event", event_id);
					intent.putExtra("cat_event", cat_event);
					intent.putExtra("dir_event", "prev");
					intent.putExtra("id_iti", iti_id);
					intent.putExtra("title_iti", iti_title);
					
					// This screen finishes before ItineraryDetail starts, so it is not left on the
					// back stack.
					StepDetail.this.finish();
					
					startActivity(intent);
				}
				catch (Exception e) {
				}
			}
		});
	}


}
