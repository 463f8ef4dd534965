/*
 * Defines the SQLite schema for the app's local store as six tables of TEXT-typed columns (events,
 * authors, config, points of interest, steps and itineraries) and builds them through
 * SQLiteOpenHelper. The column-name constants are spliced into CREATE TABLE strings. onCreate runs
 * each statement separately, and onUpgrade drops the event table before rerunning onCreate.
 * Several constants in different tables hold the same string, such as "id", "title" and "pic", so
 * a column name is only unique within its own table.
 */
package com.tellelin.mix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellelin.app.MainApp;

public class BaseSqlLite extends SQLiteOpenHelper{
    private static final String TABLE_EVENT = "table_event";
    private static final String COL_ID ="id";
    private static final String COL_PIC ="pic";
    private static final String COL_URL_PIC ="pic";
    private static final String COL_CAT ="cat";
    private static final String COL_DATE ="date";
    private static final String COL_AUTHOR ="author_id";
    private static final String COL_TITLE ="title";
    private static final String COL_ID_CONFIG = "id";
    private static final String COL_TYPE_CONFIG = "type";
    private static final String COL_TITLE_CONFIG = "title";
    private static final String COL_VALUE_CONFIG = "value";
    private static final String COL_TXT ="texte";
    private static final String COL_LOCID ="location_id";
    private static final String COL_MP3 ="mp3";
    private static final String COL_FAV ="fav";

    private static final String TABLE_STEP = "table_step";
    private static final String COL_ID_STEP ="id";
    private static final String COL_PIC_STEP ="pic";
    private static final String COL_URL_STEP ="url";
    private static final String COL_TITLE_STEP = "title";
    private static final String COL_ADDRESS_STEP = "address";
    private static final String COL_TEXT_STEP = "text";
    private static final String COL_CAT_STEP = "cat";
    private static final String COL_TEL_STEP = "tel";
    private static final String COL_FAX_STEP = "fax";
    private static final String COL_CP_STEP = "cp";
    private static final String COL_CITY_STEP = "city";
    private static final String COL_LAT_STEP = "lat";
    private static final String COL_LON_STEP = "lon";
    /**
     * Holds the id of the itinerary a step belongs to as plain TEXT; no foreign key is declared,
     * so nothing in the schema ties this value to a row of table_itinerary.
     */
    private static final String COL_ITI_ID_STEP = "itineraire_id";

    private static final String TABLE_ITI = "table_itinerary";
    private static final String COL_ID_ITI = "id";
    private static final String COL_TITLE_ITI = "title";
    private static final String COL_TEXT_ITI = "text";
    private static final String COL_DATETIME_ITI = "datetime";

    private static final String TABLE_POI = "table_poi";
    private static final String COL_ID_POI = "id";
    private static final String COL_TITLE_POI ="title";
    private static final String COL_LAT_POI ="lat";
    private static final String COL_LON_POI ="lon";
    private static final String COL_CAT_POI ="cat";
    private static final String COL_TEXT_POI ="text";
    private static final String COL_ADDRESS_POI ="address";
    private static final String COL_CP_POI ="cp";
    private static final String COL_CITY_POI ="city";
    private static final String COL_TEL_POI ="tel";
    private static final String COL_FAX_POI ="fax";
    private static final String COL_PIC_POI ="pic";
    private static final String COL_URL_POI ="url";

    private static final String TABLE_AUTHOR = "table_author";
    /**
     * The author key column is named id_author rather than id, unlike the other tables.
     */
    private static final String COL_ID_AUTHOR = "id_author";
    private static final String COL_TITLE_AUTHOR = "title";
    private static final String COL_BASELINE_AUTHOR = "baseline";
    private static final String COL_PIC_AUTHOR = "pic";
    private static final String COL_TXT_AUTHOR = "txt";

    /**
     * The config table's columns come from the *_CONFIG constants declared among the event ones
     * above.
     */
    private static final String TABLE_CONFIG = "table_config";

    /**
     * In the event table, id, cat, author_id and mp3 are NOT NULL, so an insert that leaves any of
     * them out fails. date is declared DATE, which SQLite maps to NUMERIC affinity; a date string
     * that doesn't parse as a number is kept as text.
     */
    private static final String CREATE_BDD_EVENT = "CREATE TABLE " + TABLE_EVENT + " ("
        +COL_ID +" TEXT NOT NULL, "+COL_CAT +" TEXT NOT NULL, "+ COL_DATE + " DATE, "+COL_AUTHOR+" TEXT NOT NULL, "
        + COL_TITLE + " TEXT, "+ COL_FAV + " TEXT, "+ COL_TXT + " TEXT, "+ COL_LOCID + " TEXT, "+ COL_PIC + " TEXT, "+ COL_MP3 + " TEXT NOT NULL);";

    /**
     * The itinerary's picture column is built from the event constant COL_PIC, so it is named
     * "pic".
     */
    private static final String CREATE_BDD_ITI ="CREATE TABLE " + TABLE_ITI + " ("
        + COL_ID_ITI + " TEXT, " + COL_TITLE_ITI + " TEXT, " + COL_TEXT_ITI + " TEXT, "+ COL_DATETIME_ITI + " TEXT, " + COL_PIC +" TEXT);";

    private static final String CREATE_BDD_CONFIG ="CREATE TABLE " + TABLE_CONFIG + " ("
            + COL_ID_CONFIG + " TEXT, " + COL_TYPE_CONFIG+ " TEXT, " +COL_TITLE_CONFIG + " TEXT, " + COL_VALUE_CONFIG+ " TEXT);";

    private static final String CREATE_BDD_AUTHOR = "CREATE TABLE " + TABLE_AUTHOR + " ("
            + COL_ID_AUTHOR + " TEXT, " + COL_TITLE_AUTHOR + " TEXT, " + COL_BASELINE_AUTHOR+ " TEXT, " +COL_PIC_AUTHOR +" TEXT, "+ COL_TXT_AUTHOR +" TEXT);";

    /**
     * lat and lon are stored as TEXT, so readers get strings back and must parse them to numbers
     * themselves.
     */
    private static final String CREATE_BDD_POI = "CREATE TABLE " + TABLE_POI + " ("
            + COL_ID_POI + " TEXT, " + COL_TITLE_POI + " TEXT, " + COL_LAT_POI + " TEXT, " + COL_LON_POI + " TEXT, " +COL_CAT_POI + " TEXT, "
            + COL_TEXT_POI + " TEXT, " + COL_ADDRESS_POI + " TEXT, " + COL_CP_POI + " TEXT, " + COL_CITY_POI +" TEXT, "+ COL_TEL_POI +" TEXT, " +
            COL_FAX_POI  + " TEXT, "+ COL_PIC_POI  + " TEXT, "+ COL_URL_POI +" TEXT);";

    /**
     * The step table has the POI columns plus itineraire_id, in a different order; code that reads
     * cursor columns by index must follow this order.
     */
    private static final String CREATE_BDD_STEP = "CREATE TABLE " + TABLE_STEP + " ("
            + COL_ID_STEP + " TEXT, " + COL_ITI_ID_STEP + " TEXT, " + COL_TITLE_STEP + " TEXT, " + COL_LAT_STEP + " TEXT, " +COL_LON_STEP + " TEXT, "
            + COL_CAT_STEP + " TEXT, " + COL_TEXT_STEP + " TEXT, " + COL_ADDRESS_STEP + " TEXT, " + COL_CP_STEP +" TEXT, "+ COL_CITY_STEP +" TEXT, " +
            COL_TEL_STEP  + " TEXT, "+ COL_FAX_STEP  + " TEXT, "+  COL_PIC_STEP  + " TEXT, "+ COL_URL_STEP +" TEXT);";

    /**
     * name is the database file name and version the schema version; SQLiteOpenHelper calls
     * onUpgrade when the stored version is lower than this one.
     */
    public BaseSqlLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Each CREATE runs in its own try, so a failing statement (for example, one whose table
        // already exists) is logged and the remaining tables are still created.
        try{
            db.execSQL(CREATE_BDD_EVENT);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_EVENT);
        }
        try{
            db.execSQL(CREATE_BDD_AUTHOR);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_AUTHOR);
        }
        try{
            db.execSQL(CREATE_BDD_CONFIG);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_CONFIG);
        }

        try{
            db.execSQL(CREATE_BDD_POI);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_POI);
        }

        try{
            db.execSQL(CREATE_BDD_STEP);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_STEP);
        }

        try{
            db.execSQL(CREATE_BDD_ITI);
        } catch (Exception e){
            MainApp.log("Pb creation DB : "+CREATE_BDD_ITI);
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Only the event table is dropped. onCreate then recreates it, while the other CREATE
        // statements fail on their existing tables and are caught and logged, so those tables keep
        // their rows across an upgrade.
        db.execSQL("DROP TABLE " + TABLE_EVENT + ";");
        onCreate(db);
    }

    /**
     * Closes the given handle; taking the database as a parameter makes this an overload, not an
     * override, of the helper's no-argument close().
     */
    public void close(SQLiteDatabase db){
        db.close();
    }
}
