/*
 * Fetches a URL over HTTP and turns the response body into a JSONObject. loadUrl logs the address
 * and calls urlGetString, which reads the whole body into a byte buffer and returns it as text.
 * loadUrl then parses that text with a JSONTokener. A malformed body reaches the caller as
 * JSONException.
 */
package com.tellelin.data;

import com.tellelin.app.MainApp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

    public JSONObject loadUrl(String url) throws JSONException, IOException {
        MainApp.log("JsonStore: url "+url);
        String s = urlGetString(url);
        JSONTokener tokener = new JSONTokener(s);
        JSONObject o = new JSONObject(tokener);
        return o;
    }

    /**
     * A failure to connect or read reaches the caller as an IOException. The connection is
     * closed either way.
     */
    public String urlGetString(String url) throws IOException {
        String response = "";
        HttpURLConnection conn = null;
        try {

            URL updateURL = new URL(url);
            conn = (HttpURLConnection) updateURL.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // Starts with room for 50 bytes and grows as bytes are appended, so any body length
            // fits.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            // Reads one byte at a time until read() returns -1 at end of stream. The bytes are
            // decoded afterwards with the platform default charset.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            /* Convert the Bytes read to a String. */
            response = new String(baf.toByteArray());
        }
        finally { if (conn != null) conn.disconnect(); }
        return response;
    }
}
