/*
 * Home screen that does all its wiring in onResume, so it is rebuilt each time the screen returns.
 * It configures the shared ImageLoader and fills a grid from MixBDD.getActuList() through
 * HomeListViewAdapter. Taps on the first four grid positions open ActuActivity, ItineraryActivity,
 * MapActivity and TracksActivity. A bundled font styles the slogan and the new-track button, which
 * builds a timestamped path under a Tracks directory on external storage and hands it to
 * LocateActivity. Back is swallowed, and the one handled menu item calls MainApp.quit().
 */
package com.tellelin.gui.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tellelin.R;
import com.tellelin.app.GenericActivity;
import com.tellelin.app.MainApp;
import com.tellelin.gui.actu.ActuActivity;
import com.tellelin.gui.itinerary.ItineraryActivity;
import com.tellelin.gui.map.MapActivity;
import com.tellelin.gui.map.MyItemizedOverlay;
import com.tellelin.gui.tracks.LocateActivity;
import com.tellelin.gui.tracks.TracksActivity;
import com.tellelin.mix.MixBDD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.osmdroid.views.overlay.MyLocationOverlay;

public class HomeActivity extends GenericActivity
{

	
	public static final String KEY_TITLE = "title";
	public static final String KEY_PIC = "pic";
	public static final String KEY_ID = "id";
	
	private String actu_title;
	private String pic;
	private String id_actu;
	private String pic_id;
	TextView titre;
	GridView gridView;
	ListView list;

	
	
	MyItemizedOverlay myItemizedOverlay = null;
	MyLocationOverlay myLocationOverlay = null;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.openmotion_home_map);
		MainApp.log("HOME Create START");
	}
	
	/**
	 * Returning true is what makes Android show the menu inflated from R.menu.menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) 
	{      
		MenuInflater blowup = getMenuInflater();
		blowup.inflate(R.menu.menu, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only R.id.icontext acts, but every item, handled or not, is reported as consumed by
		// returning true.
		switch(item.getItemId()) 
		{
			
	    	case R.id.icontext:
	    		MainApp.quit();
	    		break;
			
		}
		return true;	
	}
	// Back button press
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Consuming Back keeps it from finishing the home screen; every other key falls through to
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    { 
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		
		// An exception from super.onResume() is dropped so the image loader, grid and buttons
		// below are still set up.
		try{super.onResume();} catch(Exception e){}


		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is configured on every resume: memory-cached images are limited to 480x800,
		// three threads download at NORM_PRIORITY - 1 (5 - 1 = 4), and only one size per image is
		// kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .memoryCacheExtraOptions(480, 800)
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 1)
        .denyCacheImageMultipleSizesInMemory()
        .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 20 * 1000)) // connectTimeout (5 s), readTimeout (20 s)
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
        .enableLogging()
        .build();
		
		imageLoader.init(config);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Any exception from opening the database, querying or binding the grid is swallowed, and
		// the font and button setup after the catch still runs.
		try
		{
	        MixBDD mixBdd = new MixBDD(this);
			mixBdd.open();
			
			ArrayList<HashMap<String, String>> MixList = mixBdd.getActuList();
			
			gridView = (GridView) findViewById(R.id.gridView1);


			// Instance of ImageAdapter Class
			gridView.setAdapter(new HomeListViewAdapter(this,MixList ));

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			    {
			        // Routing depends only on the tapped position, not on the row data: positions
			        // 0 to 3 open fixed screens and any higher position does nothing.
			        switch (position)
			        {
			                case 0:
			                    Intent in = new Intent(HomeActivity.this, ActuActivity.class);
			                    // The empty cur_event extra gives the target a non-null extras
			                    // Bundle; ItineraryActivity calls getString on
			                    // getIntent().getExtras() directly and would throw if the intent
			                    // had no extras.
			                    in.putExtra("cur_event", "");
								startActivity(in);
			                    break;
			                case 1:
			                    in = new Intent(HomeActivity.this, ItineraryActivity.class);
			                    in.putExtra("cur_event", "");
			                	startActivity(in);
			                    break;

			                case 2:
			                	in = new Intent(HomeActivity.this, MapActivity.class);
			                	startActivity(in);
			                    break;

			                case 3:
			                    in = new Intent(HomeActivity.this, TracksActivity.class);
			                    startActivity(in);
			                    break;
			        }

			    }
			});

			mixBdd.close();
        } catch(Exception e) {}

		String font="days-webfont.ttf";
		
		
		// The font comes from assets/fonts/days-webfont.ttf; this call is outside the try, so a
		// failure here is not swallowed.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		
		TextView t2= (TextView) findViewById(R.id.home_slogan);
		t2.setTypeface(tf);
		
		Button NvParcours=(Button)findViewById(R.id.button_nv_parcours);
		NvParcours.setTypeface(tf);
		
		NvParcours.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v)
			{
				// Quoted h and m are literals, so the stamp is the unpadded day, two-digit month
				// and four-digit year, then hours, minutes and seconds separated by h and m; two
				// taps within one second produce the same name.
				SimpleDateFormat sdf2 = new SimpleDateFormat("-d-MM-yyyy-HH'h'mm'm'ss");
				String fileTimestamp = sdf2.format(new Date());
				String toFilename = "TrackReplay"+fileTimestamp;
				
				File sdCard = Environment.getExternalStorageDirectory();
				File trackDirectory = new File(sdCard + "/Tracks");
				trackDirectory.mkdirs();
				
				
				Intent in = new Intent(HomeActivity.this, LocateActivity.class);
				// Only a path string is passed, made of the Tracks directory, TrackReplay and the
				// stamp with no extension; no file is created here.
				in.putExtra("externalStoragePrivateFilenameIntent",trackDirectory + "/"+toFilename);
				startActivity(in);
				
			}
		});
		
		
	}

}
