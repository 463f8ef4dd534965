/*
 * Tests the sync screen: one run is driven to 100 % and leaves the cancel button hidden, and
 * another is held in a queue so cancelling can be checked before the sync does any work.
 */
package com.tellelin.gui.synchro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.TestSupport;
import com.tellelin.app.MainApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SynchroActivityTest {

    @Test
    public void runsOneIndexSyncToTheEnd() {
        TestSupport.startApp();
        SynchroActivity synchro = TestSupport.open(new Intent(MainApp.context, SynchroActivity.class));
        TextView progress = synchro.findViewById(R.id.txt_progress);
        // Waits until the progress label reads 100 %, the end of the sync; only then is the cancel
        // button expected to be hidden.
        TestSupport.waitUntil("100 %", () -> progress.getText().toString().startsWith("100 %"));
        assertEquals(View.INVISIBLE, synchro.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void cancelStopsTheSync() {
        TestSupport.startApp();
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add); // the sync stays queued until cancelled
        // A controller rather than open(), so the test can drive pause and resume by hand.
        ActivityController<SynchroActivity> screen = TestSupport.controller(new Intent(MainApp.context, SynchroActivity.class));
        screen.pause().resume(); // coming back while it runs queues no second sync
        // Exactly one task reached the executor, so resuming did not start a second sync.
        assertEquals(1, queued.size());
        SynchroActivity synchro = screen.get();
        synchro.findViewById(R.id.btn_cancel).performClick();
        // Runs pending main-thread work so the cancel's effects on the screen are applied before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(synchro.dsTask.isCancelled());
        assertEquals(View.INVISIBLE, synchro.findViewById(R.id.btn_cancel).getVisibility());
        // The queued task never ran, so progress cannot have reached 100 %.
        assertFalse(((TextView) synchro.findViewById(R.id.txt_progress)).getText().toString().startsWith("100 %"));
    }
}
