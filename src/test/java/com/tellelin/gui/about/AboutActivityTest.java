/*
 * After a full app start, opens the about screen and checks its author text. It then checks that
 * the website button fires a VIEW intent for the site address and that the map button starts
 * MapActivity.
 */
package com.tellelin.gui.about;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.gui.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAboutTextAndOpensTheWebsiteAndTheMap() {
        TestSupport.startApp();
        AboutActivity about = open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertTrue(text(about, R.id.author_name).startsWith("Replay Marseille"));
        // click performs the click and waits for the intent of the started activity. That activity
        // is not itself opened.
        Intent web = click(about, R.id.button_website);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.festival.example/", web.getDataString());
        assertEquals(MapActivity.class.getName(), click(about, R.id.button_map).getComponent().getClassName());
    }
}
