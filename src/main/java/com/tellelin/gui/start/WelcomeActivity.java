/*
 * Shows a welcome screen with two buttons. Continue calls MainApp.ready() and closes this screen.
 * Quit finishes the splash activity held in MainApp and ends the process.
 */
package com.tellelin.gui.start;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;

public class WelcomeActivity extends Activity {
	
    private View.OnClickListener btnNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainApp.ready();
        	finish();
        }
    };
    
    private View.OnClickListener btnQuitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           	// MainApp.splashActivity must be set before quit is pressed; the splash activity is
           	// finished first, and then System.exit stops the whole process.
           	MainApp.splashActivity.finish();
    		System.runFinalizersOnExit(true);
    		System.exit(0);
    		finish();
        }
    };
    
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	
        this.setContentView(R.layout.openmotion_start_welcome);
        
        TextView t = (TextView) findViewById(R.id.title);
        String title = getString(R.string.start_welcome_title);
        
        t.setText(title);
        
        ((Button) findViewById(R.id.btn_continue)).setOnClickListener(btnNextListener);
        ((Button) findViewById(R.id.btn_pref)).setOnClickListener(btnQuitListener);
        
        
    }
}
