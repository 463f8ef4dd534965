/*
 * Shows the about screen. onCreate reads the about text from the config row with id 2 in MixBDD
 * and renders it as HTML. onResume sets the title font and wires the home, website and map
 * buttons, and it hides the help button. The listeners are set again on every resume and replace
 * the earlier ones.
 */
package com.tellelin.gui.about;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.gui.map.MapActivity;
import com.tellelin.mix.MixBDD;

public class AboutActivity extends Activity {

    public String cat_event;

    private String author_baseline;
    private String about_txt;
    private String pic;
    private String mp3;
    private String author_name;
    private String pic_id;
    private String mp3_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.openmotion_about);



        MixBDD mixBdd = new MixBDD(this);
        mixBdd.open();

        // Get data info at id 2 : About description
        Cursor configCursor = mixBdd.getConfigWithIdS(2);

        // Reads column 3 without moving the cursor. getConfigWithIdS must therefore return it
        // already positioned on a row, or getString throws.
        about_txt = configCursor.getString(3);

        // The HTML text is shown in the view with id author_name.
        TextView about_txtV = (TextView) findViewById(R.id.author_name);
        about_txtV.setText(Html.fromHtml(about_txt));


        // Closed only after the string has been copied out; the database is closed last.
        configCursor.close();
        mixBdd.close();
    }

    @Override
    public void onResume() {
        try { super.onResume(); }catch(Exception e) { }

        // About / Title
        TextView t =(TextView)findViewById(R.id.title_activity);
        String title = getString(R.string.about_title);
        String font  = "days-webfont.ttf";
        // The font asset is read from fonts/ again on every resume.
        Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/" + font);
        t.setText( title );
        t.setTypeface( tf );

        // Button Home : Go to Home
        ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shared flag in MainApp, set before HomeActivity is started.
                MainApp.isBackTransition=true;
                Intent intent = new Intent(AboutActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });


        // button website : open the website in a browser
        Button btn_website = (Button) findViewById(R.id.button_website);
        btn_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://www.festival.example/";
                Uri uriUrl = Uri.parse(url);
                // ACTION_VIEW with an http URI lets the system choose a browser. If no app handles
                // it, startActivity throws ActivityNotFoundException.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);


            }
        });


        // button map : Go to map
        Button btn_map = (Button) findViewById(R.id.button_map);
        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, MapActivity.class);
                startActivity(intent);
            }
        });


        // Button Help : Not available
        ((ImageButton) findViewById(R.id.btn_help)).setVisibility(View.INVISIBLE);

        MainApp.log("ActuActivity start");
    }



}
