/*
 * Lists news items. onCreate fills a ListView with MixBDD's actu rows through ActuListViewAdapter.
 * Tapping a row opens ActuDetail with the id read from that row's id_event TextView, plus fixed
 * category and direction extras. onResume resets STOP, sets the title font and wires the home
 * button. CUR_EVENT and STOP are static, so they hold their last values across all instances.
 */
package com.tellelin.gui.actu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.mix.MixBDD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class ActuActivity extends Activity {

    public static final String KEY_CAT = "cat";
    /**
     * Set from the cur_event extra each time onCreate runs.
     */
    static String CUR_EVENT=null;
    /**
     * Static, shared by every instance; reset to 0 on each resume.
     */
    public static int STOP=0;
    ListView list;
    JSONArray contacts = null;
    ActuListViewAdapter adapter;

    static final String KEY_ID = "id";
    static final String KEY_DATE = "date";
    static final String KEY_TITLE = "title";
    static final Date date2 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.actu_main);


        list = (ListView) findViewById(R.id.menu_listview);

        // getExtras returns null when the intent has no extras, and the next line then throws. The
        // launching intent must therefore carry cur_event.
        Bundle extra = getIntent().getExtras();
        CUR_EVENT=extra.getString("cur_event");

        MixBDD mixBdd = new MixBDD(this);
        mixBdd.open();

        // On récupère le contenu de la table ACTU de la BDD
        ArrayList<HashMap<String, String>> MixList = mixBdd.getActuList();
        // The adapter keeps the list of HashMaps, so closing the database afterwards does not
        // empty it.
        adapter = new ActuListViewAdapter(this , MixList);
        list.setAdapter( adapter );

        mixBdd.close();

        // get today's date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        // The yyyy-MM-dd pattern gives a ten-character date in the device's default time zone.
        String today = sdf.format(myDate);

        MainApp.log("aujourdhui : " + today);

        try {
            sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent in = new Intent(ActuActivity.this, ActuDetail.class);
                // The id is read from the tapped row's view, so the adapter must put each item's
                // id into id_event.
                TextView id_event = (TextView) view.findViewById(R.id.id_event);


                MainApp.log("ID event=> " + id_event.getText().toString());


                in.putExtra("id_event", id_event.getText().toString());
                // Every tap sends the same category and direction to ActuDetail; only id_event
                // varies.
                in.putExtra("cat_event", "actu");
                in.putExtra("dir_event", "next");
                startActivity(in);

            }
        });


    }



    @Override
    public void onResume() {
        // Setup continues even if super.onResume throws.
        try { super.onResume();}catch(Exception e){};
        STOP=0;

        TextView t =(TextView)findViewById(R.id.title_activity);
        String title = getString(R.string.actu_title);
        t.setText( title);
        String font  = "days-webfont.ttf";
        Typeface tf  = Typeface.createFromAsset(getAssets(), "fonts/" + font);
        t.setTypeface( tf );


        // button back :/ revenir à la page home
        ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Any exception while starting HomeActivity is ignored, and the tap then does
                // nothing.
                try{
                    MainApp.isBackTransition=true;
                    Intent intent = new Intent(ActuActivity.this, HomeActivity.class);
                    startActivity(intent);
                } catch (Exception e) {};
            }
        });


        MainApp.log("ActuActivity start");
    }



}
