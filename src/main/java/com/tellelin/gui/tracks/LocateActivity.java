/*
 * Shows a GPS track on an osmdroid map, either recording a new one or replaying a saved one from a
 * text file whose path comes in an intent extra. onStart picks the mode and builds the map, then
 * either asks the LocationManager for GPS fixes or plots every point in the file.
 * onLocationChanged plots each fix and appends it to the same file. onResume wires the buttons,
 * and the shared fields GPSrecordMode and pauseState steer what onLocationChanged does.
 */
package com.tellelin.gui.tracks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.gui.map.MyItemizedOverlay;
import com.tellelin.upload.HttpFileUpload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

public class LocateActivity extends Activity implements LocationListener {
	
	String currentDateandTime= null;
	MyItemizedOverlay myItemizedOverlay = null;
	MyLocationOverlay myLocationOverlay = null;
	LocationManager mlocManager=null;
	SimpleDateFormat sdf = null;
	MapView mapView = null;
	/**
	 * Toggled by the pause button; while true, incoming fixes are neither plotted nor written.
	 */
	Boolean pauseState = false;
	String externalStoragePrivateFilename = null;
	File externalStoragePrivateFile = null;
	/**
	 * Kept across onStop and onStart, so a recording screen that comes back to the front stays in
	 * record mode. The end button sets it false.
	 */
	Boolean GPSrecordMode = false;
	Bundle extras = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.log("LocateActivity onCreate");
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		MainApp.log("LocateActivity onStart");
		extras = getIntent().getExtras();
		if (extras != null) {
			externalStoragePrivateFilename= extras.getString("externalStoragePrivateFilenameIntent");
			// Removes every ".txt" and then adds one at the end, so "/x/a" and "/x/a.txt" both
			// become "/x/a.txt".
			externalStoragePrivateFilename = externalStoragePrivateFilename.replace(".txt", "")+".txt";
			Log.d("externalStoragePrivateFilename=", externalStoragePrivateFilename);
			externalStoragePrivateFile = new File(externalStoragePrivateFilename);
		} else {
			MainApp.log("LocateActivity onStart");
		}
		
		// An existing file means display mode, unless this screen is the one recording it.
		// Otherwise record mode, and the file is created by the first fix appended in
		// onLocationChanged.
		if (!GPSrecordMode && externalStoragePrivateFile.exists()){
			Log.v("already exist=",externalStoragePrivateFilename);
			GPSrecordMode = false;
			setContentView(R.layout.openmotion_map_display);
		} else {
			Log.v("create externalStoragePrivateFilename=",externalStoragePrivateFilename);
			GPSrecordMode = true;
			setContentView(R.layout.openmotion_map_record);
		}
		
		mapView = (MapView)findViewById(R.id.mapview);
		mapView.setMultiTouchControls(true);
		
		Drawable marker = getResources().getDrawable(R.drawable.red_dot);
		int markerWidth = marker.getIntrinsicWidth();
		int markerHeight = marker.getIntrinsicHeight();
		marker.setBounds(0, markerHeight, markerWidth, 0);
		ResourceProxy resourceProxy = new DefaultResourceProxyImpl(getApplicationContext());
		myItemizedOverlay = new MyItemizedOverlay(marker, resourceProxy, getApplicationContext());
		// Every recorded or replayed point is added to this one overlay.
		mapView.getOverlays().add(myItemizedOverlay);
		
		mapView.getController().setZoom(15);

		// Gives a title of day name, day, month and year, then hours and minutes joined by a
		// literal h. It is shown only in record mode.
		SimpleDateFormat sdfTitle = new SimpleDateFormat("E d MMMM yyyy - HH'h'mm");
		currentDateandTime = sdfTitle.format(new Date());
		TextView t =(TextView)findViewById(R.id.title_activity);
		
		String font="days-webfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		t.setTypeface(tf);
		
		
		t.setText("");
		Log.v("RESET TITLE=","===============");
		if (GPSrecordMode){
			t.setText(currentDateandTime);
			MainApp.log("RECORD");
			mlocManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
			// Asks for GPS fixes at most every 50 ms and only after at least 1 m of movement,
			// delivered to onLocationChanged.
			mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,50, 1, this);
		} else {
			// The title is the file name with "TrackReplay-" removed, so
			// "/sd/Tracks/TrackReplay-walk.txt" shows "walk.txt".
			String[] filenamesplit = externalStoragePrivateFilename.split("/");
			String filename = filenamesplit[filenamesplit.length-1];
			String filedate = filename.replace("TrackReplay-", "");
			t.setText(filedate);
			
				MainApp.log("DISPLAY");
				// readLine also ends a line at a lone "\r", which is the separator
				// onLocationChanged writes.
				try (BufferedReader reader = new BufferedReader(new FileReader(externalStoragePrivateFilename))) {
				String line = "";
				while ((line = reader.readLine()) != null) {
				   // Lines written by onLocationChanged look like " lat lng alt millis". Trimming
				   // drops the leading space, so the first two tokens are latitude and longitude
				   // and the rest are ignored. Each point re-centres the map, which ends centred
				   // on the last one.
				   String[] coordinates = line.trim().split("\\s+");  
				   GeoPoint myPoint = new GeoPoint(Double.parseDouble(coordinates[0]),Double.parseDouble(coordinates[1]));
				   myItemizedOverlay.addItem(myPoint,"myPoint","myPoint");
				   mapView.getController().setCenter(myPoint);
				}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
		
		}
	}
	
    @Override
    public void onResume() {
	    try {
	    	super.onResume();
	    }
	    catch(Exception e) { }
	    
	    // Redraws the map so points added in onStart or earlier fixes are shown.
	    mapView.invalidate();
	    
	    if (GPSrecordMode){
	    final ImageButton btn_pause = (ImageButton)findViewById(R.id.btn_pause);
		// Each press flips pauseState and swaps the icon between the pause and play images.
		btn_pause.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        try {
		        	if (pauseState) {
		        		pauseState = false;
		        		btn_pause.setImageResource(R.drawable.button_pause);
		        	} else {
		        		pauseState = true;
		        		btn_pause.setImageResource(R.drawable.button_play);
		        	}
				} catch (Exception e) {
				}
			}
		});
        
        final ImageButton btn_end = (ImageButton)findViewById(R.id.btn_end);
		btn_end.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        try {
		        	// Stops GPS updates but leaves the screen open. A return shows the track.
		        	if (mlocManager!=null) {
		        		mlocManager.removeUpdates(LocateActivity.this);
		        	}
		        	GPSrecordMode = false;
				} catch (Exception e) {
				}
			}
		});
	    }
		
		// Uploads the current track file by its path through HttpFileUpload. This button is wired
		// in both modes.
		final ImageButton btn_send = (ImageButton)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	HttpFileUpload hfu = new HttpFileUpload(LocateActivity.this, "http://track.example/upload.php", "ReplayTrack","my file description");
				hfu.execute(new String[] { externalStoragePrivateFilename });
			}
		});
		
		final ImageButton btn_home = (ImageButton)findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent intent = null;
		    	// Set before HomeActivity starts; both modes open the same screen.
		    	MainApp.isBackTransition = true;
		    	if (GPSrecordMode){
		    		intent = new Intent(LocateActivity.this, HomeActivity.class);
		    	} else {
		    		intent = new Intent(LocateActivity.this, HomeActivity.class);
		    	}
		    	startActivity(intent);
			}
		});

	    MainApp.log("LocateActivity onResume");
	}
    
    @Override
    public void onLocationChanged(Location loc) {
		// Fixes that arrive after the end button, or in display mode, are ignored.
		if (GPSrecordMode){
    	
		    // Log Output for record mode
			if (loc!=null && !pauseState) { // avoid null sample and pause step
				Double dbLat = loc.getLatitude();
	    		   String Lat = String.valueOf(dbLat);
	    		   Double dbLng = loc.getLongitude();
	    		   String Lng = String.valueOf(dbLng);
	    		   String Alt = String.valueOf(loc.getAltitude());
	    		   Toast.makeText(getBaseContext(),
	    				   "Location changed : Lat: " + Lat + " Lng: " + Lng + " Alt: " + Alt, 
	    				   Toast.LENGTH_SHORT).show();
	    		   // For example, 45.1, 5.7 and altitude 210.0 give " 45.1 5.7 210.0". The writes
	    		   // below add a space, the current time in ms and then "\r", forming one line
	    		   // that onStart reads back.
	    		   String coordinates = " "+Lat + " " +Lng + " " +Alt;
	    		   GeoPoint myPoint = new GeoPoint(dbLat,dbLng);
	    		   myItemizedOverlay.addItem(myPoint,"myPoint","myPoint");
	    		   mapView.getController().setCenter(myPoint);
	    		   mapView.invalidate();
			
		        // File output for record mode
			    FileOutputStream outputStream = null;
			    try {
			    	// The file is opened in append mode for each fix and closed after it, so the
			    	// first fix creates the file and no stream stays open between fixes.
			    	outputStream = new FileOutputStream(externalStoragePrivateFile, true);
			    } catch (FileNotFoundException e) {
				    e.printStackTrace();
				    Log.e("File not found", "");
				    // Without a stream this fix is dropped; the next fix tries again.
				    return;
			    }
			    try {
				long msTime = System.currentTimeMillis();
			    String StringMsTime = " "+String.valueOf(msTime);
				outputStream.write(coordinates.getBytes());
				outputStream.write(StringMsTime.getBytes());
			    Log.i("Write to OutputStream", "");
			    outputStream.write("\r".getBytes());
			    } catch (IOException e) {
				    e.printStackTrace();
				    Log.e("OutputStream write", "");
			    }
			    try {
			    	outputStream.close();
			    } catch (IOException e) {
				    e.printStackTrace();
				    Log.e("OutputStream closure", "");
			    }
			} else {
				// Reached for a null or paused fix. The warning appears only if the GPS provider
				// has no last known location.
				if (mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)==null){
					Toast.makeText(getApplicationContext(), "GPS OFF", Toast.LENGTH_SHORT).show();
				}
			}
		}
    }
	
    @Override
    public void onProviderDisabled(String provider) {
    Toast.makeText(getApplicationContext(), "GPS OFF", Toast.LENGTH_SHORT).show();
    Log.e("GPS","provider disabled "+provider);
    if (mlocManager!=null) {
        // Drops the listener and registers it again with the same 50 ms and 1 m limits.
        mlocManager.removeUpdates(LocateActivity.this);
    }
    mlocManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
    mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,50, 1, this);
    Toast.makeText(getApplicationContext(), "Trying to restart GPS", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onProviderEnabled(String provider) {
    Log.e("GPS","provider enabled "+provider);
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle statusExtras) {
    Log.v("GPS","status changed to "+provider+" ["+status+"]");
    }
    
    /**
     * The path, file and extras are read again from the intent in onStart, which also asks for GPS
     * updates again while recording.
     */
    @Override
    protected void onPause(){
    	super.onPause();
        if (mlocManager!=null) {
            mlocManager.removeUpdates(LocateActivity.this);
        }
    	externalStoragePrivateFilename = null;
    	externalStoragePrivateFile = null;
    	extras = null;
        MainApp.log("LocateActivity onPause");
    }

    @Override
    protected void onStop(){
    	super.onStop();
        MainApp.log("LocateActivity onStop");
    }

    /**
     * GPS updates are removed here, on pause, or by the end button.
     */
    @Override
    protected void onDestroy(){
    	super.onDestroy();
        if (mlocManager!=null) {
            mlocManager.removeUpdates(LocateActivity.this);
        }
        MainApp.log("LocateActivity onDestroy");
    }
}
