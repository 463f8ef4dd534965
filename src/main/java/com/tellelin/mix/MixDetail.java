/*
 * Shows one event's detail screen. onCreate reads the id, category and swipe direction from the
 * launching Intent, loads the event and author row and the neighbouring ids from MixBDD, builds
 * the picture and mp3 URLs and starts the picture download. onResume then fills the title, date
 * and author views from those fields, so it relies on onCreate having set them. A horizontal fling
 * anywhere on screen reaches SwipeDetector through dispatchTouchEvent, which finishes this screen
 * and opens a new one for the neighbouring event. The play button drives a MediaPlayer through
 * loading, playing and pausing, and a Handler refreshes the seek bar once a second while it plays.
 */
package com.tellelin.mix;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.actu.ActuActivity;
import com.tellelin.gui.home.HomeActivity;

public class MixDetail extends Activity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	
	private ImageButton buttonPlayPause;
    private SeekBar seekBarProgress;
    public EditText editTextSongURL;
    
    
    private MediaPlayer mediaPlayer;
    /**
     * Set from getDuration on each click after the stream is prepared; the progress updater and
     * onTouch scale positions by it.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
 
    /**
     * Created on the main thread during construction, so the posted progress updates run on the UI
     * thread and may touch the seek bar.
     */
    private final Handler handler = new Handler();
    
	/**
	 * Neighbouring event ids from MixBDD.getNextEvent; SwipeDetector moves in a direction only
	 * when the matching id is non-null.
	 */
	private String prev_id;
	private String next_id;
	private String cat_event;
	private String id_sql;
	private GestureDetector gestureDetector;
	/**
	 * Only the value "prev" selects the backward animation; anything else plays the forward one.
	 */
	private String dir_event;
	private String author_txt;
	private String author_baseline;
	public String date_event_fr;
	public    String date_event;
	private String  pic_id;
	private String	author_name;
	private String mp3_id;
	private String pic;
	private String mp3;
	
	
	/**
	 * Turns a horizontal fling into navigation to the neighbouring event; every other gesture
	 * callback returns false or does nothing.
	 */
	public class SwipeDetector implements GestureDetector.OnGestureListener {
	    private static final int SWIPE_MAX_OFF_PATH = 250;
	    private static final int SWIPE_MIN_DISTANCE = 120;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	      @Override
	    public boolean onDown(MotionEvent arg0) {
	        return false;
	    }
	 
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        boolean result = false;
	        float diffY = e1.getY() - e2.getY();
	        // A fling that drifts more than 250 px vertically is treated as a scroll and dropped
	        // before any horizontal test.
	        if (Math.abs(diffY) > SWIPE_MAX_OFF_PATH) {
	            return false;
	        }
	        // A right-to-left fling means next: starting at x=500 and ending at x=340 moves 160 >
	        // 120 px, and a velocityX of -800 has magnitude 800 > 200, so next() runs.
	        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	if (next_id != null) {
	        		MainApp.log("Next =>" + next_id);
	                   next();
	        	}
	               // The fling counts as handled even without a neighbour, so dispatchTouchEvent
	               // still swallows it.
	               result = true;           
	        }
	        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	if (prev_id != null) {
	        		MainApp.log("Prev =>" + prev_id);

	                   prev();
	        	}
	               result = true;
	        }
	        return result;
	    }
	 
	    @Override
	    public void onLongPress(MotionEvent e) {
	       
	    }
	 
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        return false;
	    }
	 
	    @Override
	    public void onShowPress(MotionEvent e) {
	      
	    }
	 
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	        return false;
	    }
	    /**
	     * Relaunches this same activity for next_id, carrying the category along and "next" as
	     * dir_event so the new screen plays the forward animation.
	     */
	    public void next(){
	    	MainApp.log("next2");
        	try {
        		if (next_id != "") {
	   				Intent in = new Intent(MixDetail.this,MixDetail.class);
					MainApp.log("Next event=> " + next_id + "cat event" + cat_event);
					in.putExtra("id_event", next_id);
					in.putExtra("cat_event", cat_event);
					in.putExtra("dir_event", "next");
					// Finishing first removes this screen from the back stack, so Back does not
					// step through earlier events, and its onDestroy stops playback.
					finish();
					startActivity(in);
        		}
	    	} catch (Exception e) {
				// Any failure while building or starting the Intent is only logged, and the
				// current screen stays open.
				MainApp.log("next error => " + e);
			}
        	
        	
	    }
	    
	    /**
	     * Same as next() but with prev_id and "prev", which makes the new screen's onCreate pick
	     * the backward animation.
	     */
	    public void prev() {
	    	
	    	MainApp.log("Prev2");
        	try {
        		
        		if (prev_id != "") {
        			Intent in = new Intent(MixDetail.this,MixDetail.class);
					MainApp.log("Prev event=> " + prev_id + "cat event" + cat_event);
					in.putExtra("id_event", prev_id);
					in.putExtra("cat_event", cat_event);
					in.putExtra("dir_event", "prev");
					finish();
					startActivity(in);
        		}
        	} catch (Exception e) {
				MainApp.log("prev error => " + e);
			}
	    }
	    
	}
	

	
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gestureDetector = new GestureDetector(new SwipeDetector());
		 
		
		setContentView(R.layout.openmotion_mixdetail);
		
		// The extras must hold id_event, cat_event and dir_event; a missing bundle or a null
		// cat_event or dir_event throws a NullPointerException here or below.
		Bundle extra = getIntent().getExtras();
	    id_sql = extra.getString("id_event");
	    cat_event = extra.getString("cat_event");
	    dir_event = extra.getString("dir_event");
	
	    if (dir_event.equals("prev")){
	    	MainApp.log("Anim grow");
	    	overridePendingTransition(R.anim.incoming_back, R.anim.outgoing_back);
	    } else {
	    	overridePendingTransition(R.anim.incoming_forward, R.anim.outgoing_forward);
	    }
	    

		Cursor eventCursor ;
		MixBDD mix = new MixBDD(MixDetail.this);
		mix.open();
		
		
		// "mix" reads through getMixWithIdS; every other category, such as actu or home, goes
		// through getMixWithIdSActu.
		if (cat_event.equals("mix")) {
			eventCursor = mix.getMixWithIdS(id_sql);
		} else {
			 eventCursor = mix.getMixWithIdSActu(id_sql);
		}
	    
		
		 // Both neighbours are looked up with the same category, so swipes stay within the list
		 // the user came from.
		 next_id = mix.getNextEvent(id_sql, cat_event, "next");
		 prev_id = mix.getNextEvent(id_sql, cat_event, "prev");
		 
		 
		 
		

		 // Both cursors share the same columns: table_event's (date 2, pic 8, mp3 9), then
		 // table_author's (title 11, baseline 12, txt 14).
		 if (cat_event.equals("mix")) {
			 
			 // The query methods must return the cursor already on the event's row, because it is
			 // read here without being moved.
			 date_event = eventCursor.getString(2);
			 author_name = eventCursor.getString(11);
			 author_baseline = eventCursor.getString(12);
			 pic_id = eventCursor.getString(8);
			 
			 author_txt = eventCursor.getString(14);
			 
		} else {
			
			 date_event = eventCursor.getString(2);
			 author_name = eventCursor.getString(11);
			 author_baseline = eventCursor.getString(12);
			 pic_id = eventCursor.getString(8);
			 
			 author_txt = eventCursor.getString(14);
		}
		
		
		
		 author_txt = eventCursor.getString(14);
		if (cat_event.equals("mix")) {
			 // Only mix events get an mp3 URL; for other categories mp3 stays null, and onResume
			 // hides the player for actu and home.
			 mp3_id = eventCursor.getString(9);
			 // For an mp3_id of 42 this gives sync_urlbase + "upload/event/convert/42/42.mp3".
			 mp3 = MainApp.sync_urlbase +"upload/event/convert/" + mp3_id	+ "/" + mp3_id + ".mp3";
		}
		// The cursor and database close once every needed column has been copied into fields, so
		// later methods use only those fields.
		eventCursor.close();
		mix.close();
		 // For a pic_id of 7 this gives sync_urlbase + "dynamic/thumb/tn-7-640-640-c.jpg".
		 pic = MainApp.sync_urlbase +"dynamic/thumb/tn-" + pic_id	+ "-640-640-c.jpg";
		 
		
		
		// Caching in memory and on disc lets a screen reopened by swiping back reuse the picture
		// without downloading it again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		ImageView image_home = (ImageView)findViewById(R.id.test);

        String imageUrl = pic;
      
        // Loads in the background and fills the view when the image arrives, so onCreate does not
        // wait for it.
        ImageLoader.getInstance().displayImage(imageUrl, image_home, options);

		
		
		MainApp.log("cat : " + cat_event);
		MainApp.log("mp3 file : " + mp3);
		MainApp.log("pic file : " + pic);
		
		// Must come after setContentView, because it looks up the player views.
		initView();

		
	}
	
	
	/**
	 * Every touch goes to the gesture detector before any child view, so a swipe also works when
	 * it starts over the buttons or text.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
	    if (gestureDetector != null) {
	        if (gestureDetector.onTouchEvent(e)) {
	            // If the gestureDetector handles the event, a swipe has been
	            // executed and no more needs to be done.
	            return true;
	        }
	    }
	    return super.dispatchTouchEvent(e);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return gestureDetector.onTouchEvent(event);
	}
	
	
	private void initView() {
 
        buttonPlayPause = (ImageButton) findViewById(R.id.ButtonTestPlayPause);
        buttonPlayPause.setOnClickListener(this);
 
        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
        // A range of 0 to 99 makes progress a percentage of the song length.
        seekBarProgress.setMax(99); // It means 100% .0-99
        // Seeking is done in onTouch, not through a change listener.
        seekBarProgress.setOnTouchListener(this);
 
        // One player is created per screen; onDestroy stops and releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }
 
    /** Method which updates the SeekBar primary progress by current song playing position  */
    private void primarySeekBarProgressUpdater() {
        // At 45,000 ms into a 180,000 ms song this sets (45000/180000)*100 = 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Reschedules itself every second only while playing; after a pause or completion the
        // chain stops until the next click starts it again.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification,1000);
        }
    }
 
    @Override
    public void onClick(View v) {
        // The first click loads the stream, and onPrepared then plays it. Once the source is set,
        // setDataSource throws IllegalStateException and the click plays or pauses below.
        if(v.getId() == R.id.ButtonTestPlayPause){
            /** ImageButton onClick event handler. Method which start/pause mediaplayer playing */
        	try {
        	
        		mediaPlayer.setDataSource(this.mp3); // set the song URL as the mediaplayer data source
                mediaPlayer.prepareAsync(); // loads from the URL in the background, so the screen stays responsive
                buttonPlayPause.setEnabled(false); // until the stream is prepared or fails
                return;
            } catch (IllegalStateException e) {
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
 
            // The duration is only valid once the player has been prepared, which is why it is
            // read here and not on the first click.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
         
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                buttonPlayPause.setImageResource(R.drawable.button_pause);
            }else {
                mediaPlayer.pause();
                buttonPlayPause.setImageResource(R.drawable.button_play);
            }
         
            // After a start this begins the one-second refresh; after a pause it just records the
            // final position once.
            primarySeekBarProgressUpdater();
        }
        
    }

 
  
 
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.SeekBarTestPlay){
        /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if(mediaPlayer.isPlaying()){
                SeekBar sb = (SeekBar)v;
                // The length is divided first: 180,000 ms / 100 = 1,800 ms per step, so progress
                // 25 seeks to 45,000 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
            
        }
		// Returning false lets the SeekBar handle the touch itself and move its thumb.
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
        buttonPlayPause.setEnabled(true);
        onClick(buttonPlayPause); // the source is set now, so this starts playing
    }

    /**
     * The stream failed to load or play: back to idle, so that the next click loads it again.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        buttonPlayPause.setEnabled(true);
        buttonPlayPause.setImageResource(R.drawable.button_play);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the stream and frees the player whenever the screen goes away, including when a
    	// swipe finishes it for a neighbour.
    	mediaPlayer.stop();
    	handler.removeCallbacksAndMessages(null); // the progress updater reads the player
    	// Release follows stop, and the player must not be used after this.
    	mediaPlayer.release();
    }
    
    
	/**
	 * Fills the text views each time the screen resumes, using the fields set in onCreate and the
	 * Intent's category.
	 */
	@Override
	public void onResume() {
		try {
		super.onResume();
		} catch (Exception e) {
			
		}
		
		TextView t = ((TextView) findViewById(R.id.title_activity));
		String title = "";
		// player 
		View Mp3Player = findViewById(R.id.Mp3Player);
		Bundle extra = getIntent().getExtras();
	   	String cat_event = extra.getString("cat_event");
	   	
		// actu and home share the actu title and hide the player, mix keeps the player and uses
		// the mix title, and any other category leaves the title empty.
		if (cat_event.equals("actu")){
			title = getString(R.string.actu_title);
			Mp3Player.setVisibility(View.GONE);
		}
		
		if (cat_event.equals("home")){
			title = getString(R.string.actu_title);
			Mp3Player.setVisibility(View.GONE);
			
		}
		
		
		if (cat_event.equals("mix")){
			title = getString(R.string.mix_title);
			
			
		}
		
		t.setText(title);
	
		
		  // date
    	 String date_actuS[] = date_event.split("-");
     	// Reverses the first three dash-separated parts, so "a-b-c" becomes "c-b-a"; a value with
     	// fewer than three parts throws ArrayIndexOutOfBoundsException.
     	String date_event_fr = date_actuS[2] + "-" + date_actuS[1] + "-" + date_actuS[0];
		TextView date_eventV = (TextView) findViewById(R.id.event_date);
		date_eventV.setText(date_event_fr);
		
		// author name
		TextView author_name_view = (TextView) findViewById(R.id.author_name);
		author_name_view.setText(author_name);

		
		// author_baseline	
		TextView author_baseline_view = (TextView) findViewById(R.id.author_baseline_view);
		// The baseline and the text are stored as HTML and are rendered as styled text, not shown
		// as raw markup.
		author_baseline_view.setText(Html.fromHtml(author_baseline));
		
		// author_txt
		
		TextView author_txt_view = (TextView) findViewById(R.id.author_txt_view);
		author_txt_view.setText(Html.fromHtml(author_txt));
		
		String font = "days-webfont.ttf";
		// Loaded from the assets on every resume and applied only to the title, author name and
		// date.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		
		t.setTypeface(tf);
		author_name_view.setTypeface(tf);
		date_eventV.setTypeface(tf);
		
		 // home
		ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
		// Opens the list for the current category after setting MainApp.isBackTransition; this
		// screen is not finished, so it stays below the list on the back stack.
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					MainApp.isBackTransition = true;
					Bundle extra = getIntent().getExtras();
					String cat_event = extra.getString("cat_event");
					
					
					if (cat_event.equals("actu")){
						Intent in = new Intent(MixDetail.this, ActuActivity.class);
						startActivity(in);
					}
					
					if (cat_event.equals("mix")){
						Intent in = new Intent(MixDetail.this, MixActivity.class);
						startActivity(in);
					}
					
					if (cat_event.equals("home")){
						Intent in = new Intent(MixDetail.this, HomeActivity.class);
						startActivity(in);
					}
				} catch (Exception e) {
				
				}
				
				
			}
		});
		
		
	}



	 

	
	
}
