/*
 * Fetches the server's list of module sync records as JSON and keeps it in a JsonStore named
 * "synchro". sync replaces the stored list with the full remote list, and moduleTimestampRemote
 * asks the server about one module. moduleTimestampLocal and load read the stored list back.
 */
package com.tellelin.gui.synchro;

import com.tellelin.app.MainApp;
import com.tellelin.data.JsonStore;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroStore extends JsonStore { 
	
	/**
	 * Read by every SynchroRecord.compareTo; load sets it just before sorting.
	 */
	public static String sort = "timestamp";
	
	public String svcUrl = "";
	
	public SynchroStore() {
		super("synchro");
		svcUrl = MainApp.sync_urlbase + "AndroidSync.timestamp/";
	}
	
	@Override
	public void sync()
			throws JSONException, IOException {
		ArrayList<SynchroRecord> rs = new ArrayList<SynchroRecord>();
		JSONObject js = loadUrl(svcUrl);
		// Each object in the "t" array maps m, t, d and c to module, timestamp, date_pub and
		// checksum. A missing key keeps the empty or zero default.
		JSONArray jsRs = js.getJSONArray("t");
		for(int i=0; i<jsRs.length(); i++) {
			JSONObject jsRec = jsRs.getJSONObject(i);
			SynchroRecord rec = new SynchroRecord();
			rec.module = jsRec.has("m") ? jsRec.getString("m") : "";
			rec.timestamp = jsRec.has("t") ?jsRec.getInt("t") : 0;
			rec.date_pub = jsRec.has("d") ?jsRec.getString("d") : "";
			rec.checksum = jsRec.has("c") ?jsRec.getString("c") : "";
			rs.add(rec);
		}
		this.store(rs);
	}
	
	public SynchroRecord moduleTimestampRemote(String module)
			throws JSONException, IOException {
		// Module "news" is sent after the base URL as the URL-encoded JSON array %5B%22news%22%5D.
		// Only the first element of the reply is copied, and an empty array returns a record with
		// default fields.
		JSONObject js = loadUrl(svcUrl + URLEncoder.encode("[\"" + module + "\"]", "utf-8"));
		JSONArray jsRs = js.getJSONArray("t");
		SynchroRecord rec = new SynchroRecord();
		for(int i=0; i<jsRs.length(); i++) {
			JSONObject jsRec = jsRs.getJSONObject(i);
			rec.module = jsRec.has("m") ? jsRec.getString("m") : "";
			rec.timestamp = jsRec.has("t") ?jsRec.getInt("t") : 0;
			rec.date_pub = jsRec.has("d") ?jsRec.getString("d") : "";
			rec.checksum = jsRec.has("c") ?jsRec.getString("c") : "";
			break;
		}
		return rec;
	}
	
	public SynchroRecord moduleTimestampLocal(String module) {
		SynchroRecord rec = new SynchroRecord();
		ArrayList<SynchroRecord> rs = (ArrayList<SynchroRecord>) super.load(new ArrayList<SynchroRecord>());
		int s = rs.size();
		// Linear search for the first record with exactly that module name; no match returns a
		// fresh empty record.
		for(int i=0; i<s; i++) {
			if(rs.get(i).module.equals(module)) {
				rec = rs.get(i);
				break;
			}
		}
		return rec;
	}
	
    public ArrayList<SynchroRecord> load() {
        ArrayList<SynchroRecord> rs = (ArrayList<SynchroRecord>) super.load(new ArrayList<SynchroRecord>());
        sort = "timestamp";
        Collections.sort(rs);
        return rs;
    }
	
}
