/*
 * Shows the synchronisation layout and stores the running screen in MainApp's static
 * synchroActivity field, where other code can reach it.
 */
package com.tellelin.gui.start;

import android.app.Activity;
import android.os.Bundle;

import com.tellelin.R;
import com.tellelin.app.MainApp;

public class SynchroActivity extends Activity {

	
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	
        this.setContentView(R.layout.openmotion_start_synchro);
        MainApp.synchroActivity = this;
    	
    }
    
}
