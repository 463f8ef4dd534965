/*
 * Plots every step of one itinerary as a marker on an osmdroid MapView. onCreate reads iti_id from
 * the extras and adds a MyItemizedOverlay. It then walks the MixBDD.getStepListWithItiIdS2()
 * cursor, adding one item per row and recentring on it, so the map ends centred on the last step
 * at zoom 15. The home button relaunches ItineraryDetail with id_iti and title_iti, the extras
 * that activity needs to rebuild its list.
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

public class ItineraryMap extends Activity
{
	private String iti_id;
	MyItemizedOverlay myItemizedOverlay = null;
	MyLocationOverlay myLocationOverlay = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openmotion_map);
		
		MapView mapView = (MapView)findViewById(R.id.mapview);
        mapView.setMultiTouchControls(true);
        
        Bundle extras = getIntent().getExtras();
		// ItineraryDetail supplies this under iti_id; if the intent has no extras, getExtras() is
		// null and this line throws.
		iti_id=extras.getString("iti_id");
       
        Drawable marker = getResources().getDrawable(R.drawable.icon_map); //Needed to set bounds
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        marker.setBounds(0, markerHeight, markerWidth, 0);

        ResourceProxy resourceProxy = new DefaultResourceProxyImpl(getApplicationContext());
         
        myItemizedOverlay = new MyItemizedOverlay(marker, resourceProxy, ItineraryMap.this);
        mapView.getOverlays().add(myItemizedOverlay);
        
        
        // Zoom 15 is set once; the loop below only moves the centre, never the zoom.
        mapView.getController().setZoom(15);
        
		MixBDD mixBdd = new MixBDD(this);
		mixBdd.open();
		Cursor stepCursor = mixBdd.getStepListWithItiIdS2(iti_id);
		// moveToFirst plus one moveToNext per pass visits exactly getCount() rows; an empty cursor
		// adds no items and leaves the centre untouched.
		stepCursor.moveToFirst();
		 
		// Each pass parses the coordinate strings with Double.parseDouble, so a null or
		// non-numeric value throws out of onCreate.
		for (int i=0; i<stepCursor.getCount(); i++)
		 {	 
				  // columns 3 and 4 hold latitude and longitude
				  GeoPoint myPoint1 = new GeoPoint(Double.parseDouble(stepCursor.getString(3)), Double.parseDouble(stepCursor.getString(4)));
				  myItemizedOverlay.addItem(myPoint1, "myPoint1", "myPoint1");
				  //Setting MapView center at added item location.
				  mapView.getController().setCenter(myPoint1);
				  stepCursor.moveToNext();
				}
		stepCursor.close();
		mixBdd.close();
			
	}
	
	public void onResume()
	{
		try{super.onResume();} catch(Exception e){}
	
		
		TextView t=(TextView)findViewById(R.id.title_activity);
		String title=getString(R.string.map_title);
		String font="days-webfont.ttf";
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		
		t.setText(title);
		t.setTypeface(tf);
		
		ImageButton btn_home=(ImageButton)findViewById(R.id.btn_home);
		
		btn_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MainApp.isBackTransition=true;
				Intent intent=new Intent(ItineraryMap.this,ItineraryDetail.class);
				intent.putExtra("id_iti", iti_id);
				// The title comes from this activity's own launching intent, where ItineraryDetail
				// put it under title_iti.
				intent.putExtra("title_iti", getIntent().getExtras().getString("title_iti"));
				startActivity(intent);
			}
		});
		
		MainApp.log("ActuActivity start");

		
	}

}
