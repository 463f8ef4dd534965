/*
 * Displays a product QR image in one of two ways. When the intent's "id_qr" extra is a URL, that
 * image is loaded straight into the icon view. When it is "no", a background task fetches the
 * product list from the server and opens ProductActivityQr once per product. The task shares only
 * mProgressBar with the activity and pushes progress to it from the worker.
 */
package com.tellelin.gui.product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.mix.MixBDD;
import com.tellelin.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends Activity {


    private ProgressBar mProgressBar;
    private String pic_qr_url;
    private ImageView imageView;
    
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private ProgressDialog mProgressDialog;

@Override
public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	this.setContentView(R.layout.openmotion_product);
	MainApp.log("Product Activity");
	mProgressBar = (ProgressBar) findViewById(R.id.pBAsync);
	
	
	MainApp.log("Splash");
	BigCalcul calcul = new BigCalcul();
	
    Bundle extras = getIntent().getExtras();
    String id_qr = extras.getString("id_qr");
    
    // The extra must be present, because equals is called on it; a missing "id_qr" throws here.
    if (id_qr.equals("no")) {
		MainApp.log("Async");
    	
    	calcul.execute();
    }
    else {
		MainApp.log("Imageview");
		ImageView img = (ImageView)findViewById(R.id.icon);
	
		String imageUrl = id_qr;
		// Images are cached both in memory and on disk, so a repeated URL can be shown without
		// downloading it again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		     .cacheInMemory()
		     .cacheOnDisc()
		     .build();
	
		  ImageLoader.getInstance().displayImage(imageUrl, img,options);
   
    }
}


/**
 * Runs the network fetch off the UI thread; published progress values arrive back on the UI thread
 * in onProgressUpdate.
 */
private class BigCalcul extends AsyncTask<Void, Integer, Void> {


@Override
protected void onPreExecute() {
        super.onPreExecute();
        
  }
@Override
        protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                // Only the first published value is used; the loop below always publishes 100,
                // which fills a bar that has the default maximum.
                mProgressBar.setProgress(values[0]);

        }  


@Override
protected Void doInBackground(Void... arg0) {
	
    MixBDD MixBdd = new MixBDD(getApplicationContext());
    MixBdd.open();

    String url_json;
    url_json = "http://content-server.example/modules/gabarit/smartphone/android_actu/qrcode.php" ;
    
    

	JSONParser jParser_mix = new JSONParser();
	JSONObject json_mix = jParser_mix.getJSONFromUrl(url_json);
	JSONArray mix = null;
	
    
    // A JSONException, such as a missing "product" array or an entry without "id" or "pic", ends
    // the loop at that entry; products handled earlier have already started their screens.
    try {
    	mix = json_mix.getJSONArray("product");
    	

		for (int i = 0; i < mix.length(); i++) {
			JSONObject c = mix.getJSONObject(i);
			c.getString("id");	
			String pic_qr = c.getString("pic");	
			// Each QR screen receives the fixed host prefix followed by the product's "pic" value
			// as its image URL.
			String pic_qr_url = "http://image-host.example/"+pic_qr;
		
			MainApp.log("QRcode => "+pic_qr);
		    publishProgress(100);
		    
			Intent in = new Intent(ProductActivity.this, ProductActivityQr.class);
			in.putExtra("id_qr", pic_qr_url);
			startActivity(in);

		}
    } catch (JSONException e) {
		e.printStackTrace();
	} finally {
        System.out.println("bye");
    }
    
    
    
	MixBdd.close();
	

    return null;
}

@Override
protected void onPostExecute(Void result) {

	MainApp.log("Ok on boucle");
    
}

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

	
}
}
