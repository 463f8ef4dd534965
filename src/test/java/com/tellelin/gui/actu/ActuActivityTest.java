/*
 * Walks the news flow from the first home cell: the list of four entries, one entry's detail and
 * picture, swipes to the neighbouring entries, and the way back to the list with the last entry
 * seen highlighted.
 */
package com.tellelin.gui.actu;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.clickRow;
import static com.tellelin.TestSupport.nextStarted;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActuActivityTest {

    @Test
    public void newsListDetailSwipeAndBackToTheList() {
        GridView grid = TestSupport.startApp().findViewById(R.id.gridView1);
        ActuActivity news = open(clickRow(grid, 0));
        ListView list = news.findViewById(R.id.menu_listview);
        assertEquals(4, list.getAdapter().getCount());
        // Formats the epoch milliseconds in the test JVM's default zone and locale, as the screens
        // must, so the check holds in any zone.
        String published = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date(1404210645000L));
        assertEquals(published, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.date)).getText().toString());

        ActuDetail detail = open(clickRow(list, 0));
        assertEquals("Concert au Vieux-Port", text(detail, R.id.event_name));
        assertEquals(published, text(detail, R.id.event_date));
        assertTrue(text(detail, R.id.event_txt_view).startsWith("Un concert gratuit"));
        assertEquals("Vieux-Port", text(detail, R.id.location_name));
        assertEquals("Quai du Port 13002", text(detail, R.id.location_address));
        TestSupport.waitForPicture(detail.getWindow().getDecorView(), R.id.test);

        // A right-to-left swipe (x from 400 to 50) starts the next entry, id 2, and finishes this
        // detail. The left-to-right swipe below leads back to id 1.
        TestSupport.fling(detail, 400, 50);
        Intent next = nextStarted();
        assertEquals("2", next.getStringExtra("id_event"));
        assertTrue(detail.isFinishing());
        ActuDetail second = open(next);
        TestSupport.fling(second, 50, 400);
        assertEquals("1", nextStarted().getStringExtra("id_event"));

        ActuActivity back = open(click(second, R.id.btn_home));
        ListView backList = back.findViewById(R.id.menu_listview);
        // Coming back from entry 2 marks row 1 with the time icon, while row 0 keeps
        // m2013off_icon.
        ImageView highlighted = backList.getAdapter().getView(1, null, backList).findViewById(R.id.icon);
        ImageView other = backList.getAdapter().getView(0, null, backList).findViewById(R.id.icon);
        assertEquals(R.drawable.time, shadowOf(highlighted.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.m2013off_icon, shadowOf(other.getDrawable()).getCreatedFromResId());
    }
}
