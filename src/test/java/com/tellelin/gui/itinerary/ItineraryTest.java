/*
 * Follows the itinerary flow from the second home cell: the list of two itineraries, one
 * itinerary's three steps, a step's detail and its one-marker map, and the itinerary map with all
 * three markers. Each home button must lead back to the screen it came from, with the content
 * rebuilt.
 */
package com.tellelin.gui.itinerary;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.clickRow;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    @Test
    public void itineraryStepsAndMapsReturnWhereTheyCameFrom() {
        GridView grid = TestSupport.startApp().findViewById(R.id.gridView1);
        ItineraryActivity itineraries = open(clickRow(grid, 1));
        ListView list = itineraries.findViewById(R.id.menu_listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView date = list.getAdapter().getView(0, null, list).findViewById(R.id.date);
        // Same epoch milliseconds as the news feed, formatted in the default zone and locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date(1404210645000L)), date.getText().toString());

        ItineraryDetail detail = open(clickRow(list, 0));
        assertSteps(detail);
        StepDetail step = open(clickRow((ListView) detail.findViewById(R.id.menu_listview), 1));
        assertStep(step);
        StepMap stepMap = open(click(step, R.id.btn_map));
        // One marker for the step, at its latitude to within 1e-6 degrees.
        assertEquals(1, stepMap.myItemizedOverlay.size());
        assertEquals(43.2990, stepMap.myItemizedOverlay.getItem(0).getPoint().getLatitude(), 1e-6);
        assertEquals("Balade du Vieux-Port", text(stepMap, R.id.title_activity));
        StepDetail stepAgain = open(click(stepMap, R.id.btn_home));
        assertStep(stepAgain);
        ItineraryDetail detailAgain = open(click(stepAgain, R.id.btn_home));
        assertSteps(detailAgain);

        ItineraryMap map = open(click(detailAgain, R.id.btn_map));
        assertEquals(3, map.myItemizedOverlay.size());
        assertSteps(open(click(map, R.id.btn_home)));
        // The detail's home button returns to the list with cur_event "1", the itinerary that was
        // opened from row 0.
        Intent backToList = click(detailAgain, R.id.btn_home);
        assertEquals("1", backToList.getStringExtra("cur_event"));
        // Opening the returned list checks that it builds without failing.
        open(backToList);
    }

    /**
     * The title and the step count identify the itinerary detail each time it is reopened.
     */
    private static void assertSteps(ItineraryDetail detail) {
        assertEquals("Balade du Vieux-Port", text(detail, R.id.title_activity));
        assertEquals(3, ((ListView) detail.findViewById(R.id.menu_listview)).getAdapter().getCount());
    }

    private static void assertStep(StepDetail step) {
        assertEquals("Balade du Vieux-Port", text(step, R.id.title_activity));
        assertEquals("Le Panier", text(step, R.id.location_name));
        assertEquals("Place de Lenche 13002 Marseille", text(step, R.id.location_address));
    }
}
