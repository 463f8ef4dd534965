/*
 * Shows every point of interest from the local database on an osmdroid map, split across two
 * marker overlays that use different icons. onCreate loads the POI cursor through MixBDD and
 * places each row on one overlay or the other. It then adds one fixed point and centres the map
 * there at zoom 15. onResume sets the title and a home button that opens HomeActivity.
 */
package com.tellelin.gui.map;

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
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.mix.MixBDD;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

public class MapActivity extends Activity {

	MyItemizedOverlay myItemizedOverlayOff = null;
	MyItemizedOverlay myItemizedOverlay2013 = null;
	MyLocationOverlay myLocationOverlay = null;




	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openmotion_map);
		
		final MapView mapView = (MapView) findViewById(R.id.mapview);

		//add multi touch control
		mapView.setMultiTouchControls(true);

		final Drawable markeroff = getResources()
				.getDrawable(R.drawable.m2013off_map);
		int markerWidth = markeroff.getIntrinsicWidth();
		int markerHeight = markeroff.getIntrinsicHeight();
		// Each marker gets bounds from its own intrinsic size, with top at markerHeight and bottom
		// at 0.
		markeroff.setBounds(0, markerHeight, markerWidth, 0);

		final Drawable marker2013 = getResources()
				.getDrawable(R.drawable.mp2013_map);
		markerWidth = marker2013.getIntrinsicWidth();
		markerHeight = marker2013.getIntrinsicHeight();
		marker2013.setBounds(0, markerHeight, markerWidth, 0);

		final ResourceProxy resourceProxy = new DefaultResourceProxyImpl(
				this.getApplicationContext());
		this.myItemizedOverlayOff = new MyItemizedOverlay(markeroff,
				resourceProxy, this);
		this.myItemizedOverlay2013 = new MyItemizedOverlay(marker2013,
				resourceProxy, this);

		mapView.getOverlays().add(this.myItemizedOverlayOff);
		// The second overlay is added after the first, so it comes later in the overlay list.
		mapView.getOverlays().add(this.myItemizedOverlay2013);


		mapView.getController().setZoom(15);
		
		MixBDD mixBdd = new MixBDD(this);
		mixBdd.open();
		
		
		Cursor poiCursor = mixBdd.getPoiList();
		// The cursor starts on the first row, and the loop below reads getCount rows, moving
		// forward at the end of each pass. With no rows, only the fixed point after the loop is
		// added.
		poiCursor.moveToFirst();
		
		// Each POI goes to one of the two overlays depending on its column 4 value
		for (int i = 0; i < poiCursor.getCount(); i++) {
			
			// Column 4 must be non-null, or equals throws. Rows whose value matches this exact
			// string go to the first overlay, and all others go to the second. Columns 2 and 3 are
			// parsed as latitude and longitude.
			if ( (poiCursor.getString(4).equals("coZZtwoB")) ) {
				
				final GeoPoint myPoint1 = new GeoPoint(Double.parseDouble(poiCursor.getString(2)),
						Double.parseDouble(poiCursor.getString(3)));
				myItemizedOverlayOff.addItem(myPoint1, "myPoint1", "myPoint1");
				
			} else { 
				
				final GeoPoint myPoint1 = new GeoPoint(Double.parseDouble(poiCursor.getString(2)),
						Double.parseDouble(poiCursor.getString(3)));
				myItemizedOverlay2013.addItem(myPoint1, "myPoint1", "myPoint1");
				
			}
			poiCursor.moveToNext();
			
		}
		poiCursor.close();
		mixBdd.close();
		// This fixed point is added to the first overlay after the database is closed, and it
		// becomes the map centre whatever rows were loaded.
		final GeoPoint myPoint1 = new GeoPoint(43.29304405821286, 5.3740046541062);
		myItemizedOverlayOff.addItem(myPoint1, "myPoint1", "myPoint1");

		mapView.getController().setCenter(myPoint1);


	}


	@Override
	public void onResume() {
		try {
			super.onResume();
		} catch (Exception e) {
		}
		TextView t = (TextView)findViewById(R.id.title_activity);
		String title = getString(R.string.map_title);
		String font = "days-webfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+font);
		t.setText(title);
		t.setTypeface(tf);
		
		ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unlike the detail screens, this one is not finished before HomeActivity starts.
				MainApp.isBackTransition = true;

				final Intent intent = new Intent(MapActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});

		MainApp.log("ActuActivity start");
	}
}
