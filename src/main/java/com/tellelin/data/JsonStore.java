/*
 * Base for per-module caches that keep Java-serialized objects in three private app files named
 * from the module: module_data, module_meta and module_time. sync runs only while
 * AppService.netConnected is set. It compares the stored SynchroRecord with the one SynchroStore
 * reports locally. When data is missing, either timestamp is zero or the checksums differ, it
 * calls syncNow and then stores the remote record. syncNow does nothing here, so subclasses supply
 * the download and save results with store and storeMeta. The load methods swallow read errors and
 * return a fallback.
 */
package com.tellelin.data;

import android.content.Context;

import com.tellelin.app.AppService;
import com.tellelin.app.MainApp;
import com.tellelin.gui.synchro.SynchroRecord;
import com.tellelin.gui.synchro.SynchroStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;

public class JsonStore extends JsonParser {

    /**
     * Prefix of all three file names, so two stores with the same module read and write the same
     * files.
     */
    public String module;
    public Context appCtx;

    public JsonStore(String module_name) {
        super();
        this.appCtx = MainApp.context;
        this.module = module_name;
    }


    /**
     * sync forces a download when this file is absent, for example on first run.
     */
    public boolean available() {
        return MainApp.fileExist(module+"_data");
    }

    public boolean availableMeta() {
        return MainApp.fileExist(module+"_meta");
    }

    public boolean availableTimestamp() {
        return MainApp.fileExist(module+"_time");
    }

    public void sync() throws JSONException, IOException {
        if (AppService.netConnected) {
            SynchroStore synchroStore = new SynchroStore();
            SynchroRecord synchroRec = loadTimestamp();
            SynchroRecord synchroRecLoc = synchroStore.moduleTimestampLocal(module);
            // No synchro if we have data and a stored timestamp equal to the current one
            if (!available() || synchroRec.timestamp==0 || synchroRecLoc.timestamp==0
                    || (synchroRec.checksum.equals(synchroRecLoc.checksum)==false)    ) {
                // Sync data
                syncNow();
                // update local timestamp
                SynchroRecord synchroRecRem = synchroStore.moduleTimestampRemote(module);
                // Reached only if syncNow returns normally. If it throws, the old record stays on
                // disk and the next sync compares against it again.
                storeTimestamp(synchroRecRem);
            }
        }
    }

    /**
     * Empty hook that subclasses override to fetch and save fresh data. sync calls it before the
     * timestamp file is rewritten.
     */
    public void syncNow() throws JSONException, IOException {}

    /**
     * Overwrites module_data with the serialized object. Failures are only logged, so callers
     * cannot tell that a save failed. An object that is not Serializable makes writeObject throw
     * NotSerializableException, which is an IOException and is caught here.
     */
    protected void store(Object data) {
        try {
            FileOutputStream fos = this.appCtx.openFileOutput(module+"_data", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
        }
        catch (FileNotFoundException fnfe) {
            MainApp.log("store ERROR "+module+" "+fnfe.getMessage());
        }
        catch (IOException ioe) {
            MainApp.log("store ERROR "+module+" "+ioe.getMessage());
        }
    }

    /**
     * Same as store but for module_meta, and failures are printed instead of logged.
     */
    protected void storeMeta(Object data) {
        try {
            FileOutputStream fos = this.appCtx.openFileOutput(module+"_meta", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    protected void storeTimestamp(SynchroRecord data) {
        try {
            FileOutputStream fos = this.appCtx.openFileOutput(module+"_time", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns objdef when the file is missing or unreadable, or names an unknown class. Otherwise
     * it returns the deserialized object. Example: load(new ArrayList()) before any store returns
     * that empty list.
     */
    protected Object load(Object objdef) {
        Object obj = new Object();
        try {
            FileInputStream fis = this.appCtx.openFileInput(module + "_data");
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = ois.readObject();
            ois.close();
            objdef = obj;
        }
        catch (FileNotFoundException fnfe) {}
        catch (IOException ioe) {}
        catch (ClassNotFoundException cnfe) {}
        return objdef;
    }

    public Object loadMeta(Object objdef) {
        Object obj = new Object();
        try {
            FileInputStream fis = this.appCtx.openFileInput(module + "_meta");
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = ois.readObject();
            ois.close();
            objdef = obj;
        }
        catch (FileNotFoundException fnfe) {}
        catch (IOException ioe) {}
        catch (ClassNotFoundException cnfe) {}
        return objdef;
    }

    /**
     * Falls back to a new SynchroRecord rather than a caller default. A stored object of another
     * type throws ClassCastException, which is not caught.
     */
    protected SynchroRecord loadTimestamp() {
        SynchroRecord obj = new SynchroRecord();
        try {
            FileInputStream fis = this.appCtx.openFileInput(module + "_time");
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = (SynchroRecord) ois.readObject();
            ois.close();
        }
        catch (FileNotFoundException fnfe) {}
        catch (IOException ioe) {}
        catch (ClassNotFoundException cnfe) {}
        return obj;
    }

}
