/*
 * Shows one event read from the local database. onCreate loads the event's fields and the ids of
 * its neighbours in the same category, requests a thumbnail and builds an audio player. onResume
 * then fills the title, date and text views and wires the POI, map and home buttons. A horizontal
 * fling replaces this screen with a new instance for the next or previous event, passing on the
 * category and a direction that picks the transition animation. The play button takes the player
 * from set-source through async prepare to play or pause, and a Handler loop moves the seek bar
 * each second while playback runs.
 */
package com.tellelin.gui.actu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.gui.map.PoiDetail;
import com.tellelin.gui.map.PoiMap;
import com.tellelin.mix.MixBDD;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own listener for the play button, the seek bar and every MediaPlayer
 * callback, so all of them share the fields below.
 */
public class ActuDetail extends Activity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
private GestureDetector gestureDetector; 
/**
 * Event id from the "id_event" extra. next_id and prev_id are the neighbour ids MixBDD returns for
 * cat_event; a null one blocks the fling, an empty one makes next() or prev() do nothing.
 */
private String id_sql;
private String next_id;
private String prev_id;
    
/**
 * Seconds since the epoch, as a string read from column 2; onResume multiplies it by 1000 to build
 * a Date.
 */
public String date_event;
private String event_id;
private String event_name;
private String event_text;
private String event_poi;
private String event_location_name;
private String event_location_address;
private String event_location_lat;
private String event_location_long;
private String event_pic_id;
private String event_pic;
private String event_mp3_id;
private String cat_event;
/**
 * The value "prev" selects the backward animation and any other value the forward one; it is also
 * forwarded to PoiDetail and PoiMap.
 */
private String dir_event;
/**
 * Stream URL built in onCreate and handed to setDataSource on the first play tap.
 */
private String mp3;
public String date_event_fr;
public EditText editTextSongURL;
private ImageButton buttonPlayPause;
private SeekBar seekBarProgress;

private MediaPlayer mediaPlayer;
private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class

/**
 * Created while the activity is built on the main thread, so the progress Runnables it posts run
 * there and may touch the seek bar.
 */
private final Handler handler = new Handler();

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // The detector is fed from dispatchTouchEvent, so flings are seen even when they start over
    // child views.
    gestureDetector = new GestureDetector(new SwipeDetector());
    setContentView(R.layout.openmotion_actudetail);
    
    Bundle extras = getIntent().getExtras();
    id_sql = extras.getString("id_event");
    event_id = id_sql;   
    cat_event = extras.getString("cat_event");
    dir_event = extras.getString("dir_event");
    if (dir_event.equals("prev")){
    	MainApp.log("Anim grow");
    	overridePendingTransition(R.anim.incoming_back, R.anim.outgoing_back);
    	}
    else{
    	overridePendingTransition(R.anim.incoming_forward, R.anim.outgoing_forward);

    	}
    
    
    
    
    MixBDD actuBdd = new MixBDD(this);
	actuBdd.open();
	// Column positions below depend on the query in getEventWithItsPoi; the cursor is read at its
	// current row without moving it.
	Cursor eventCursor = actuBdd.getEventWithItsPoi(id_sql);
	
	// Both neighbour ids are fetched while the database is still open, before the close below.
	next_id = actuBdd.getNextEvent(id_sql,cat_event,"next");
	prev_id =actuBdd.getNextEvent(id_sql,cat_event,"prev");
	date_event = eventCursor.getString(2);
	event_name = eventCursor.getString(4);
	event_text = eventCursor.getString(6);
	event_poi = eventCursor.getString(7);
	event_pic_id = eventCursor.getString(8);
	event_mp3_id = eventCursor.getString(9);
	event_location_name = eventCursor.getString(11);
	event_location_address = eventCursor.getString(16) + " " + eventCursor.getString(17);
	// Latitude and longitude stay strings and are forwarded unchanged to PoiMap.
	event_location_lat = eventCursor.getString(12);
	event_location_long= eventCursor.getString(13);
	eventCursor.close();
	actuBdd.close();
	// The mp3 id serves as both folder and file name: for id 42 the URL ends in
	// upload/event/convert/42/42.mp3.
	mp3 = MainApp.sync_urlbase +"upload/event/convert/"+event_mp3_id+"/"+event_mp3_id+".mp3";
	
	ImageView image = (ImageView)findViewById(R.id.test);
	  // For picture id 7 the path is dynamic/thumb/tn-7-200-200-c.png under sync_urlbase.
	  event_pic = MainApp.sync_urlbase + "dynamic/thumb/tn-"+event_pic_id+"-200-200-c.png";
	  String imageUrl = event_pic;
	// Cache the thumbnail in memory and on disc
	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	        .cacheInMemory()
	        .cacheOnDisc()
	        .build();
	// displayImage returns at once and fills the ImageView when the image arrives.
	ImageLoader.getInstance().displayImage(imageUrl, image, defaultOptions);
	
    MainApp.log("cat : "+cat_event);
   
    MainApp.log("event_text : "+event_text);
    MainApp.log("event_location_name : "+event_location_name);
	
    MainApp.log("event_location_address : "+event_location_address);
    MainApp.log("event_pic file : "+event_pic);
    MainApp.log("mp3 file : "+mp3);
    
    
    
    // Runs last, after setContentView, because it looks up the play button and seek bar; it only
    // wires the player, and loading waits for the first tap.
    initView();
    
}

//*** swipe
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
    // Each touch goes to the gesture detector first. When it reports a handled fling the event
    // stops here; otherwise normal dispatch to the views continues.
    if (gestureDetector != null) {
        if ( gestureDetector.onTouchEvent( ev ) )
        	return true;
    }
    return super.dispatchTouchEvent( ev );
    }
  
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }
    
/**
 * Inner, non-static class, so it can read next_id, prev_id and cat_event and finish the enclosing
 * activity.
 */
public class SwipeDetector implements GestureDetector.OnGestureListener {
    
    /**
     * Limits in pixels and pixels per second: a fling counts only if it moves more than 120
     * horizontally, faster than 200, with no more than 250 of vertical drift.
     */
    private static final int SWIPE_MIN_DISTANCE = 120; 
    private static final int SWIPE_MAX_OFF_PATH = 250; 
    private static final int SWIPE_THRESHOLD_VELOCITY = 200; 
    
     /**
      * Returning false lets the down event go on to the views, so buttons still get their taps
      * while the detector tracks the gesture.
      */
     @Override public boolean onDown(MotionEvent e) { return false; }
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2,
           float velocityX, float velocityY) {
    boolean result = false; 
    // Too much vertical travel is not a swipe: a drag from y 100 to y 400 gives diffY -300, whose
    // size exceeds 250, so it is ignored.
    float diffY = e1.getY() - e2.getY(); 
    if (Math.abs(diffY) > SWIPE_MAX_OFF_PATH) { 
                       return result; 
                       }
    // A leftward move goes to the next event: start x 400 and end x 200 gives 200 > 120. A
    // rightward move goes to the previous event.
    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
                       { 
                       if(next_id != null){
                    	   MainApp.log("Next =>"+next_id);
                       next(); 
                       }
                       // Set even when there is no neighbour, so the fling is still consumed and
                       // not passed on to the views.
                       result = true; 
                       } 
    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
                       { 
                       if(prev_id != null){
                    	   MainApp.log("Prev =>"+prev_id);

                       prev(); 
                       }
                       result = true; 
                       }
    return result; 
    }

    
    @Override public void onLongPress(MotionEvent e) {}
    
     @Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
         return false; }
        @Override  public void onShowPress(MotionEvent e) {} @Override public boolean onSingleTapUp(MotionEvent e) { return false; }
        /**
         * Starts a new ActuDetail for next_id with the same category and direction "next". This
         * one finishes first, so swipes replace the screen rather than stacking it. Any exception
         * is only logged.
         */
        public void next() { MainApp.log("next2");
        try {
        	if (!"".equals(next_id)) {

        		Intent in = new Intent(ActuDetail.this,ActuDetail.class);

        		MainApp.log("Next event=> " + next_id+"cat event"+cat_event);
        		in.putExtra("id_event",next_id);
        		in.putExtra("cat_event",cat_event);
        		in.putExtra("dir_event","next");
        		
        		
        		ActuDetail.this.finish();
                ActuDetail.this.startActivity(in);
        	}
        } catch (Exception e) {
        	MainApp.log("next error => " + e);
        }
        
        } 
        /**
         * Mirror of next() for prev_id; the "prev" direction makes the new screen play the
         * backward animation.
         */
        public void prev() {
        	MainApp.log("Prev2");
        try {
        	if (!"".equals(prev_id)) {
        		Intent in = new Intent(ActuDetail.this,ActuDetail.class);
        		MainApp.log("Prev event=> " + prev_id+"cat event"+cat_event);
        		in.putExtra("id_event",prev_id);
        		in.putExtra("cat_event",cat_event);
        		in.putExtra("dir_event","prev");
        		ActuDetail.this.finish();
                ActuDetail.this.startActivity(in);
        	}
        } catch (Exception e) {
        	MainApp.log("prev error => " + e);
        }
        
        
        }

    }
//***fin swip

/** Method which initiates the view and sets up media player and its listeners */

private void initView() {

buttonPlayPause = (ImageButton)findViewById(R.id.ButtonTestPlayPause);
buttonPlayPause.setOnClickListener(this);

seekBarProgress = (SeekBar)findViewById(R.id.SeekBarTestPlay);
seekBarProgress.setMax(99); // It means 100% .0-99
seekBarProgress.setOnTouchListener(this); 

// The player starts idle with no source; the first play tap sets one.
mediaPlayer = new MediaPlayer();
mediaPlayer.setOnBufferingUpdateListener(this);
mediaPlayer.setOnCompletionListener(this);
mediaPlayer.setOnPreparedListener(this);
mediaPlayer.setOnErrorListener(this);
}

/** Method which updates the SeekBar primary progress by current song playing position*/
private void primarySeekBarProgressUpdater() {
// For position 30000 ms in a 120000 ms file this gives 0.25 * 100 = 25.
seekBarProgress.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
// While playing, a Runnable calls this method again after 1000 ms, so the loop ends by itself once
// playback pauses or completes.
if (mediaPlayer.isPlaying()) {
Runnable notification = new Runnable() {
@Override
public void run() {
	primarySeekBarProgressUpdater();
}
};
handler.postDelayed(notification,1000);
}
}

@Override
public void onClick(View v) {
// Only the play button is routed here; the POI, map and home buttons get their own listeners in
// onResume.
if(v.getId() == R.id.ButtonTestPlayPause){
/** ImageButton onClick event handler. Method which start/pause mediaplayer playing */
try {
// The first tap loads the stream, and onPrepared then plays it. Once the source is set,
// setDataSource throws IllegalStateException and the tap plays or pauses below.
mediaPlayer.setDataSource(mp3); // setup song URL to mediaplayer data source
mediaPlayer.prepareAsync(); // loads from the URL in the background, so the screen stays responsive
buttonPlayPause.setEnabled(false); // until the stream is prepared or fails
return;
} catch (IllegalStateException e) {
} catch (Exception e) {
// Any other failure to set the source is printed and ends the tap without playing.
e.printStackTrace();
return;
}

mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

// A playing player pauses and shows the play icon; a prepared or paused one starts and shows the
// pause icon.
if(!mediaPlayer.isPlaying()){
mediaPlayer.start();
buttonPlayPause.setImageResource(R.drawable.button_pause);
}else {
mediaPlayer.pause();
buttonPlayPause.setImageResource(R.drawable.button_play);
}

// Starts the progress loop; after a pause it only sets the position once, since isPlaying is then
// false.
primarySeekBarProgressUpdater();
}

}

@Override
public boolean onTouch(View v, MotionEvent event) {
if(v.getId() == R.id.SeekBarTestPlay){
/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
if(mediaPlayer.isPlaying()){
SeekBar sb = (SeekBar)v;
// For a 180000 ms file at progress 40: 180000 / 100 = 1800, and 1800 * 40 = 72000 ms. The integer
// division comes first, so up to 99 ms of the length is dropped.
int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
mediaPlayer.seekTo(playPositionInMillisecconds);
}
}
// Returning false lets the SeekBar process the touch itself and move its thumb.
return false;
}

@Override
public void onCompletion(MediaPlayer mp) {
/** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
buttonPlayPause.setImageResource(R.drawable.button_play);
}

@Override
public void onBufferingUpdate(MediaPlayer mp, int percent) {
/** Method which updates the SeekBar secondary progress by current song loading from URL position*/
seekBarProgress.setSecondaryProgress(percent);
}

@Override
public void onPrepared(MediaPlayer mp) {
// The button was disabled in onClick for as long as prepareAsync runs.
buttonPlayPause.setEnabled(true);
onClick(buttonPlayPause); // the source is set now, so this starts playing
}

@Override
public boolean onError(MediaPlayer mp, int what, int extra) {
/** The stream failed to load or play: back to idle, so that the next tap loads it again */
mp.reset();
buttonPlayPause.setEnabled(true);
buttonPlayPause.setImageResource(R.drawable.button_play);
// Returning true marks the error as handled, so MediaPlayer does not go on to call onCompletion.
return true;
}

@Override
protected void onDestroy() {
    super.onDestroy();
    mediaPlayer.stop();
    handler.removeCallbacksAndMessages(null); // the progress updater reads the player
    // release frees the player's resources; nothing uses it after onDestroy.
    mediaPlayer.release();

}

/**
 * Fills the views each time the activity comes to the front, using fields set in onCreate; the
 * category is read again from the launching Intent.
 */
@Override
public void onResume() 
{
	try
	{
		// Exceptions from super.onResume are swallowed so that the view setup below still runs.
		super.onResume();
	}
	catch(Exception e)
	{

	}
	TextView titleView = (TextView) findViewById(R.id.title_activity);
	String title = "";
	View Mp3Player = findViewById(R.id.Mp3Player); 
	Bundle extras = getIntent().getExtras();
    String cat_event = extras.getString("cat_event");

	// "actu" and "home" both show the news title and hide the player. "mix" keeps the player
	// visible under its own title. Any other category leaves the title empty.
	if(cat_event.equals("actu"))
	{
		title = getString(R.string.actu_title);
		Mp3Player.setVisibility(View.GONE);

	} 
	if(cat_event.equals("home"))
	{
		title = getString(R.string.actu_title);
		Mp3Player.setVisibility(View.GONE);
		
	}
	if(cat_event.equals("mix"))
	{
		title = getString(R.string.mix_title);

	}
	titleView.setText(title);
    // Seconds to milliseconds: 1370000000 becomes 1370000000000. The pattern is formatted in the
    // device's default locale and time zone.
    Date resultdate = new Date(Long.parseLong(date_event)*1000);
	SimpleDateFormat sdf_fr = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
	String date_event_fr = sdf_fr.format(resultdate);
	
	TextView date_eventV;
	date_eventV= (TextView) findViewById(R.id.event_date);
	date_eventV.setText(date_event_fr);
	
	// The font is loaded from assets on every resume and applied to the title and date.
	String font = "NewsGothicStd-Bold.ttf";
	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
	titleView.setTypeface(tf);
	try{
		// Each text field is guarded on its own: the string "null" is skipped and any exception
		// leaves that view unchanged, so one bad field does not stop the rest.
		if(!"null".equals(event_name)){
		TextView event_name_view;
		event_name_view= (TextView) findViewById(R.id.event_name);
		// Fields may carry HTML markup, which fromHtml turns into styled text.
		event_name_view.setText(Html.fromHtml(event_name));
		}
	}catch(Exception ex)
	{}
	try{
		if(!"null".equals(event_location_name)){
		TextView location_name_view;
		location_name_view= (TextView) findViewById(R.id.location_name);
		location_name_view.setText(Html.fromHtml(event_location_name));
		}
	}catch(Exception ex)
	{}
	try{
		if(!"null".equals(event_location_address)){
		TextView location_address_view;
		location_address_view= (TextView) findViewById(R.id.location_address);
		location_address_view.setText(Html.fromHtml(event_location_address));
		}
	}catch(Exception ex)
	{}
	try{
		if(!"null".equals(event_text)){
		TextView event_txt_view;
		event_txt_view= (TextView) findViewById(R.id.event_txt_view);
		event_txt_view.setText(Html.fromHtml(event_text));
		}
	}catch(Exception ex)
	{}
	
	
	// PoiDetail and PoiMap both receive the event id, POI id, category and direction; the map also
	// gets the coordinates.
	Button PoiButton = (Button) findViewById(R.id.button_poi);
	PoiButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent intent = new Intent(ActuDetail.this,PoiDetail.class);
        	intent.putExtra("cur_event", event_id);
            intent.putExtra("cur_poi", event_poi);
            intent.putExtra("cat_event",cat_event);
            intent.putExtra("dir_event", dir_event);
        	ActuDetail.this.startActivity(intent);
        	
        }
    });
	ImageButton btn_map = (ImageButton) findViewById(R.id.btn_map);
    btn_map.setOnClickListener(new View.OnClickListener() {
       
        @Override
        public void onClick(View v) {
        	   Intent intent = new Intent(ActuDetail.this,PoiMap.class);
               intent.putExtra("cur_event", event_id);
               intent.putExtra("cur_poi", event_poi);
               intent.putExtra("cat_event",cat_event);
               intent.putExtra("dir_event", dir_event);
               intent.putExtra("event_location_lat",event_location_lat);
               intent.putExtra("event_location_long",event_location_long);
               ActuDetail.this.startActivity(intent);
            }

      });
    
	date_eventV.setTypeface(tf);

	ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
    btn_home.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        try {
            // Only "actu" and "home" start a screen here; any other category does nothing. This
            // screen is not finished, so it stays on the back stack.
            MainApp.isBackTransition = true;
        	Intent i;
        	Bundle extras = getIntent().getExtras();
            String cat_event = extras.getString("cat_event");
            if(cat_event.equals("actu"))
        	{

            i = new Intent(ActuDetail.this, ActuActivity.class);
            i.putExtra("cur_event", event_id);
            startActivity(i);
        	}
            if(cat_event.equals("home"))
        	{

            i = new Intent( ActuDetail.this, HomeActivity.class); 
            startActivity(i);
            }
        } catch(Exception e) {
        }
        }
    });
}
}
