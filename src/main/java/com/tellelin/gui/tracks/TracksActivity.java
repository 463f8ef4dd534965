/*
 * Lists the saved track files in the Tracks folder on external storage and opens one in
 * LocateActivity when it is tapped. The list is rebuilt on every onResume, so files recorded in
 * the meantime appear. A home button returns to HomeActivity.
 */
package com.tellelin.gui.tracks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;

import java.io.File;

public class TracksActivity extends Activity {
	
	TracksListViewAdapter adapter;
	ListView list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.openmotion_tracks_main);
	}
	
	@Override
    public void onResume() {
		try {
			super.onResume();
			list=(ListView)findViewById(R.id.menu_listview);
			File sdCard = Environment.getExternalStorageDirectory();
			File trackDirectory = new File (sdCard +"/Tracks");
			// listFiles gives null when the folder is missing or unreadable, and the adapter then
			// reports zero rows. Rows follow the order listFiles returns, with no sorting.
			File TracksList[] = trackDirectory.listFiles();
			
			adapter=new TracksListViewAdapter(this, TracksList);
			list.setAdapter(adapter);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				// The file name is read back from the row's title, set by TracksListViewAdapter,
				// and joined to the folder. A title "walk.txt" sends ".../Tracks/walk.txt", which
				// LocateActivity opens in display mode if the file exists.
				TextView id_view = (TextView)view.findViewById(R.id.title);
				String id_file=id_view.getText().toString();
				File sdCard = Environment.getExternalStorageDirectory();
				File trackDirectory = new File (sdCard +"/Tracks");
				Intent in = new Intent(TracksActivity.this, LocateActivity.class);
				in.putExtra("externalStoragePrivateFilenameIntent", trackDirectory+"/"+ id_file);
				MainApp.log("Display Map of=> "+id_file);
				startActivity(in);
			}
		
			});
			
			TextView t =(TextView)findViewById(R.id.title_activity);
			String title=getString(R.string.liste_parcours_title);
			t.setText(title);
			String font="days-webfont.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font);
			t.setTypeface(tf);
			
			final ImageButton btn_home = (ImageButton)findViewById(R.id.btn_home);
			btn_home.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					try {
						MainApp.isBackTransition = true;
						Intent intent = new Intent(TracksActivity.this, HomeActivity.class);
				    	startActivity(intent);
					} catch (Exception e) { }
			    }
			});
			
		} catch (Exception e) { }
		MainApp.log("TracksActivity onResume");
	}
}
