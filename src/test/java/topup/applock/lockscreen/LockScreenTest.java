/*
 * Exercises the lock end to end. LockScreenService's screen-off receiver starts LockActivity,
 * which adds the LockScreenView pager as a window, and the face is drawn from saved preferences
 * and granted permissions. The tests also cover PIN entry, battery updates that stop once the
 * activity is torn down, the receiver going away with the service, and the 12-hour clock at noon.
 */
package topup.applock.lockscreen;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import topup.applock.lockscreen.services.LockScreenService;

public class LockScreenTest extends AppTestBase {

    private List<View> windows() {
        // Views added through the window manager, used to see the lock window attached and later
        // removed.
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffShowsTheChosenLockAndOnlyTheSavedPinUnlocksIt() {
        prefs().edit().putString(str(R.string.PIN_PREF_KEY), "1234")
                .putInt(str(R.string.BG_SELECTED_PREF_KEY), 2)
                .putInt(str(R.string.TIME_FORMAT_PREF_KEY), 0)
                .putInt(str(R.string.DATE_FORMAT_PREF_KEY), 3)
                .putBoolean(str(R.string.BATTERY_ON_PREF_KEY), false)
                .putBoolean(str(R.string.SMS_ON_PREF_KEY), false).commit();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_SMS);
        // Created and started so its receiver is registered for ACTION_SCREEN_OFF.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a context that is not an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class, started).setup();
        // The activity's lockView is the LockScreenView; that object's own lockView field is the
        // pager added as the window.
        View lock = controller.get().lockView.lockView;
        assertTrue(windows().contains(lock));
        // A window type that Android lets an app of the manifest's target add.
        int type = ((WindowManager.LayoutParams) lock.getLayoutParams()).type;
        // Passes for any application window type, for TYPE_APPLICATION_OVERLAY, or for any type at
        // all when targetSdkVersion is below 26.
        assertTrue(type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW || type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                || app.getApplicationInfo().targetSdkVersion < 26);
        // Full-screen under a translucent status bar, and focusable, so the PIN field takes keys.
        int flags = ((WindowManager.LayoutParams) lock.getLayoutParams()).flags;
        int wanted = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Adding FLAG_NOT_FOCUSABLE to the mask makes the check fail if that flag is set, while
        // both wanted flags must be present.
        assertEquals(wanted, flags & (wanted | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        // Background index 2, set above, resolves to lock_bg_2.
        assertEquals(R.drawable.lock_bg_2, shadowOf(lock.findViewById(R.id.preview_background).getBackground()).getCreatedFromResId());
        // Time format 0 is the 12-hour clock with the am or pm string.
        assertTrue(text(lock, R.id.preview_time_text).matches("\\d\\d:\\d\\d (am|pm)"));
        String dateFormat = app.getResources().getStringArray(R.array.date_formats)[3];
        assertEquals(DateFormat.format(dateFormat, new Date()).toString(), text(lock, R.id.preview_date_text));
        // The battery preference is off, so its holder is hidden. Missed calls are on by default
        // with READ_PHONE_STATE granted, so that icon shows. SMS is hidden by its preference even
        // though READ_SMS is granted.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.preview_battery_holder).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.imgMissedCall).getVisibility());
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.imgMissedSms).getVisibility());

        ((ViewPager) lock).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText pin = (EditText) lock.findViewById(R.id.lock_pin_edit);
        // Four characters trigger the check at once: a wrong PIN toasts and clears the field, and
        // the saved one finishes the activity.
        pin.setText("4321");
        assertEquals(str(R.string.lock_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertFalse(controller.get().isFinishing());
        pin.setText("1234");
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the activity removes the lock window.
        assertFalse(windows().contains(lock));
    }

    @Test
    public void lockFollowsTheBatteryOnlyWhileShown() {
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
        View lock = controller.get().lockView.lockView;
        // No permissions are granted in this test, so the missed call icon is hidden despite its
        // default-on preference.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.imgMissedCall).getVisibility());
        // Reaches the receiver registered while the activity is resumed; level 42 of scale 100
        // shows as 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", text(lock, R.id.preview_battery_text));

        // After the pause unregisters the receiver, a new level of 10 must leave the text at 42%.
        controller.pause().stop().destroy();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", text(lock, R.id.preview_battery_text));
    }

    @Test
    public void lockTurnedOffStartsNothingOnScreenOff() {
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // Destroying the service unregisters its screen-off receiver, so the broadcast that
        // follows starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twelveHourLockClockShowsNoonAsTwelve() {
        prefs().edit().putInt(str(R.string.TIME_FORMAT_PREF_KEY), 0).commit();
        // setLocalHour puts local time at 12:00, where HOUR reads 0 and showTime turns it into 12
        // with the pm string.
        setLocalHour(12);
        View lock = Robolectric.buildActivity(LockActivity.class).setup().get().lockView.lockView;
        assertTrue(text(lock, R.id.preview_time_text).matches("12:\\d\\d pm"));
    }
}
