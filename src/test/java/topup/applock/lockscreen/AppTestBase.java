/*
 * Base for the app's Robolectric tests. Before each test it takes the running application and
 * zeroes the static fields and the image loader singleton that would otherwise carry state from
 * one test into the next. After each test it restores the default time zone, which setLocalHour
 * may change. Subclasses use prefs, str, idle and click to reach the app's preferences and strings
 * and to run the main looper.
 */
package topup.applock.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import topup.applock.lockscreen.services.OverlayPermissionIntentService;
import unnamed.AdCounter;
import unnamed.PasswordDialog;

/** Resets the app's static state, which Robolectric keeps between tests, and holds small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    /**
     * JUnit creates a new instance for each test, so this records the zone that test began with,
     * before any setLocalHour.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void resetStaticState() {
        app = RuntimeEnvironment.getApplication();
        AdCounter.clickCount = 0;
        MainActivity.pinPassword = "";
        MainActivity.pendingOverlayCheck = false;
        OverlayPermissionIntentService.overlayPermissionGranted = false;
        PasswordDialog.pinConfirmed = false;
        // Destroyed so the next test's code can initialize the loader afresh.
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local time now is in the given hour of the day. */
    protected static void setLocalHour(int hour) {
        long day = 24 * 3600 * 1000L;
        // The offset puts local time of day at exactly hour:00 now. For example, at UTC 15:20 with
        // hour 12: 12:00 minus 15:20 is -3:20, floorMod gives 20:40, and since that is over half a
        // day it becomes -3:20 again, within the plus or minus 12 hours a zone offset allows.
        long offset = Math.floorMod(hour * 3600 * 1000L - System.currentTimeMillis() % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    protected String str(int id) {
        return app.getString(id);
    }

    /**
     * Advances the main looper's clock by the given time, running each task that falls due in that
     * span.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idling runs the work the click posted before the caller checks the result.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
