/*
 * Tests recording and replaying GPS tracks with LocateActivity. Helpers create the Tracks folder
 * on external storage, write track files whose points are separated by carriage returns, and feed
 * GPS positions to Robolectric's location manager. The recording tests check that a position adds
 * a line to the track file and a marker to myItemizedOverlay unless recording is paused, and that
 * the location listener is removed on End or on leaving the screen. The other tests open an
 * existing track for display, upload one, and check how the mode follows from whether the file
 * exists.
 */
package com.tellelin.gui.tracks;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.clickRow;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.gui.home.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the folder if needed; the result of mkdirs is ignored because it is false when the
     * folder already exists.
     */
    private static File tracks() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Tracks");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the raw file text in UTF-8, replacing any earlier content of a file with that name.
     */
    private static File track(String name, String points) throws Exception {
        File file = new File(tracks(), name);
        Files.write(file.toPath(), points.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * LocateActivity takes the track path from this extra; the tests pass it either with or
     * without the .txt ending.
     */
    private Intent locate(String path) {
        return new Intent(app, LocateActivity.class).putExtra("externalStoragePrivateFilenameIntent", path);
    }

    /**
     * Lets one second of main-looper time pass first, then delivers a GPS position with altitude
     * 12 and current timestamps, and idles again so the activity has handled it before the test
     * checks anything.
     */
    private static void fix(ShadowLocationManager gps, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAltitude(12);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(loc);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Splits on carriage returns; split drops the trailing empty piece, so " 43.2951 5.3744 12.0
     * 1404208800000\r" gives exactly one point.
     */
    private static String[] points(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r");
    }

    @Test
    public void recordsEachFixUntilPausedAndEndStopsTheGps() throws Exception {
        HomeActivity home = TestSupport.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = click(home, R.id.button_nv_parcours);
        String path = intent.getStringExtra("externalStoragePrivateFilenameIntent");
        // New recordings get a TrackReplay- name inside the Tracks folder, passed without the .txt
        // ending.
        assertTrue(path.startsWith(tracks() + "/TrackReplay-"));
        LocateActivity locate = open(intent);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // Recorded points go to the extra's path with .txt appended.
        File file = new File(path + ".txt");

        fix(gps, 43.2951, 5.3744);
        assertEquals(1, locate.myItemizedOverlay.size());
        // Each line begins with a space, hence trim; its first three fields are latitude,
        // longitude and altitude, the altitude of 12 being written as 12.0.
        String[] point = points(file)[0].trim().split(" ");
        assertArrayEquals(new String[] {"43.2951", "5.3744", "12.0"}, new String[] {point[0], point[1], point[2]});
        // Pausing makes the next position add no line; the second click resumes, so the third
        // position becomes the file's second line and the overlay's second marker.
        locate.findViewById(R.id.btn_pause).performClick();
        fix(gps, 43.2990, 5.3680);
        assertEquals(1, points(file).length);
        locate.findViewById(R.id.btn_pause).performClick();
        fix(gps, 43.2967, 5.3610);
        assertEquals(2, points(file).length);
        assertEquals(2, locate.myItemizedOverlay.size());

        locate.findViewById(R.id.btn_end).performClick();
        // End removes the activity from the location manager's listeners.
        assertFalse(gps.getLocationUpdateListeners().contains(locate));
    }

    @Test
    public void leavingWhileRecordingStopsTheGpsAndComingBackRecordsOnUntilEnded() throws Exception {
        HomeActivity home = TestSupport.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = click(home, R.id.button_nv_parcours);
        // Driven through a controller so the test can pause, stop and restart the screen.
        ActivityController<LocateActivity> screen = TestSupport.controller(intent);
        LocateActivity locate = screen.get();
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        File file = new File(intent.getStringExtra("externalStoragePrivateFilenameIntent") + ".txt");
        fix(gps, 43.2951, 5.3744);

        // Leaving the screen detaches the GPS listener; on return GPSrecordMode is still true and
        // the new position is appended after the one recorded before leaving.
        screen.pause().stop();
        assertFalse(gps.getLocationUpdateListeners().contains(locate));
        screen.restart().resume();
        assertTrue(locate.GPSrecordMode);
        fix(gps, 43.2967, 5.3610);
        assertEquals(2, points(file).length);

        locate.findViewById(R.id.btn_end).performClick();
        // After End, a later return must not register for GPS again, and the overlay keeps its two
        // markers.
        screen.pause().stop().restart().resume();
        assertFalse(gps.getLocationUpdateListeners().contains(locate));
        assertEquals(2, locate.myItemizedOverlay.size());
    }

    @Test
    public void listsTheTracksAndShowsOneWithAMarkerPerPoint() throws Exception {
        GridView grid = TestSupport.startApp().findViewById(R.id.gridView1);
        // A two-point track in the same format recording writes.
        track("TrackReplay-1-07-2014-10h00m00.txt", " 43.2951 5.3744 12.0 1404208800000\r 43.2990 5.3680 12.0 1404208801000\r");
        // Cell 3 of the home grid opens the track list, which must show exactly this one file.
        TracksActivity list = open(clickRow(grid, 3));
        ListView rows = list.findViewById(R.id.menu_listview);
        assertEquals(1, rows.getAdapter().getCount());
        LocateActivity shown = open(clickRow(rows, 0));
        assertFalse(shown.GPSrecordMode);
        assertEquals(2, shown.myItemizedOverlay.size());
        // The title drops the TrackReplay- prefix but keeps the rest of the name, .txt included.
        assertEquals("1-07-2014-10h00m00.txt", text(shown, R.id.title_activity));
    }

    @Test
    public void sendUploadsTheTrackAndTellsTheUser() throws Exception {
        TestSupport.startApp();
        // nanoTime keeps the name unique, so a file left by an earlier upload cannot pass the
        // final byte comparison.
        File file = track("TrackReplay-send-" + System.nanoTime() + ".txt", " 43.2951 5.3744 12.0 1404208800000\r");
        LocateActivity shown = open(locate(file.getPath()));
        shown.findViewById(R.id.btn_send).performClick();
        // Waits until any toast appears, then reads the message from the toast's own view at
        // R.id.toastText.
        TestSupport.waitUntil("the outcome", () -> ShadowToast.getLatestToast() != null);
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertTrue(told.getText().toString().startsWith("Envoi réussi"));
        // The upload is looked up by its base name in the folder given by the system property
        // stub.uploads, and must match the sent file byte for byte.
        File stored = new File(System.getProperty("stub.uploads"), file.getName());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void modeFollowsWhetherTheTrackFileExistsAndANullFixWritesNothing() throws Exception {
        TestSupport.startApp();
        // An existing file opens the screen in display mode, with the path kept as given.
        File shown = track("TrackReplay-b.txt", " 43.2951 5.3744 12.0 1404208800000\r");
        LocateActivity display = open(locate(shown.getPath()));
        assertFalse(display.GPSrecordMode);
        assertEquals(shown.getPath(), display.externalStoragePrivateFilename);

        // A path with no file behind it opens in record mode, with .txt appended.
        LocateActivity record = open(locate(tracks() + "/TrackReplay-a"));
        assertTrue(record.GPSrecordMode);
        assertEquals(tracks() + "/TrackReplay-a.txt", record.externalStoragePrivateFilename);
        // A null position writes no file and shows GPS OFF in a toast.
        record.onLocationChanged((Location) null);
        assertFalse(new File(tracks(), "TrackReplay-a.txt").exists());
        assertEquals("GPS OFF", ShadowToast.getTextOfLatestToast());

        // The parent folder gone does not exist; a position still adds its marker, and the folder
        // is not created.
        LocateActivity unwritable = open(locate(tracks() + "/gone/TrackReplay-c"));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(43.2951);
        loc.setLongitude(5.3744);
        unwritable.onLocationChanged(loc);
        assertEquals(1, unwritable.myItemizedOverlay.size());
        assertFalse(new File(tracks(), "gone").exists());
    }
}
