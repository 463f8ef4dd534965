/*
 * Checks place screens. From a news entry with id 3 it opens the place detail and the place map,
 * each of which must return to that entry. From the third home cell it opens the overview map,
 * which splits places into two overlays.
 */
package com.tellelin.gui.map;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.clickRow;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.gui.actu.ActuActivity;
import com.tellelin.gui.actu.ActuDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @Test
    public void eventPlaceDetailAndMapReturnToTheEvent() {
        GridView grid = TestSupport.startApp().findViewById(R.id.gridView1);
        ActuActivity news = open(clickRow(grid, 0));
        // Row 2 of the news list is the entry whose id is 3, as the back intents below show.
        ActuDetail detail = open(clickRow((ListView) news.findViewById(R.id.menu_listview), 2));

        PoiDetail place = open(click(detail, R.id.button_poi));
        assertEquals("MuCEM", text(place, R.id.location_name));
        assertEquals("1 esplanade du J4 13002 Marseille", text(place, R.id.location_address));
        assertEquals("04 91 00 00 03", text(place, R.id.location_tel));
        assertEquals("", text(place, R.id.location_fax)); // the feed has no fax for this place
        assertTrue(text(place, R.id.poi_txt_view).startsWith("Musée"));
        TestSupport.waitForPicture(place.getWindow().getDecorView(), R.id.test);
        // The home button's intent points back at entry 3. It is only checked, not opened.
        assertEquals("3", click(place, R.id.btn_home).getStringExtra("id_event"));

        PoiMap map = open(click(detail, R.id.btn_map));
        assertEquals(1, map.myItemizedOverlay.size());
        assertEquals(43.2967, map.myItemizedOverlay.getItem(0).getPoint().getLatitude(), 1e-6);
        // Runs the pending main-looper work before the map's projection and size are read.
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = map.findViewById(R.id.mapview);
        // toPixels gives the marker's screen position. Lying strictly inside the view's bounds
        // shows that the map opened with the place in sight.
        Point marker = mapView.getProjection().toPixels(map.myItemizedOverlay.getItem(0).getPoint(), null);
        assertTrue(marker + " outside the map", marker.x > 0 && marker.x < mapView.getWidth()
                && marker.y > 0 && marker.y < mapView.getHeight());
        Intent back = click(map, R.id.btn_home);
        assertEquals(ActuDetail.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("id_event"));
    }

    @Test
    public void homeMapSplitsThePlacesByCategory() {
        GridView grid = TestSupport.startApp().findViewById(R.id.gridView1);
        MapActivity map = open(clickRow(grid, 2));
        // Three places go to myItemizedOverlayOff and two to myItemizedOverlay2013. Each overlay
        // keeps insertion order, so index 1 is the second place added to it.
        assertEquals(2 + 1, map.myItemizedOverlayOff.size());
        assertEquals(2, map.myItemizedOverlay2013.size());
        assertEquals(43.3104, map.myItemizedOverlayOff.getItem(1).getPoint().getLatitude(), 1e-6);
        assertEquals(43.2840, map.myItemizedOverlay2013.getItem(1).getPoint().getLatitude(), 1e-6);
    }
}
