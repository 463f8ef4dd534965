/*
 * Shows an osmdroid map with a single marker at the event coordinates passed in the launching
 * intent, centred there at zoom 15. It also offers a home button that returns to the event's
 * detail screen. onCreate builds the map and its overlay, reads the intent extras and keeps the
 * local database open only while it sets these up. onResume runs after onCreate and again on each
 * return to the foreground; it styles the title and wires the button.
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
import com.tellelin.gui.actu.ActuDetail;
import com.tellelin.mix.MixBDD;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

public class PoiMap extends Activity {

    private String id_sql; 
    private String event_id;
    private String cat_event;
    private String dir_event;
    /**
     * The coordinates come from the intent as strings and are parsed with Double.parseDouble, so a
     * null or non-numeric value throws out of onCreate.
     */
    private String event_location_lat,event_location_long;
    
    
    /**
     * Holds the event marker; it is created in onCreate and added to the map's overlays before any
     * item is put into it.
     */
    MyItemizedOverlay myItemizedOverlay = null;
    MyLocationOverlay myLocationOverlay = null;


    @Override
	public void onCreate(Bundle savedInstanceState) {
            	
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.openmotion_map);
            
            final MapView mapView = (MapView) this.findViewById(R.id.mapview);
            mapView.setMultiTouchControls(true);

            final Drawable marker = this.getResources().getDrawable(R.drawable.icon_map);
            final int markerWidth = marker.getIntrinsicWidth();
            final int markerHeight = marker.getIntrinsicHeight();
            marker.setBounds(0, markerHeight, markerWidth, 0);
            final ResourceProxy resourceProxy = new DefaultResourceProxyImpl(this.getApplicationContext());
            myItemizedOverlay = new MyItemizedOverlay(marker, resourceProxy, this);
            mapView.getOverlays().add(myItemizedOverlay);

            // The zoom is applied unconditionally, while the centre is set further down only if
            // both coordinates parse.
            mapView.getController().setZoom(15);
            
	        // getExtras() is dereferenced directly, so the activity must be started with extras.
	        Bundle extras = getIntent().getExtras();
	        id_sql = extras.getString("cur_poi");
	        event_id = extras.getString("cur_event");
	        cat_event = extras.getString("cat_event");
	        dir_event = extras.getString("dir_event");
	        event_location_lat = extras.getString("event_location_lat");
	        event_location_long = extras.getString("event_location_long");
            
		    MixBDD mixBdd = new MixBDD(PoiMap.this);
		    mixBdd.open();
		    
		    Cursor poiCursor = mixBdd.getPoiList();
		    poiCursor.moveToFirst();
	        
			try {
			// For example, the lat string "48.85" and the long string "2.35" become
			// GeoPoint(48.85, 2.35), and that one point serves as both the only marker and the map
			// centre.
			GeoPoint myPoint1= new GeoPoint(Double.parseDouble(event_location_lat),Double.parseDouble(event_location_long));
	        this.myItemizedOverlay.addItem(myPoint1, "myPoint1", "myPoint1");
	        mapView.getController().setCenter(myPoint1);

			} finally {
		    // The cursor is closed before its database, even when the coordinates don't parse.
		    poiCursor.close();
		    mixBdd.close();
			}

    }
    @Override
    public void onResume() {
		// An exception from super.onResume() is discarded, so the title and button setup below
		// still runs.
		try {
			super.onResume();
		} catch (Exception e) {
		}
		    	
		TextView t = (TextView) findViewById(R.id.title_activity);
		String title = getString(R.string.map_title);
		String font =  "days-webfont.ttf";
				
		// The typeface is reloaded from the app assets on every resume; the font file must exist
		// under assets/fonts or createFromAsset throws.
		Typeface tf =  Typeface.createFromAsset(getAssets(), "fonts/"+font);
		t.setText(title);
		t.setTypeface(tf);
		
				
		ImageButton btn_home = (ImageButton) this.findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Raises the shared back-transition flag in MainApp before navigating away.
					MainApp.isBackTransition = true;
			        
			        // The event id is reread from the intent, so the detail screen receives the
			        // same id this map was opened with.
			        Bundle extras = getIntent().getExtras();
					event_id = extras.getString("cur_event");
					
					
					Intent intent = new Intent(PoiMap.this, ActuDetail.class);
					intent.putExtra("id_event", event_id);
					intent.putExtra("cat_event", cat_event);
					// The direction sent here is always "prev", not the dir_event value that was
					// received.
					intent.putExtra("dir_event", "prev");
					// The map is finished before the detail screen starts, so it is not left on
					// the back stack; any exception in this handler is silently discarded.
					PoiMap.this.finish();
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		MainApp.log("ActuActivity start");
    }
	    
    
}
