/*
 * Tests the welcome screen's title and settings button, and how its continue button behaves before
 * and after MainApp.versionStore(): on a first run it starts the next screen, afterwards it starts
 * none, and both times the screen finishes.
 */
package com.tellelin.gui.start;

import static com.tellelin.TestSupport.click;
import static com.tellelin.TestSupport.open;
import static com.tellelin.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.app.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void showsItsTitleAndContinueCallsReadyThenCloses() {
        TestSupport.startApp();
        WelcomeActivity welcome = open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertEquals(welcome.getString(R.string.start_welcome_title), text(welcome, R.id.title));
        // Only checks that a listener is set; where the button leads is not exercised.
        assertTrue(welcome.findViewById(R.id.btn_pref).hasOnClickListeners());
        // MainApp.ready() on a first run opens the welcome screen from the splash screen.
        assertEquals(WelcomeActivity.class.getName(), click(welcome, R.id.btn_continue).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Once the version is stored, ready() reports the network instead.
        MainApp.versionStore();
        // A fresh instance opened after the version is stored, so ready() now returns true.
        WelcomeActivity again = open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertTrue(MainApp.ready());
        again.findViewById(R.id.btn_continue).performClick();
        // Continue starts no activity this time, yet still finishes the screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
