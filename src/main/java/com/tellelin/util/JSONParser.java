package com.tellelin.util;

import com.tellelin.app.MainApp;
import com.tellelin.data.JsonParser;

import org.json.JSONObject;

/**
 * Fetches the JSON object at a URL. Returns null when it can't be fetched or parsed.
 */
public class JSONParser {

    public JSONObject getJSONFromUrl(String url) {
        try {
            return new JsonParser().loadUrl(url);
        }
        catch (Exception e) {
            MainApp.log("JSONParser ERROR "+url+" "+e.getMessage());
            return null;
        }
    }
}
