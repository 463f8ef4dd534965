/*
 * Tests the mix screens and the MixBDD queries behind them. One long test goes from the mix list
 * to a mix's detail, plays its stream through Robolectric's media player, seeks, pauses, swipes to
 * another event, and then checks a stream that fails to load. The other tests fill the database
 * through the events helper and check how getNextEvent steps through news and mixes by date, how
 * rows with an mp3 are split from the rest, and that list cursors on empty tables are empty.
 */
package com.tellelin.mix;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.clickRow;
import static com.tellelin.TestSupport.nextStarted;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.sqlite.Actu;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MixTest {

    @Test
    public void mixListDetailPlayerSwipeAndBack() {
        TestSupport.startApp();
        MixActivity mixes = open(new Intent(RuntimeEnvironment.getApplication(), MixActivity.class));
        ListView list = mixes.findViewById(R.id.menu_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mix du port", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        // Registers a 180000 ms stream for mix 502's address, with a preparation delay of 1000 ms
        // in the media player shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/upload/event/convert/502/502.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 1000));
        // Row 0 must be the mix whose mp3 is 502, since only that address was registered.
        ActivityController<MixDetail> screen = TestSupport.controller(clickRow(list, 0));
        MixDetail detail = screen.get();
        assertEquals("MC Panier", text(detail, R.id.author_name));
        assertEquals("Hip-hop marseillais", text(detail, R.id.author_baseline_view));
        assertTrue(text(detail, R.id.author_txt_view).startsWith("Rappeur"));
        assertEquals("27-06-2014", text(detail, R.id.event_date));
        TestSupport.waitForPicture(detail.getWindow().getDecorView(), R.id.test);

        ImageButton play = detail.findViewById(R.id.ButtonTestPlayPause);
        // The player is a private field, read by reflection so its shadow can be driven.
        MediaPlayer player = ReflectionHelpers.getField(detail, "mediaPlayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // throws, as a device does
        play.performClick();
        assertFalse(player.isPlaying()); // the stream loads in the background
        // Idling one second covers the 1000 ms preparation delay, after which playback has
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.button_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar seek = detail.findViewById(R.id.SeekBarTestPlay);
        // The expected position of 45000 ms is 25/100 of the 180000 ms duration; the seek is made
        // by the touch below, not by setProgress alone.
        seek.setProgress(25);
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45000, player.getCurrentPosition(), 500);
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.button_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A fling on the detail screen starts the detail of another event, here id 5 in the mix
        // category.
        TestSupport.fling(detail, 400, 50);
        Intent next = nextStarted();
        assertEquals("5", next.getStringExtra("id_event"));
        assertEquals("mix", next.getStringExtra("cat_event"));
        // That screen's home button leads back to the mix list.
        assertEquals(MixActivity.class.getName(), click(open(next), R.id.btn_home).getComponent().getClassName());
        // Destroying the first detail screen must release its player, which leaves it in the END
        // state.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Preparing mix 501's stream throws; pressing play must leave the player stopped and keep
        // the play icon.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/upload/event/convert/501/501.mp3"),
                new IOException("no network"));
        MixDetail offline = open(clickRow(list, 1));
        MediaPlayer failing = ReflectionHelpers.getField(offline, "mediaPlayer");
        shadowOf(failing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ImageButton offlinePlay = offline.findViewById(R.id.ButtonTestPlayPause);
        offlinePlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failing.isPlaying());
        assertEquals(R.drawable.button_play, shadowOf(offlinePlay.getDrawable()).getCreatedFromResId());
    }

    /**
     * Inserts one event per three arguments, id, date and mp3, so the count must be a multiple of
     * three; title and picture are built from the id and the other columns are fixed. The database
     * is returned open for the caller to close.
     */
    private static MixBDD events(String... idDateMp3) {
        Context context = RuntimeEnvironment.getApplication();
        MixBDD bdd = new MixBDD(context);
        bdd.open();
        for (int i = 0; i < idDateMp3.length; i += 3) {
            String id = idDateMp3[i];
            bdd.insertActu(new Actu(id, "c", idDateMp3[i + 1], "1", "0", "title " + id, "text", "1", "pic " + id, idDateMp3[i + 2]));
        }
        return bdd;
    }

    @Test
    public void nextEventWalksEachKindByDateAndStopsAtTheEnds() {
        // For news, next moves to the later date (a at 100, then c at 200, then b at 300); for
        // mixes, next moves to the earlier date (m2 on 2014-06-27, then m1). Past either end, and
        // for the home kind, the result is an empty string.
        MixBDD bdd = events("a", "100", "", "b", "300", "", "c", "200", "", "m1", "2014-06-20", "501", "m2", "2014-06-27", "502");
        assertEquals("c", bdd.getNextEvent("a", "actu", "next"));
        assertEquals("b", bdd.getNextEvent("c", "actu", "next"));
        assertEquals("", bdd.getNextEvent("b", "actu", "next"));
        assertEquals("c", bdd.getNextEvent("b", "actu", "prev"));
        assertEquals("", bdd.getNextEvent("a", "home", "prev"));
        assertEquals("m1", bdd.getNextEvent("m2", "mix", "next"));
        assertEquals("", bdd.getNextEvent("m1", "mix", "next"));
        assertEquals("m2", bdd.getNextEvent("m1", "mix", "prev"));
        assertEquals("", bdd.getNextEvent("m2", "mix", "prev"));
        bdd.close();
    }

    @Test
    public void eventsWithAnMp3AreMixesAndTheOthersNews() {
        MixBDD bdd = events("1", "100", "", "2", "300", "", "3", "200", "", "5", "2014-06-20", "501", "6", "2014-06-27", "502");
        // Only the three rows with an empty mp3 come back as news.
        ArrayList<HashMap<String, String>> news = bdd.getActuList();
        assertEquals(3, news.size());
        assertEquals("1", news.get(0).get("id"));
        assertEquals("", news.get(0).get("mp3"));
        assertEquals("1", news.get(0).get("author_id"));
        ArrayList<HashMap<String, String>> mixes = bdd.getMixList();
        assertEquals(2, mixes.size());
        // getMixList puts the latest date first: id 6 on 2014-06-27 before id 5 on 2014-06-20.
        HashMap<String, String> latest = mixes.get(0);
        assertEquals("6", latest.get("id"));
        assertEquals("title 6", latest.get("title"));
        assertEquals("502", latest.get("mp3"));
        assertEquals("pic 6", latest.get("pic"));
        assertEquals("1", latest.get("author_id"));

        // getMixWithId takes the numeric id.
        Mix mix = bdd.getMixWithId(6);
        assertEquals("502", mix.getMp3());
        assertEquals("2014-06-27", mix.getDate());
        // The two news rows with the latest dates, newest first: 2 (300), then 3 (200), leaving
        // out 1 (100). getString(0) is read without moveToFirst, so the cursor must come back
        // already on its first row.
        Cursor lastNews = bdd.getLastActu(2);
        assertEquals(2, lastNews.getCount());
        assertEquals("2", lastNews.getString(0));
        lastNews.moveToNext();
        assertEquals("3", lastNews.getString(0));
        lastNews.close();
        bdd.close();
    }

    @Test
    public void listCursorsOnEmptyTablesAreEmpty() {
        // With no arguments the helper only opens the empty database.
        MixBDD bdd = events();
        assertEquals(0, bdd.getActuList2().getCount());
        assertEquals(0, bdd.getPoiList().getCount());
        assertEquals(0, bdd.getStepList2().getCount());
        bdd.close();
    }
}
