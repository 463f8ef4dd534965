/*
 * Robolectric tests of the background service. They cover the first sync of each module, stopping
 * and restarting the sync and network checks as activities pause and resume, the one-shot map
 * invalidation, the sync interval for each network type, and which modules the index queues. Tests
 * reset the statics through TestSupport first, because the test JVM keeps them between tests.
 */
package com.tellelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tellelin.TestSupport;
import com.tellelin.gui.home.HomeActivity;
import com.tellelin.gui.start.SynchroActivity;
import com.tellelin.gui.synchro.SynchroRecord;
import com.tellelin.gui.synchro.SynchroStore;

import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    @Test
    public void homeStartsTheBackgroundSyncOfEachModule() {
        TestSupport.startApp();
        SynchroActivity synchro = TestSupport.open(new Intent(MainApp.context, SynchroActivity.class));
        // Moves the main looper's clock 4 s ahead, so that delayed work posted during startup can
        // run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.waitUntil("the init sync", () -> synchro.isFinishing());
        // Two index records and two time files, one for each module.
        assertEquals(2, new SynchroStore().load().size());
        assertTrue(MainApp.fileExist("android_replay_time"));
        assertTrue(MainApp.fileExist("qrcode_time"));
    }

    @Test
    public void backgroundServicesStopAfterAllActivitiesPauseAndStartOnResume() {
        ActivityController<HomeActivity> controller = TestSupport.launchToHome();
        controller.pause();
        // Both flags still hold 1.4 s after the pause, and by 1.5 s both are off, so the shutdown
        // delay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(AppService.syncEnabled && AppService.netCheckEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(AppService.syncEnabled || AppService.netCheckEnabled);
        controller.resume();
        assertTrue(AppService.syncEnabled && AppService.netCheckEnabled);
    }

    @Test
    public void aMapInvalidationRunsSoTheNextOneIsQueuedAgain() {
        // The static outlives the test, so it is enabled only here and turned off again at the
        // end.
        AppService.mapInvalidateEnabled = true;
        MainApp.service.mapRasterInvalidate(true);
        assertTrue(AppService.mapInvalidatePending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 s the queued invalidation has run and cleared the pending flag, which lets a
        // later request queue a new one.
        assertFalse(AppService.mapInvalidatePending);
        AppService.mapInvalidateEnabled = false;
    }

    @Test
    public void syncIntervalFollowsNetworkTypeAndRoaming() {
        TestSupport.freshProcess();
        TestSupport.startServer();
        MainApp.sync_init = true;
        // The intervals shown are 60 s on Wi-Fi, 240 s on mobile and 480 s when roaming on either
        // (Wi-Fi at 479 s is not yet due, mobile at 480 s is). Ethernet or no network never syncs,
        // even after 10,000 s.
        assertTrue(syncDue(ConnectivityManager.TYPE_WIFI, false, 60000));
        assertFalse(syncDue(ConnectivityManager.TYPE_WIFI, false, 59000));
        assertTrue(syncDue(ConnectivityManager.TYPE_MOBILE, false, 240000));
        assertFalse(syncDue(ConnectivityManager.TYPE_MOBILE, false, 239000));
        assertFalse(syncDue(ConnectivityManager.TYPE_WIFI, true, 479000));
        assertTrue(syncDue(ConnectivityManager.TYPE_MOBILE, true, 480000));
        assertFalse(syncDue(ConnectivityManager.TYPE_ETHERNET, false, 10000000));
        assertFalse(syncDue(-1, false, 10000000));
    }

    /**
     * Backdates the last sync by sinceLastSync under the given network and runs one check. A sync
     * counts as started when syncJob replaced the stored time.
     */
    private boolean syncDue(int type, boolean roaming, long sinceLastSync) {
        TestSupport.network(type, roaming);
        long last = System.currentTimeMillis() - sinceLastSync;
        AppService.syncTimeLast = last;
        MainApp.service.syncJob();
        return AppService.syncTimeLast != last;
    }

    @Test
    public void queuesModulesWhoseDataIsMissingOrWhoseChecksumChanged() throws Exception {
        TestSupport.freshProcess();
        TestSupport.startServer();
        TestSupport.network(ConnectivityManager.TYPE_WIFI, false);
        MainApp.service.networkStateCheckForce();
        MainApp.sync_init = true;
        MainApp.service.syncJobIndex(false);
        // Neither data file exists yet, so both modules are queued.
        assertEquals(new HashSet<>(Arrays.asList("android_replay", "qrcode")), AppService.syncJobUpdateMod.keySet());

        // An empty qrcode_data file is enough to count as present, which leaves only
        // android_replay queued.
        MainApp.context.openFileOutput("qrcode_data", Context.MODE_PRIVATE).close();
        MainApp.service.syncJobIndex(false);
        assertEquals(new HashSet<>(Arrays.asList("android_replay")), AppService.syncJobUpdateMod.keySet());

        ArrayList<SynchroRecord> index = new SynchroStore().load();
        // The stored index is rewritten with a changed qrcode checksum, which queues qrcode again
        // even though its data file exists.
        for (SynchroRecord rec : index) rec.checksum = rec.module.equals("qrcode") ? "changed" : rec.checksum;
        try (ObjectOutputStream out = new ObjectOutputStream(MainApp.context.openFileOutput("synchro_data", Context.MODE_PRIVATE))) {
            out.writeObject(index);
        }
        MainApp.service.syncJobIndex(false);
        assertEquals(new HashSet<>(Arrays.asList("android_replay", "qrcode")), AppService.syncJobUpdateMod.keySet());
    }
}
