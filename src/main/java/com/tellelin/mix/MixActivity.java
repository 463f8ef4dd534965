package com.tellelin.mix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelin.R;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Lists the mixes stored in the local database. Tapping a row opens MixDetail for that mix.
 */
public class MixActivity extends Activity{

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    JSONArray contacts = null;

    static final String KEY_ID = "id";
    static final String KEY_PIC = "pic";
    static final String KEY_TITLE = "title";
    static final String KEY_DATE = "date";

    ListView list;
    MixListViewAdapter adapter;

    private static final String TAG_ID = "id_sql";
    private static final String TAG_TITLE = "title";
    private static final String TAG_DATE = "date";
    private static final String TAG_SUBTITLE = "subtitle";
    private static final String TAG_MP3 = "mp3";


    @Override
    public void onCreate(Bundle savedInstanceState) {	// à la creation de l'activite ==> chargement des elem dans la liste

        super.onCreate(savedInstanceState);

        setContentView(R.layout.actu_main);
        list = (ListView) findViewById(R.id.menu_listview);	// list des cliquables de l'ecran

        // gestion Base de donnees
        MixBDD mixBdd = new MixBDD(this);
        // The database is open only while the list is read. The adapter keeps the returned list of
        // maps, so it needs no open connection after close().
        mixBdd.open();

        ArrayList<HashMap<String, String>> MixList = mixBdd.getMixList();

        adapter=new MixListViewAdapter(this, MixList);	// this en re'f'ce a l'appelant .. l'activite en cours
        list.setAdapter(adapter);

        mixBdd.close();

        // Dp quand on clique sur un des elements, on veut declencher l'affichage du detail associe
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mix id is read from the row's id_event view, so the adapter has to put the
                // id there.
                Intent in = new Intent(MixActivity.this,MixDetail.class);

                // reperer identifiant du mix clique
                String id_event = ((TextView) view.findViewById(R.id.id_event)).getText().toString();
                MainApp.log("ID event=> "+id_event);

                // Besides the id, MixDetail always receives the fixed values mix and next.
                in.putExtra("id_event", id_event);
                in.putExtra("cat_event", "mix");
                in.putExtra("dir_event", "next");

                startActivity(in);
            }
        });
        // fin click listener
    } // fin onCreate

    @Override
    public void onResume() {
        // Any exception from super.onResume is dropped, so the title, font and home button are
        // still set up.
        try {
            super.onResume();
        } catch (Exception e){

        };

        TextView t = (TextView) findViewById(R.id.title_activity);
        String title = getString(R.string.mix_title);
        t.setText(title);
        String font = "days-webfont.ttf";

        // The font is loaded again on every resume. If fonts/days-webfont.ttf is missing from the
        // assets, this throws.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+font);
        t.setTypeface(tf);

        // declarer le bouton home
        ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);

        // listener si j'appuie sur bouton home => retour ecran accueil
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The flag is set before HomeActivity is started, so it is already true when
                    // that screen comes up.
                    MainApp.isBackTransition = true;
                    Intent intent = new Intent(MixActivity.this, HomeActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                }
            }
        }); // fin du listener

        MainApp.log("ActuActivity start");
    }

}
