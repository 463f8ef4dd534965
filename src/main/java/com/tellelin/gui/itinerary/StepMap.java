/*
 * Shows one step on an osmdroid map. onCreate builds the map view with a single marker overlay,
 * reads the coordinates and context from the intent extras, adds a marker there, and centres the
 * view on it at zoom 15. onResume sets the title and sets up the home button, which finishes this
 * screen and reopens StepDetail with the same step id.
 */
package com.tellelin.gui.itinerary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.map.MyItemizedOverlay;
import com.tellelin.mix.MixBDD;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

public class StepMap extends Activity {

	private String id_sql;
	private String iti_title;
	private String event_id;
	private String cat_event;
	private String dir_event;
	private String event_location_lat;
	private String event_location_long;

	MyItemizedOverlay myItemizedOverlay = null;
	MyLocationOverlay myLocationOverlay = null;




	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.openmotion_map);
		
		final MapView mapView = (MapView) findViewById(R.id.mapview);

		//add multi touch control
		mapView.setMultiTouchControls(true);

		final Drawable marker = getResources()
				.getDrawable(R.drawable.icon_map);
		final int markerWidth = marker.getIntrinsicWidth();
		final int markerHeight = marker.getIntrinsicHeight();
		// The bounds use the drawable's intrinsic size with top at markerHeight and bottom at 0; a
		// 32 by 40 icon gets left 0, top 40, right 32, bottom 0.
		marker.setBounds(0, markerHeight, markerWidth, 0);

		final ResourceProxy resourceProxy = new DefaultResourceProxyImpl(
				this.getApplicationContext());
		this.myItemizedOverlay = new MyItemizedOverlay(marker,
				resourceProxy, this);

		mapView.getOverlays().add(this.myItemizedOverlay);


		mapView.getController().setZoom(15);

		Bundle extras = getIntent().getExtras();
		id_sql = extras.getString("cur_poi");
		event_id = extras.getString("cur_event");
		cat_event = extras.getString("cat_event");
		dir_event = extras.getString("dir_event");
		event_location_lat = extras.getString("event_location_lat");
		event_location_long = extras.getString("event_location_long");
		iti_title = extras.getString("title_iti");

		
		
		MixBDD mixBdd = new MixBDD(this);
		mixBdd.open();
		
		
		Cursor stepCursor = mixBdd.getStepList2();
		stepCursor.moveToFirst();
		
		// Both strings must parse as decimals, such as "43.29". A null or non-numeric value makes
		// parseDouble throw, and because nothing here catches it, onCreate fails.
		final GeoPoint myPoint1 = new GeoPoint(Double.parseDouble(event_location_lat),
				Double.parseDouble(event_location_long));
		myItemizedOverlay.addItem(myPoint1, "myPoint1", "myPoint1");
		
		
		mapView.getController().setCenter(myPoint1);
		stepCursor.close();
		mixBdd.close();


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
		// The title comes from the title_iti extra, and a null value leaves the view empty.
		t.setText(iti_title);
		t.setTypeface(tf);
		
		ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MainApp.isBackTransition = true;
					Bundle extras = getIntent().getExtras();
					// The step id is read back from cur_event and sent as id_event, the key
					// StepDetail reads in its onCreate.
					event_id = extras.getString("cur_event");
					final Intent intent = new Intent(StepMap.this, StepDetail.class);
					intent.putExtra("id_event", event_id);
					intent.putExtra("cat_event", cat_event);
					intent.putExtra("dir_event", "prev");
					intent.putExtra("title_iti", iti_title);
					
					// Finishing first keeps this map off the back stack.
					StepMap.this.finish();
					
					startActivity(intent);
				}
				catch (Exception e) {
				}
			}
		});

		MainApp.log("ActuActivity start");
	}
}
