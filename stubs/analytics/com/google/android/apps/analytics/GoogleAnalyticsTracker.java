// Stand-in for the analytics library that no registry serves: it logs what the app gives it and
// sends nothing anywhere. Written from the app's calls (SplashActivity).
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    /** Each call received, e.g. "session UA-XXXXXXXX-X" or "page /HomeScreen". */
    public final List<String> calls = new ArrayList<String>();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, Context context) {
        record("session " + accountId);
    }

    public void trackPageView(String page) {
        record("page " + page);
    }

    private synchronized void record(String call) {
        calls.add(call);
        Log.i("Analytics", call);
    }
}
