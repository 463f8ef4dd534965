/*
 * Waits for network access. The continue button pings the server and opens SplashActivity only
 * when that request succeeds. A second button opens the system wireless settings so the user can
 * connect.
 */
package com.tellelin.gui.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tellelin.R;
import com.tellelin.app.HttpAsync;
import com.tellelin.app.MainApp;

public class NetWaitActivity extends Activity {
    private View.OnClickListener btnNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HttpAsync http = new HttpAsync() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(NetWaitActivity.this, SplashActivity.class);
                    startActivity(intent);
                }
            };
            // The ping address is built from MainApp's shared base URL.
            http.request(MainApp.sync_urlbase+"modules/gabarit/smartphone/android_actu/ping.php");
        }
    };
    
    private View.OnClickListener btnPrefListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NetWaitActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    };
    
    @Override
    public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	        
        this.setContentView(R.layout.openmotion_start_net_wait);
        
        Button btnNext = (Button) findViewById(R.id.btn_continue);
        btnNext.setOnClickListener(btnNextListener);
        
        Button btnPref = (Button) findViewById(R.id.btn_pref);
        btnPref.setOnClickListener(btnPrefListener);
        
        // One attempt runs immediately on creation; the listener never reads its view argument, so
        // passing null works.
        btnNextListener.onClick(null);
        
        ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
        // The help button from the shared layout is hidden on this screen.
        btnHelp.setVisibility(View.INVISIBLE);
    }
}
