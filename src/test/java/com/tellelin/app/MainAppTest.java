/*
 * Checks that the test runtime builds the application as the manifest declares: the application
 * object is MainApp, its context, storedVar and service statics are non-null, and the launcher
 * entry opens SplashActivity.
 */
package com.tellelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellelin.gui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void appStartsAsItsManifestDeclares() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        assertNotNull(MainApp.context);
        assertNotNull(MainApp.storedVar);
        assertNotNull(MainApp.service);
        Intent launch = MainApp.context.getPackageManager().getLaunchIntentForPackage("com.tellelin");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
