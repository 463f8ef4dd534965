// The start: Robolectric stands in for the device. This launches the app the way Android does,
// from its manifest's launcher entry, against the stand-in server on the sample content, opens
// each activity the app starts until none follows, and prints each screen it reaches.
// Run: mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static final long SETTLE_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        StubServer.start(Integer.getInteger("stub.port"), new File(System.getProperty("stub.content")),
                new File(System.getProperty("stub.uploads")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            TextView title = screen.findViewById(com.tellelin.R.id.title_activity);
            System.out.println("screen: " + type.getName() + (title == null ? "" : " \"" + title.getText() + "\""));
            intent = nextStarted(app);
        }
        System.out.println("settled: no screen started within " + SETTLE_MILLIS / 1000 + " s");
    }

    /** The next activity of the app that gets started, or null once none is started for a while. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) return next;
            Thread.sleep(50);
        }
        return null;
    }
}
