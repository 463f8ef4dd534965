/*
 * Robolectric tests of the app's start: with the server reachable it fills the database and lands
 * on the home grid, logging a page view, and with the network down it passes through the
 * network-wait screen first.
 */
package com.tellelin.gui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.GridView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.mix.MixBDD;
import com.tellelin.sqlite.Actu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void onlineStartRefillsTheDatabaseAndOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores an extra news row before launch; the exact count of 4 checked after start-up
        // shows whether start-up's refill of the database kept or dropped it.
        MixBDD old = new MixBDD(context);
        old.open();
        old.insertActu(new Actu("99", "", "1", "1", "0", "Ancienne", "", "1", "", ""));
        old.close();

        HomeActivity home = TestSupport.startApp();

        MixBDD bdd = new MixBDD(context);
        bdd.open();
        assertEquals(4, bdd.getActuList().size());
        assertEquals(2, bdd.getItineraryList().size());
        bdd.close();
        GridView grid = home.findViewById(R.id.gridView1);
        assertEquals(4, grid.getAdapter().getCount());
        // The analytics tracker's call log must hold the page view for the home screen.
        assertTrue(GoogleAnalyticsTracker.getInstance().calls.contains("page /HomeScreen"));
    }

    @Test
    public void offlineStartWaitsForTheServerThenReopensSplash() {
        TestSupport.freshProcess();
        TestSupport.startServer();
        TestSupport.network(-1, false);
        // Starts from the manifest's launcher entry, as a device would.
        TestSupport.open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tellelin"));
        Intent wait = TestSupport.nextStarted();
        assertEquals(NetWaitActivity.class.getName(), wait.getComponent().getClassName());

        // Opening the wait screen while the server is up starts SplashActivity again.
        NetWaitActivity netWait = TestSupport.open(wait);
        assertEquals(SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        netWait.findViewById(R.id.btn_pref).performClick();
        // The settings button is checked by the wireless settings action it carries, not by a
        // component.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestSupport.nextStarted().getAction());
    }
}
