package com.tellelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelin.app.AppService;
import com.tellelin.app.MainApp;
import com.tellelin.gui.home.HomeActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

/** Runs the app the way Android does, against the stand-in server. */
public final class TestSupport {

    private TestSupport() { }

    /** Starts the stand-in server that surefire's proxy settings point the app at. */
    public static void startServer() {
        StubServer.start(Integer.getInteger("stub.port"), new File(System.getProperty("stub.content")),
                new File(System.getProperty("stub.uploads")));
    }

    /** Resets the statics a new process would start with (the test JVM keeps them between tests). */
    public static void freshProcess() {
        MainApp.app_start_clean = false;
        MainApp.sync_init = false;
        MainApp.splashActivity = null;
        MainApp.synchroActivity = null;
        AppService.syncEnabled = false;
        AppService.syncTimeLast = 0;
        AppService.netCheckEnabled = false;
        AppService.activityLaunched = 0;
        AppService.syncJobUpdateMod = null;
    }

    /** Sets the active network: a ConnectivityManager type, or none for -1. */
    public static void network(int type, boolean roaming) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        if (info != null) info.setRoaming(roaming);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        waitUntil("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view and returns the intent of the activity that the click starts. */
    public static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return nextStarted();
    }

    /** Clicks a row as a user would and returns the intent of the activity that the click starts. */
    public static Intent clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted();
    }

    /** A quick horizontal swipe across the screen. */
    public static void fling(Activity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the image loader to show a picture in the view. */
    public static void waitForPicture(View screen, int id) {
        ImageView image = screen.findViewById(id);
        waitUntil("a picture", () -> image.getDrawable() != null);
    }

    /** Opens, as Android would, the activity that the intent names. */
    public static <T extends Activity> T open(Intent intent) {
        return TestSupport.<T>controller(intent).get();
    }

    /** Opens the activity that the intent names and hands back its lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app from its launcher entry, online, and follows the splash to the home screen. */
    public static HomeActivity startApp() {
        return launchToHome().get();
    }

    public static ActivityController<HomeActivity> launchToHome() {
        freshProcess();
        startServer();
        network(ConnectivityManager.TYPE_WIFI, false);
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tellelin"));
        Intent home = nextStarted();
        assertTrue(home.getComponent().getClassName().equals(HomeActivity.class.getName()));
        return controller(home);
    }
}
