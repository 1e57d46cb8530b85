/*
 * Robolectric tests of the lock-screen customization screens, each started through setup() and
 * driven with the inherited click, prefs() and str() helpers. They check the pattern the screens
 * share: a toggle changes the preview at once, Done writes the preference, and the header back
 * button leaves it unchanged. AdCounter.clickCount is static and counts taps across screens, so
 * several tests assert how it moves as interstitials come and go. The last tests cover the
 * twelve-hour clock, the privacy links and BundleCompat.
 */
package topup.applock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdCounter;
import unnamed.BundleCompat;

public class SettingsScreensTest extends AppTestBase {
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpens(Activity from, int button, Class<?> screen) {
        click(from, button);
        // Each getNextStartedActivity call consumes one recorded intent, so every assertOpens
        // checks exactly the screen its own tap started.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position) {
        // Builds a fresh row from the adapter, reusing no view, so a check reads the adapter's
        // current state rather than a stale laid-out child.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void customizeMenuOpensEachScreenAndCountsEveryTap() {
        CustomizeActivity menu = start(CustomizeActivity.class);
        // getGlobalVisibleRect returns false for a view that is off screen or hidden, so Done must
        // be at least partly on screen after layout.
        assertTrue(menu.findViewById(R.id.customize_done_btn).getGlobalVisibleRect(new Rect()));
        assertOpens(menu, R.id.set_bg_btn, BackgroundSetActivity.class);
        assertOpens(menu, R.id.set_time_btn, TimeFormatActivity.class);
        assertEquals(2, AdCounter.clickCount);
        // The third tap brings the interstitial; once it is closed the count restarts at 1.
        assertOpens(menu, R.id.set_date_btn, DateFormatActivity.class);
        assertEquals(1, AdCounter.clickCount);
        assertOpens(menu, R.id.set_notification_btn, NotificationsActivity.class);
        assertOpens(menu, R.id.set_battery_btn, BatteryActivity.class);
        // The fourth tap takes the count to 2 and the fifth to 3, which brings the interstitial
        // again and restarts it at 1.
        assertEquals(1, AdCounter.clickCount);
        click(menu, R.id.customize_done_btn);
        assertTrue(menu.isFinishing());

        CustomizeActivity again = start(CustomizeActivity.class);
        click(again, R.id.header_back_btn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void backgroundGridSelectsWithATickAndDoneSavesIt() throws InterruptedException {
        BackgroundSetActivity screen = start(BackgroundSetActivity.class);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.bg_recycler_view);
        // With the stub grid the column count is the span count the screen passes to its
        // GridLayoutManager.
        assertEquals(2, grid.getNumColumns());
        assertEquals(5, grid.getAdapter().getCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(1).findViewById(R.id.bg_item_image);
        // Polls for at most 100 rounds of 20 ms until the thumbnail bitmap is 45 pixels wide,
        // idling the main looper so the loaded image gets set.
        for (int i = 0; i < 100 && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() != 45; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(80, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());

        // Slot 4 shows background 3: the tap selects 3 and the tick moves there.
        row(grid, 4).performClick();
        assertEquals(1, AdCounter.clickCount);
        assertTrue(((CheckBox) row(grid, 4).findViewById(R.id.bg_item_check_box)).isChecked());
        assertFalse(((CheckBox) row(grid, 0).findViewById(R.id.bg_item_check_box)).isChecked());
        click(screen, R.id.bg_done_btn);
        // The saved value is the background number, 3, not the slot position 4; the default 0
        // would fail if nothing were written.
        assertEquals(3, prefs().getInt(str(R.string.BG_SELECTED_PREF_KEY), 0));
        assertTrue(screen.isFinishing());

        // Slots 2 and 3 both show background 2; back leaves the saved choice alone.
        BackgroundSetActivity again = start(BackgroundSetActivity.class);
        RecyclerView grid2 = (RecyclerView) again.findViewById(R.id.bg_recycler_view);
        row(grid2, 3).performClick();
        // The tick follows the background rather than the slot, so tapping slot 3 leaves slot 2,
        // which shows the same background, ticked.
        assertTrue(((CheckBox) row(grid2, 2).findViewById(R.id.bg_item_check_box)).isChecked());
        click(again, R.id.header_back_btn);
        assertEquals(3, prefs().getInt(str(R.string.BG_SELECTED_PREF_KEY), 0));

        TimeFormatActivity preview = start(TimeFormatActivity.class);
        // The saved choice 3 reaches other screens as the lock_bg_3 drawable behind the preview.
        assertEquals(R.drawable.lock_bg_3, shadowOf(preview.findViewById(R.id.preview_background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void timeFormatPreviewsAndDoneSavesWhileBackDiscards() {
        TimeFormatActivity screen = start(TimeFormatActivity.class);
        // With nothing saved the preview shows a 24-hour time with no am or pm suffix.
        assertFalse(text(screen, R.id.preview_time_text).endsWith("m"));
        click(screen, R.id.time_am_pm_btn);
        assertTrue(text(screen, R.id.preview_time_text).matches("\\d\\d:\\d\\d (am|pm)"));
        click(screen, R.id.set_time_done);
        // 0 stands for the twelve-hour clock and 1 for 24-hour; the default 1 here makes an
        // unwritten key fail.
        assertEquals(0, prefs().getInt(str(R.string.TIME_FORMAT_PREF_KEY), 1));

        TimeFormatActivity again = start(TimeFormatActivity.class);
        // The third tap found no ad loaded: the next tap still brings one, which restarts the count.
        AdCounter.clickCount = 3;
        click(again, R.id.time_24h_btn);
        assertEquals(1, AdCounter.clickCount);
        click(again, R.id.header_back_btn);
        assertTrue(again.isFinishing());
        assertEquals(0, prefs().getInt(str(R.string.TIME_FORMAT_PREF_KEY), 1));
    }

    @Test
    public void twelveHourClockShowsMidnightAndNoonAsTwelve() {
        prefs().edit().putInt(str(R.string.TIME_FORMAT_PREF_KEY), 0).commit();
        setLocalHour(0);
        // Hour 0 in twelve-hour form reads 12 am, not 00; hour 12 reads 12 pm, and the 24-hour
        // form keeps 00.
        assertTrue(text(start(NotificationsActivity.class), R.id.preview_time_text).matches("12:\\d\\d am"));
        setLocalHour(12);
        assertTrue(text(start(BatteryActivity.class), R.id.preview_time_text).matches("12:\\d\\d pm"));
        prefs().edit().putInt(str(R.string.TIME_FORMAT_PREF_KEY), 1).commit();
        setLocalHour(0);
        assertTrue(text(start(DateFormatActivity.class), R.id.preview_time_text).matches("00:\\d\\d"));
    }

    @Test
    public void dateFormatListPicksThePatternAndDateToggleIsSavedByDone() {
        DateFormatActivity screen = start(DateFormatActivity.class);
        click(screen, R.id.date_format_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.date_format_recycler);
        String[] formats = screen.getResources().getStringArray(R.array.date_formats);
        ListAdapter rows = list.getAdapter();
        assertEquals(formats.length, rows.getCount());
        row(list, 2).performClick();
        // The tapped row takes the btn_sel background while the others keep btn_normal, marking
        // one choice in the list.
        assertEquals(R.drawable.btn_sel, shadowOf(row(list, 2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_normal, shadowOf(row(list, 0).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.date_format_done_btn).performClick();
        // Runs whatever the Done tap posted to the main looper before the saved index and the
        // preview are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The index into date_formats is stored, not the pattern; the preview below formats
        // today's date with formats[2].
        assertEquals(2, prefs().getInt(str(R.string.DATE_FORMAT_PREF_KEY), 0));
        assertEquals(DateFormat.format(formats[2], new Date()).toString(), text(screen, R.id.preview_date_text));

        click(screen, R.id.enable_date_btn);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.preview_date_text).getVisibility());
        // The toggle hides the date in the preview at once, but the preference stays true until
        // Done.
        assertTrue(prefs().getBoolean(str(R.string.DATE_ON_PREF_KEY), true));
        click(screen, R.id.set_date_done);
        assertFalse(prefs().getBoolean(str(R.string.DATE_ON_PREF_KEY), true));
    }

    @Test
    public void notificationTogglesPreviewAndDoneSavesThem() {
        NotificationsActivity screen = start(NotificationsActivity.class);
        click(screen, R.id.enable_missed_call_btn);
        click(screen, R.id.enable_sms_btn);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imgMissedCall).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imgMissedSms).getVisibility());
        assertFalse(((CheckBox) screen.findViewById(R.id.enable_sms_checkbox)).isChecked());
        click(screen, R.id.set_notification_done);
        assertFalse(prefs().getBoolean(str(R.string.MISSED_CALL_ON_PREF_KEY), true));
        // Both preferences default to true when read, so false shows Done wrote them.
        assertFalse(prefs().getBoolean(str(R.string.SMS_ON_PREF_KEY), true));
    }

    @Test
    public void batteryTogglePreviewsAndDoneSavesIt() {
        BatteryActivity screen = start(BatteryActivity.class);
        click(screen, R.id.enable_battery_btn);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.preview_battery_holder).getVisibility());
        // Not yet written: Done saves the toggle, which also finishes the screen.
        assertTrue(prefs().getBoolean(str(R.string.BATTERY_ON_PREF_KEY), true));
        click(screen, R.id.set_battery_done);
        assertFalse(prefs().getBoolean(str(R.string.BATTERY_ON_PREF_KEY), true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyPolicyTextAndLinkAreTappable() {
        PrivacyPolicyActivity screen = start(PrivacyPolicyActivity.class);
        for (int id : new int[]{R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView view = (TextView) screen.findViewById(id);
            assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
            // Both views must link to the privacy_policy string's URL through their first URL
            // span.
            assertEquals(str(R.string.privacy_policy), view.getUrls()[0].getURL());
        }
    }

    @Test
    public void bundleCompatReadsTheBinder() {
        Bundle bundle = new Bundle();
        IBinder binder = new Binder();
        bundle.putBinder("binder", binder);
        // assertSame needs the very binder object stored, not an equal one.
        assertSame(binder, BundleCompat.getBinder(bundle, "binder"));
    }
}
