/*
 * Starts the app: it initialises MainApp, shows a spinning loading image and opens an analytics
 * session. When a network is available, it rebuilds the local database from one server JSON
 * document and then opens HomeActivity; without a network it sends the user to NetWaitActivity
 * instead. The rebuild runs in BigCalcul, where onPreExecute deletes the old database file,
 * doInBackground drops and refills six tables, and onPostExecute starts the home screen on the UI
 * thread.
 */
package com.tellelin.gui.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tellelin.R;
import com.tellelin.app.AppService;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.gui.home.HomeListViewAdapter;
import com.tellelin.mix.MixBDD;
import com.tellelin.sqlite.Actu;
import com.tellelin.sqlite.Author;
import com.tellelin.sqlite.Config;
import com.tellelin.sqlite.Itinerary;
import com.tellelin.sqlite.Poi;
import com.tellelin.sqlite.Step;
import com.tellelin.util.JSONParser;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;




public class SplashActivity extends Activity {

	
	/**
	 * Used only to record exceptions thrown from onPause.
	 */
	private  static final Logger logger = Logger.getLogger(SplashActivity.class.getName());
	HomeListViewAdapter adapter;
	private ProgressBar mProgressBar;
	Animation.AnimationListener listener;
	ImageView my_image;

	
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private ProgressDialog mProgressDialog;

    GoogleAnalyticsTracker tracker;

	public static AppService service;


    
	
    @Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.main);
		// MainApp is initialised with this activity before its log and its sync base URL are used
		// below.
		MainApp.init(this);
			
		MainApp.log("ROCKS");
		
		mProgressBar = (ProgressBar) findViewById(R.id.pBAsync);
	
		tracker = GoogleAnalyticsTracker.getInstance();



		// Calls load_animations again whenever an animation this listener is attached to ends, so
		// the spin starts over.
		listener = new Animation.AnimationListener()
	    {
	        @Override
	        public void onAnimationEnd(Animation animation)
	        {
	            load_animations();
	        }
	        @Override
	        public void onAnimationRepeat(Animation animation) {}
	        @Override
	        public void onAnimationStart(Animation animation) {}
	    };
	    
		my_image = (ImageView) findViewById(R.id.splash_loading);
	    load_animations();
		

    	// Starts an analytics session bound to this activity and records a view of the home
    	// screen.
    	tracker.startNewSession("UA-XXXXXXXX-X", this);
    	tracker.trackPageView("/HomeScreen");

	
		
		boolean update_force = true;

		
		MainApp.log("Splash");
		BigCalcul calcul = new BigCalcul();
		
		if (update_force == true) {
	        // With a network, the sync task runs and opens the home screen when it finishes;
	        // without one, NetWaitActivity takes over and starts this screen again after a
	        // successful ping.
	        if (isOnline() == true ) {
	        	calcul.execute();
	    	}
	    	else {
	    	   
				Intent intent = new Intent(this, NetWaitActivity.class);
	   			startActivity(intent);
	    	} 
		}
		else {
		    
			
			Intent intent = new Intent(this, HomeActivity.class);
    		startActivity(intent);
		}

		
    }

	
	void load_animations() {
		// One full turn, from 0 to 359 degrees about the image centre, every 1500 ms at constant
		// speed; a repeat count of 100 gives 101 turns, about 151.5 seconds of spinning.
		RotateAnimation rotateAnimation = new RotateAnimation(0,359, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1500);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(100); 
		my_image.startAnimation(rotateAnimation);
	}
    
    

	
    private class BigCalcul extends AsyncTask<Void, Integer, Void> {
    	


		@Override
		protected void onPreExecute() {
	            super.onPreExecute();

	    	    // Runs on the UI thread before the worker starts, so the replay.db file is deleted
	    	    // before doInBackground opens MixBDD.
	    	    File database = getDatabasePath("replay.db");
	    	    database.delete();
	      }
	    @Override
	            protected void onProgressUpdate(Integer... values) {
	                    super.onProgressUpdate(values);

	            }  
    	
    
	    @Override
    	protected Void doInBackground(Void... arg0) {
    		
            MixBDD MixBdd = new MixBDD(getApplicationContext());
            MixBdd.open();

            // All six tables are dropped before the download starts, so each table afterwards
            // holds only what its section below inserts.
            MixBdd.dropTable("table_event");
            MixBdd.dropTable("table_author");
            MixBdd.dropTable("table_config");
            MixBdd.dropTable("table_poi");
            MixBdd.dropTable("table_step");
            MixBdd.dropTable("table_itinerary");

            String url_json;
            url_json = MainApp.sync_urlbase+"modules/gabarit/smartphone/android_actu/android_replay.php" ;

            

        	JSONParser jParser_mix = new JSONParser();
        	// A single request returns every section; the same object is read six times, under the
        	// keys event, author, config, poi, step and itineraire.
        	JSONObject json_mix = jParser_mix.getJSONFromUrl(url_json);
        	JSONArray mix = null;

            
            // Each section has its own try block, so a JSONException such as a missing key stops
            // only that section at the failing entry; rows inserted before it stay, and the later
            // sections still run.
            try {
		    	mix = json_mix.getJSONArray("event");
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_event = c.getString("id");	
					String cat_event = c.getString("c");	
					String date_event = c.getString("d");	
					String author_event = c.getString("a_i");
					String favorite_event = c.getString("fav");	
					String title_event = c.getString("t");
					String texte_event = c.getString("txt");
					String location_id_event = c.getString("location_id");
					String picture_event = c.getString("pic");
					String mp3_event = c.getString("m");
					
					// The strings are passed to the Actu constructor in the order they were read,
					// so that order must match the constructor's parameters.
					Actu new_actu = new Actu(id_event,cat_event,date_event,author_event,favorite_event,title_event,texte_event,location_id_event, picture_event, mp3_event);
					MixBdd.insertActu(new_actu);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }
		    

            try {
		    	mix = json_mix.getJSONArray("author");
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_author = c.getString("id");	
					String title_author = c.getString("t");
					String baseline_author = c.getString("b");
					String pic_author = c.getString("p");
					String txt_author = c.getString("txt");
					// The "l" value is read as an int; a positive value such as 40 goes to
					// publishProgress, while zero or a negative value sends nothing.
					int loading = c.getInt("l");
					
					Author new_author = new Author(id_author,title_author,baseline_author,pic_author,txt_author);
					MixBdd.insertAuthor(new_author);
					
				    if (loading > 0) publishProgress(loading);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }

            try {
            	
		    	mix = json_mix.getJSONArray("config");
		    	
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_config = c.getString("id");	
					String type_config = c.getString("type");
					String title_config = c.getString("t");
					String value_config = c.getString("v");

					// Config entries of type "img" only log their download URL; every entry, image
					// or not, is stored with its raw value.
					if (type_config.equals("img")) {
						String url = "http://content-server.example/upload/android/"+value_config;
						
						MainApp.log("dl =>"+url);
						
					}

						
					Config new_config = new Config(id_config,type_config,title_config,value_config);
					MixBdd.insertConfig(new_config);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }
		    
		    
            try {
		    	mix = json_mix.getJSONArray("poi");
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_poi = c.getString("id");	
					String title_poi = c.getString("t");
					// Latitude and longitude are stored as the raw strings read from the JSON.
					String lat_poi = c.getString("la");
					String lon_poi = c.getString("lo");
					String cat_poi = c.getString("c");
					String txt_poi = c.getString("txt");
					String address_poi = c.getString("ad");
					String cp_poi = c.getString("cp");
					String city_poi = c.getString("ct");
					String tel_poi = c.getString("tel");
					String fax_poi = c.getString("fax");
					String pic_poi = c.getString("pic");
					String url_poi = c.getString("url");
					
					Poi new_poi = new Poi(id_poi,title_poi,lat_poi,lon_poi,cat_poi,txt_poi,address_poi,cp_poi,city_poi,tel_poi,fax_poi,pic_poi,url_poi);
					MixBdd.insertPoi(new_poi);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }

            try {
		    	mix = json_mix.getJSONArray("step");
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_step = c.getString("id");	
					// Besides the same fields a poi has, each step stores the "iti_id" value read
					// from its entry.
					String iti_id_step = c.getString("iti_id");
					String title_step = c.getString("t");
					String lat_step = c.getString("la");
					String lon_step = c.getString("lo");
					String cat_step = c.getString("c");
					String txt_step = c.getString("txt");
					String address_step = c.getString("ad");
					String cp_step = c.getString("cp");
					String city_step = c.getString("ct");
					String tel_step = c.getString("tel");
					String fax_step = c.getString("fax");
					String pic_step = c.getString("pic");
					String url_step = c.getString("url");
					
					Step new_step = new Step(id_step,iti_id_step,title_step,lat_step,lon_step,cat_step,txt_step,address_step,cp_step,city_step,tel_step,fax_step,pic_step,url_step);
					MixBdd.insertStep(new_step);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }

            try {
		    	// This section is read under the key "itineraire", and its text comes from "text"
		    	// rather than the "txt" key the other sections use.
		    	mix = json_mix.getJSONArray("itineraire");
				for (int i = 0; i < mix.length(); i++) {
					JSONObject c = mix.getJSONObject(i);
					String id_iti = c.getString("id");	
					String title_iti = c.getString("t");
					String txt_iti = c.getString("text");
					String datetime_iti = c.getString("d");
					String pic_iti = "";
					
					Itinerary new_iti = new Itinerary(id_iti,title_iti,txt_iti,datetime_iti,pic_iti);
					MixBdd.insertItinerary(new_iti);
				}
		    } catch (JSONException e) {
				e.printStackTrace();
			} finally {
		        System.out.println("bye");
		    }
                
    		// Reached after all six sections, because each one catches its own JSONException; the
    		// database is then closed before the home screen starts.
    		MixBdd.close();

            return null;
    	}
    
	    @Override
    	protected void onPostExecute(Void result) {
	       	// Runs on the UI thread after doInBackground returns, so HomeActivity opens only once
	       	// the tables are refilled; the splash screen itself is not finished.
	       	Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
    		startActivity(intent);
    	}
    
    }
    
	
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Having no active network gives null and therefore false; a network that is still
        // connecting already counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	
	@Override
    public void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
			// An exception from super.onPause() is logged at SEVERE and then swallowed.
			logger.log(Level.SEVERE,"",e);
		}
	}
	@Override
    public void onResume() {
		super.onResume();
	}



}
