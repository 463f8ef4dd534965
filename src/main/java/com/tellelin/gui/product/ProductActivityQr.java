/*
 * Shows the image whose URL arrives in the "id_qr" extra, caching it in memory and on disk. The
 * Back key is blocked, so the only way out on screen is the home button, which opens HomeActivity.
 */
package com.tellelin.gui.product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;

public class ProductActivityQr extends Activity {


    private ProgressBar mProgressBar;
    private String pic_qr_url;
    private ImageView imageView;
    
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	this.setContentView(R.layout.openmotion_productqr);
	MainApp.log("Product Activity QR");

   
    // The extras and "id_qr" are used without checks; a null URL is handed to the image loader as
    // it is.
    Bundle extras = getIntent().getExtras();
    String id_qr = extras.getString("id_qr");
    
    MainApp.log("QR ==>"+id_qr);
		MainApp.log("Imageview");

		ImageView img = (ImageView)findViewById(R.id.icon);
	
		String imageUrl = id_qr;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		     .cacheInMemory()
		     .cacheOnDisc()
		     .build();
	
		  ImageLoader.getInstance().displayImage(imageUrl, img,options);
   
    
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the Back key so pressing it does nothing; every other key falls
    // through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
    }
    return super.onKeyDown(keyCode, event);
}

@Override
public void onPause() {
	try {
		super.onPause();
	} catch (Exception e) {
	}
	
}

@Override
public void onResume () {
	super.onResume();
	

	// The listener is reattached on every resume; setOnClickListener replaces any previous
	// listener, so listeners do not accumulate.
	ImageButton btn_home = (ImageButton) this.findViewById(R.id.btn_home);
	btn_home.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// This screen is not finished, so it stays beneath HomeActivity; exceptions in the
				// handler are discarded.
				MainApp.isBackTransition = true;
				Intent homeActivity = new Intent(ProductActivityQr.this, HomeActivity.class);
				startActivity(homeActivity);
		} catch (Exception e) {
		}
		}
	});
	
}
}
