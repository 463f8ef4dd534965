package com.tellelin.mix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tellelin.app.MainApp;
import com.tellelin.sqlite.Actu;
import com.tellelin.sqlite.Author;
import com.tellelin.sqlite.Config;
import com.tellelin.sqlite.Itinerary;
import com.tellelin.sqlite.Poi;
import com.tellelin.sqlite.Step;

import java.util.ArrayList;
import java.util.HashMap;

public class MixBDD {

	//Pas oublier d'incrémenter le numéro de version lorsque vous changez de structure de base de données :
	private static final int VERSION_BDD = 1;

	//Le nom du fichier qui représente notre base :
	private static final String NOM_BDD = "replay.db";

	//Les différentes variables pour nommer les différents éléments afin d'éviter les
	//erreurs de syntaxe :
	private static final String TABLE_EVENT = "table_event";
	private static final String COL_ID_EVENT = "id";
	private static final String COL_LOCID_EVENT = "location_id";
	private static final String COL_CAT_EVENT = "cat";
	private static final String COL_DATE_EVENT = "date";
	private static final String COL_FAV_EVENT = "fav";
	private static final String COL_AUTHOR_EVENT = "author_id";
	private static final String COL_TITLE_EVENT = "title";
	private static final String COL_TXT_EVENT = "texte";
	private static final String COL_MP3_EVENT = "mp3";
	private static final String COL_PIC_EVENT = "pic";

	private static final String TABLE_AUTHOR = "table_author";
	/**
	 * This has to stay different from "id": the joined queries filter on an unqualified id, which
	 * only resolves to table_event.id while table_author has no column of that name.
	 */
	private static final String COL_ID_AUTHOR = "id_author";
	/**
	 * These share their names with table_event's title and pic columns, so in the joined cursors
	 * only positional indexes tell the two apart.
	 */
	private static final String COL_TITLE_AUTHOR = "title";
	private static final String COL_BASELINE_AUTHOR = "baseline";
	private static final String COL_PIC_AUTHOR = "pic";
	private static final String COL_TXT_AUTHOR = "txt";


	private static final String TABLE_CONFIG = "table_config";
	private static final String COL_ID_CONFIG = "id";
	private static final String COL_TYPE_CONFIG = "type";
	private static final String COL_TITLE_CONFIG = "title";
	private static final String COL_VALUE_CONFIG = "value";

	
	private static final String TABLE_POI = "table_poi";
	private static final String COL_ID_POI = "id";
	private static final String COL_TITLE_POI = "title";
	private static final String COL_LAT_POI = "lat";
	private static final String COL_LON_POI = "lon";
	private static final String COL_CAT_POI = "cat";
	private static final String COL_TEXT_POI = "text";
	private static final String COL_ADDRESS_POI = "address";
	private static final String COL_CP_POI = "cp";
	private static final String COL_CITY_POI = "city";
	private static final String COL_TEL_POI = "tel";
	private static final String COL_FAX_POI = "fax";
	private static final String COL_PIC_POI = "pic";

	private static final String TABLE_STEP = "table_step";
	private static final String COL_ID_STEP = "id";
	private static final String COL_ITI_ID_STEP = "itineraire_id";
	private static final String COL_TITLE_STEP = "title";
	private static final String COL_LAT_STEP = "lat";
	private static final String COL_LON_STEP = "lon";
	private static final String COL_CAT_STEP = "cat";
	private static final String COL_TEXT_STEP = "text";
	private static final String COL_ADDRESS_STEP = "address";
	private static final String COL_CP_STEP = "cp";
	private static final String COL_CITY_STEP = "city";
	private static final String COL_TEL_STEP = "tel";
	private static final String COL_FAX_STEP = "fax";
	private static final String COL_PIC_STEP = "pic";
	private static final String COL_URL_STEP = "url";

	
	private static final String TABLE_ITI = "table_itinerary";
	private static final String COL_ID_ITI = "id";
	private static final String COL_TITLE_ITI = "title";
	private static final String COL_TEXT_ITI = "text";
	private static final String COL_PIC_ITI = "pic";
	private static final String COL_DATETIME_ITI = "datetime";

	

	
	private SQLiteDatabase bdd;

	private BaseSqlLite maBaseSQLite; //notre gestionnaire du fichier SQL
public MixBDD(Context context){
	//On crée la BDD et sa table
	maBaseSQLite = new BaseSqlLite(context, NOM_BDD, null, VERSION_BDD);
}

/**
 * This must run before any other method, since bdd is only assigned here and stays null until
 * then. close() has the same precondition.
 */
public void open(){
		//on ouvre la BDD en écriture
		bdd = maBaseSQLite.getWritableDatabase();
		}

	public void close(){
		//on ferme l'accès à la BDD
		bdd.close();
		}

	public SQLiteDatabase getBDD(){
		return bdd;
		}
	
	// supprime toutes les lignes de la table
	public int dropTable(String mytbl)
		{
		int res=0;
		try
		{ res = bdd.delete(mytbl, null, null);}
		catch (SQLException e) { 	}
		return res;
		}	

	
	/**
	 * The Cursor-returning methods leave the cursor on its first row and hand it to the caller,
	 * who must close it. On an empty result getCount() is 0 and there is no current row. id_sql is
	 * an int here, so the quoted value holds only digits and a minus sign.
	 */
	public Cursor getConfigWithIdS(int id_sql) {
		String MY_QUERY = "SELECT * FROM table_config where id='"+id_sql+"'";
		Cursor c = bdd.rawQuery(MY_QUERY,null);
		c.moveToFirst();
		return c;
	}
	
	public Cursor getMixWithIdS(String id_sql) {
		MainApp.log("cherche id (leftjoin) "+id_sql);
		// The mp3 test splits events into mixes (non-empty mp3) and actus (empty mp3). An id of
		// the wrong kind gives an empty cursor, not the other kind of event.
		String MY_QUERY = "SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author where id=? AND table_event.mp3 !='' ";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		c.moveToFirst();
		return c;
	}


	public Cursor getMixWithIdSActu(String id_sql) {
		MainApp.log("cherche id (leftjoin) "+id_sql);
		String MY_QUERY = "SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author where id=? AND table_event.mp3 =='' ";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		c.moveToFirst();
		return c;
	}

	
	public Cursor getEventWithItsPoi(String id_sql) {
		MainApp.log("cherche id (leftjoin) "+id_sql);
		// Here id is qualified because table_poi also has an id column. The cursor therefore holds
		// two id columns, and when the join finds no match the poi columns are null.
		String MY_QUERY = "SELECT* FROM table_event LEFT OUTER JOIN table_poi ON table_event.location_id = table_poi.id where table_event.id=?";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		c.moveToFirst();
		return c;
	}
	
	/**
	 * Returns the id of the event that follows id_sql in the list built below, or an empty string
	 * when id_sql is absent or is the last row. For example, with rows in order A, B, C, passing B
	 * gives C and passing C gives "".
	 */
	public String getNextEvent(String id_sql,String cat_event,String direct) {
		MainApp.log("FONCTION getNextEvent => "+id_sql+" CAT "+cat_event);
		int pass=0;
		String NextEvent="";
		String ismp3,isOrder;
		// Any direct other than "next" counts as previous, and any cat_event other than "mix"
		// selects events with an empty mp3. Mixes run newest first when going "next", and the
		// other events run oldest first, so "next" and "previous" walk each list in opposite
		// directions.
		if(direct.equals("next"))
		{
			if(cat_event.equals("mix"))
			{
				ismp3="!=";
				isOrder="DESC";
			}
			else
			{
				ismp3="==";
				isOrder="ASC";
			}
		}
		else
		{
		    if(cat_event.equals("mix"))
			{
				ismp3="!=";
				isOrder="ASC";
			}
			else
			{
				ismp3="==";
				isOrder="DESC";
			}
		}
		
		MainApp.log("cherche last id actu (leftjoin) ");
		String MY_QUERY = "SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author WHERE table_event.mp3 "+ismp3+"'' ORDER BY table_event.date "+isOrder;
		Cursor c = bdd.rawQuery(MY_QUERY,null);
		
		// pass marks that the row just read matched, so only the row right after a match is taken.
		// If the join repeats an event id, the row after the last match wins. Column 0 is
		// table_event.id because table_event comes first in SELECT *.
		if (c.moveToFirst()) {
			do
			{
				if(pass==1)
				{
					NextEvent=c.getString(0);
					MainApp.log("getNextEvent => "+NextEvent);
					pass=0;
				}
				if(c.getString(0).equals(id_sql))
				{
					MainApp.log("getEvent => "+c.getString(0)+","+c.getString(1)+","+c.getString(2)+",3:"+c.getString(3)+",4:"+c.getString(4)+",5:"+c.getString(5)+",6:"+c.getString(6)+",7:"+c.getString(7));
					pass=1;
				}
			} while (c.moveToNext());
		}		
		c.close();
		return NextEvent;		
		
	}
	

	public Mix getMixWithId(long id_sql) {
		MainApp.log("cherche id (leftjoin) "+id_sql);
		// id_sql is a long, so the text joined into the query holds only digits and an optional
		// minus sign. The loop below only logs; cursorToMix moves back to the first row
		// afterwards.
		String MY_QUERY = "SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author where id="+id_sql;
		Cursor c = bdd.rawQuery(MY_QUERY,null);

		if (c.moveToFirst()) {
			do {
			   MainApp.log("mylog"+c.getString(0)+","+c.getString(1)+","+c.getString(2)+",3:"+c.getString(3)+",4:"+c.getString(4)+",5:"+c.getString(5)+",6:"+c.getString(6)+",7:"+c.getString(7));
			} while (c.moveToNext());
		}
			
		Mix myMix = cursorToMix(c);
		c.close();
		return myMix;
		}	
	



/**
 * Returns null when the cursor is empty. Otherwise it reads the first row by position into a Mix
 * whose other fields stay null, and closes the cursor itself.
 */
private Mix cursorToMix(Cursor c){
	Mix mix = null;
		///si aucun élément n'a été retourné dans la requête, on renvoie null
		MainApp.log("cursor");
		if (c.getCount() != 0) {
			MainApp.log("nbr element :"+c.getCount());
		//Sinon on se place sur le premier élément
		           c.moveToFirst();
					System.out.println(c);	
					MainApp.log("Move to first");
					mix = new Mix(null, null,null,null,null,null);
							
					MainApp.log("New mix");
					mix.setId_mix(c.getString(0));
					mix.setMp3(c.getString(9));
					mix.setDate(c.getString(2));
					mix.setAuthor(c.getString(4));//Title
				

					c.close();
				
		}
		
		   
		return mix;
	}	
	
	
	public ArrayList<HashMap<String, String>> getMixList() {
		// Only events with a non-empty mp3 are listed, newest first. An event with no matching
		// author still appears, with null author columns.
		ArrayList<HashMap<String, String>> mixList = new ArrayList<HashMap<String, String>>();
 
		 // Indexes are positions in the SELECT * result: table_event columns first, then
		 // table_author columns. Reordering or adding columns in either table shifts every read
		 // below.
		 Cursor c = bdd.rawQuery("SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author WHERE table_event.mp3 != '' ORDER BY table_event.date DESC",null);
		 

		  if (c != null )  
		  { 
			  if (c.moveToFirst()) {
				  do{
					  String id = c.getString(0);
					  String title = c.getString(4);
					  String mp3 = c.getString(9);
					  String date =  c.getString(2);
					  String author_id =  c.getString(3);
					  String pic =  c.getString(8);
			 
					  HashMap<String, String> map = new HashMap<String, String>();
			 
					  map.put("id", id);
					  map.put("title", title);
					  map.put("mp3", mp3);
					  map.put("date",date);
					  map.put("author_id",author_id);
					  map.put("pic", pic);
					  
					  MainApp.log("getMixList pic => "+pic);
					  
					  mixList.add(map);  
				  } 
				  while (c.moveToNext());
			  }
		  }
		  c.close();

		return mixList;
	}	
	
	
	
public Cursor getLastActu(int nb_last_actus) {
		long msTime = System.currentTimeMillis();
		String s = " "+String.valueOf(msTime);
		// News (events with an empty mp3) come newest first. SQLite treats a negative LIMIT as no
		// limit, so a negative nb_last_actus returns every news item.
		String MY_QUERY = "SELECT * FROM table_event WHERE mp3 == '' ORDER BY date DESC LIMIT '"+nb_last_actus+"'";
		Cursor c = bdd.rawQuery(MY_QUERY,null);
		MainApp.log("cherche last id actu "+MY_QUERY);
		c.moveToFirst();
		return c;
	}


public ArrayList<HashMap<String, String>> getActuList() {
	ArrayList<HashMap<String, String>> actuList = new ArrayList<HashMap<String, String>>();

	// With no ORDER BY, SQLite gives no guaranteed row order. Only getMixList sorts by date.
	Cursor c = bdd.rawQuery("SELECT * FROM table_event LEFT OUTER JOIN table_author ON table_event.author_id = table_author.id_author WHERE table_event.mp3 == ''",null);

	  if (c != null )  
	  { 
		  if (c.moveToFirst()) {
			  do{
				  String id = c.getString(0);
				  String cat = c.getString(1);
				  String date = c.getString(2);
				  String title =  c.getString(4);
				  String mp3 =  c.getString(9);
				  String pic =  c.getString(8);
				  String author_id =  c.getString(3);
		 
				  HashMap<String, String> map = new HashMap<String, String>();
		 
				  map.put("id", id);
				  map.put("title", title);
				  map.put("mp3", mp3);
				  map.put("date",date);
				  map.put("cat",cat);
				  map.put("author_id",author_id);
				  map.put("pic", pic);
				  actuList.add(map);  
			  } 
			  while (c.moveToNext());
		  }
	  }
		  
	 	c.close();
		return actuList;
	
}




public Cursor getActuList2() {
	Cursor c = bdd.rawQuery("SELECT * FROM table_event",null);
	// On an empty table there is no current row to log. The same holds for getPoiList and
	// getStepList2.
	if (c.moveToFirst())
	   MainApp.log("mylog"+c.getString(0)+",1:"+c.getString(1)+",2:"+c.getString(2)+",3:"+c.getString(3)+",4:"+c.getString(4)+",5:"+c.getString(5)+",6:"+c.getString(6)+",7:"+c.getString(7)+",8:"+c.getString(8));
	
	return c;
}


public Cursor getPoiList() {
	Cursor c = bdd.rawQuery("SELECT * FROM table_poi",null);
	if (c.moveToFirst())
	   MainApp.log("mylog"+c.getString(0)+",1:"+c.getString(1)+",2:"+c.getString(2)+",3:"+c.getString(3)+",4:"+c.getString(4)+",5:"+c.getString(5)+",6:"+c.getString(6)+",7:"+c.getString(7)+",8:"+c.getString(8)+",9:"+c.getString(9)+",10:"+c.getString(10));
	
	return c;
}

public Cursor getPoiWithIdS(String id_sql) {
	MainApp.log("cherche id (leftjoin) "+id_sql);
	String MY_QUERY = "SELECT * FROM table_poi where id=?  ";
	Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
	c.moveToFirst();
	return c;
}

	public Cursor getStepList2() {
		Cursor c = bdd.rawQuery("SELECT * FROM table_step",null);
		if (c.moveToFirst())
		   MainApp.log("mylog"+c.getString(0)+",1:"+c.getString(1)+",2:"+c.getString(2)+",3:"+c.getString(3)+",4:"+c.getString(4)+",5:"+c.getString(5)+",6:"+c.getString(6)+",7:"+c.getString(7)+",8:"+c.getString(8)+",9:"+c.getString(9)+",10:"+c.getString(10));
		
		return c;
	}	
	
public Cursor getStepWithIdS(String id_sql) {
		MainApp.log("cherche id  "+id_sql);
		String MY_QUERY = "SELECT * FROM table_step where id=?  ";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		c.moveToFirst();
		return c;
	}
	
	public Cursor getStepListWithItiIdS2(String id_sql) {
		MainApp.log("cherche id  "+id_sql);
		String MY_QUERY = "SELECT * FROM table_step where itineraire_id=? ";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		c.moveToFirst();
		return c;
	}
	
public ArrayList<HashMap<String, String>> getStepListWithItiIdS(String id_sql) {
		ArrayList<HashMap<String, String>> stepList = new ArrayList<HashMap<String, String>>();
		// Steps without a title are left out, unlike getStepListWithItiIdS2. Column 1
		// (itineraire_id) is not copied into the map.
		String MY_QUERY = "SELECT * FROM table_step where itineraire_id=? and title IS NOT NULL ";
		Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
		 if (c != null )  
		  { 
			  if (c.moveToFirst()) {
				  do{
					  String id = c.getString(0);
					  String title = c.getString(2);
					  String lat = c.getString(3);
					  String lon = c.getString(4);
					  String cat =  c.getString(5);
					  String text = c.getString(6);
					  String address = c.getString(7);
					  String cp =  c.getString(8);
					  String city = c.getString(9);
					  String tel = c.getString(10);
					  String fax =  c.getString(11);
					  String pic =  c.getString(12);
					  String url =  c.getString(13);
			 
					  HashMap<String, String> map = new HashMap<String, String>();
			 
					  map.put("id", id);
					  map.put("title", title);
					  map.put("lat", lat);
					  map.put("lon",lon);
					  map.put("cat",cat);
					  map.put("text",text);
					  map.put("address", address);
					  map.put("cp", cp);
					  map.put("city", city);
					  map.put("tel", tel);
					  map.put("fax", fax);
					  map.put("pic", pic);
					  map.put("url", url);
					  
					  stepList.add(map);  
				  } 
				  while (c.moveToNext());
			  }
		  }
		  c.close();
		return stepList;
	
}

public ArrayList<HashMap<String, String>> getItineraryList() {
	ArrayList<HashMap<String, String>> itineraryList = new ArrayList<HashMap<String, String>>();

	Cursor c = bdd.rawQuery("SELECT * FROM table_itinerary",null);

	  if (c != null )  
	  { 
		  if (c.moveToFirst()) {
			  do{
				  String id = c.getString(0);
				  String title = c.getString(1);
				  String text = c.getString(2);
				  String datetime =  c.getString(3);
				  String url =  c.getString(4);
		 
				  HashMap<String, String> map = new HashMap<String, String>();
		 
				  map.put("id", id);
				  map.put("title", title);
				  map.put("text", text);
				  map.put("date",datetime);
				  map.put("pic", url);
				  itineraryList.add(map);  
			  } 
			  while (c.moveToNext());
		  }
	  }
		  c.close();
	return itineraryList;
	
}

public Cursor getItineraryWithIdS(String id_sql) {
	MainApp.log("cherche id (leftjoin) "+id_sql);
	String MY_QUERY = "SELECT * FROM table_itinerary where id=?  ";
	Cursor c = bdd.rawQuery(MY_QUERY,new String[] {String.valueOf(id_sql)});
	c.moveToFirst();
	return c;
}







/**
 * Each insert writes the id taken from the object, not a generated one. SQLiteDatabase.insert
 * reports an error by returning -1 instead of throwing, so callers must check for -1.
 */
public long insertActu(Actu new_actu)
	{
	//Création d'un ContentValues (fonctionne comme une HashMap)
	ContentValues values = new ContentValues();
	//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
	values.put(COL_ID_EVENT, new_actu.getId());
	values.put(COL_CAT_EVENT, new_actu.getCat());
	values.put(COL_DATE_EVENT, new_actu.getDate());
	values.put(COL_AUTHOR_EVENT, new_actu.getId_author());
	values.put(COL_TITLE_EVENT, new_actu.getTitle());
	values.put(COL_FAV_EVENT, new_actu.getFav());
	values.put(COL_TXT_EVENT, new_actu.getText());
	values.put(COL_LOCID_EVENT, new_actu.getLocation_id());
	values.put(COL_PIC_EVENT, new_actu.getPic());
	values.put(COL_MP3_EVENT, new_actu.getMp3());	 
	
	//on insère l'objet dans la BDD via le ContentValues
	return bdd.insert(TABLE_EVENT, null, values);
	}


public long insertAuthor(Author new_author)
{
//Création d'un ContentValues (fonctionne comme une HashMap)
ContentValues values = new ContentValues();
//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
values.put(COL_ID_AUTHOR, new_author.getId());
values.put(COL_TITLE_AUTHOR, new_author.getTitle());
values.put(COL_BASELINE_AUTHOR, new_author.getBaseline());
values.put(COL_PIC_AUTHOR, new_author.getPic());
values.put(COL_TXT_AUTHOR, new_author.getTxt());
//on insère l'objet dans la BDD via le ContentValues
return bdd.insert(TABLE_AUTHOR, null, values);
}


public long insertConfig(Config new_config)
{
//Création d'un ContentValues (fonctionne comme une HashMap)
ContentValues values = new ContentValues();
//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
values.put(COL_ID_CONFIG, new_config.getId());
values.put(COL_TYPE_CONFIG, new_config.getType());
values.put(COL_TITLE_CONFIG, new_config.getTitle());
values.put(COL_VALUE_CONFIG, new_config.getValue());

//on insère l'objet dans la BDD via le ContentValues
return bdd.insert(TABLE_CONFIG, null, values);
}

	//insert POI
	public long insertPoi(Poi new_poi)
		{
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(COL_ID_POI, new_poi.getId());
		values.put(COL_TITLE_POI, new_poi.getTitle());
		values.put(COL_LAT_POI, new_poi.getLat());
		values.put(COL_LON_POI, new_poi.getLon());
		values.put(COL_CAT_POI, new_poi.getCat());
		values.put(COL_TEXT_POI, new_poi.getText());
		values.put(COL_ADDRESS_POI, new_poi.getAddress());
		values.put(COL_CP_POI, new_poi.getCp());
		values.put(COL_CITY_POI, new_poi.getCity());
		values.put(COL_TEL_POI, new_poi.getTel());
		values.put(COL_FAX_POI, new_poi.getFax());
		values.put(COL_PIC_POI, new_poi.getPic());
		//on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_POI, null, values);
		}

	//insert Step
	public long insertStep(Step new_step)
		{
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(COL_ID_STEP, new_step.getId());
		values.put(COL_ITI_ID_STEP, new_step.getItineraireId());
		values.put(COL_TITLE_STEP, new_step.getTitle());
		values.put(COL_LAT_STEP, new_step.getLat());
		values.put(COL_LON_STEP, new_step.getLon());
		values.put(COL_CAT_STEP, new_step.getCat());
		values.put(COL_TEXT_STEP, new_step.getText());
		values.put(COL_ADDRESS_STEP, new_step.getAddress());
		values.put(COL_CP_STEP, new_step.getCp());
		values.put(COL_CITY_STEP, new_step.getCity());
		values.put(COL_TEL_STEP, new_step.getTel());
		values.put(COL_FAX_STEP, new_step.getFax());
		values.put(COL_PIC_STEP, new_step.getPic());
		values.put(COL_URL_STEP, new_step.getUrl());
		//on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_STEP, null, values);
		}
	
	//insert itinerary
		public long insertItinerary(Itinerary new_itinerary)
			{
			//Création d'un ContentValues (fonctionne comme une HashMap)
			ContentValues values = new ContentValues();
			//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
			values.put(COL_ID_ITI, new_itinerary.getId());
			values.put(COL_TITLE_ITI, new_itinerary.getTitle());
			values.put(COL_TEXT_ITI, new_itinerary.getText());
			values.put(COL_DATETIME_ITI, new_itinerary.getDatetime());
			values.put(COL_PIC_ITI, new_itinerary.getPic());

			//on insère l'objet dans la BDD via le ContentValues
			return bdd.insert(TABLE_ITI, null, values);
			}


	
	
}
