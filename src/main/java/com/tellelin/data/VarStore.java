/*
 * Keeps a small map of int and String values in the private file var_data. Every get or set first
 * loads the file once, using the loaded flag. Each set then rewrites the whole file. load marks
 * itself loaded before reading, so a failed read leaves an empty map, and the next set overwrites
 * the file with it.
 */
package com.tellelin.data;

import android.content.Context;

import com.tellelin.app.MainApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class VarStore {

    // Stored variables, loaded lazily from "var_data"
    public Boolean loaded = false;
    public HashMap data = new HashMap<>();



    public int get(String key, int def) {
        if (loaded==false)  { load(); }

        int ret = def;
        try {
            // A missing key yields null, and unboxing it throws; the exception is caught, so def
            // is returned. A String value falls back to def the same way.
            ret = (Integer) data.get(key);
        } catch (Exception e) {}

        return ret;
    }
    public String get(String key, String def) {
        if (loaded==false)  { load(); }

        String ret = def;
        // Casting a missing key's null succeeds here, hence the explicit null check below.
        try { ret = (String) data.get(key); }
        catch (Exception e) {}
        if (ret == null) { ret = def; }

        return ret;
    }

    public void set(String key, int val) {
        if (loaded==false)  { load(); }
        data.put(key, val);
        store();
    }
    public void set(String key, String val) {
        if (loaded==false)  { load(); }
        data.put(key, val);
        store();
    }


    /**
     * Replaces the map, so pending changes not yet stored are lost.
     */
    public void load() {
        loaded = true;
        data = new HashMap<>();
        try {
            FileInputStream fis = MainApp.context.openFileInput("var_data");
            ObjectInputStream ois = new ObjectInputStream(fis);
            data = (HashMap)ois.readObject();
            ois.close();
        }
        catch (FileNotFoundException fnfe) {}
        catch (IOException ioe) {}
        catch (ClassNotFoundException cnfe) {}
        MainApp.log("VarStore load " + data.size());
    }

    public void store() {
        try {
            FileOutputStream fos = MainApp.context.openFileOutput("var_data", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
        }
        catch (FileNotFoundException fnfe) {}
        catch (IOException ioe) {}
    }

}
