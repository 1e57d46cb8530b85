/*
 * Builds the lock the user sees: a ViewPager holding the face page, filled from the app's shared
 * preferences, and a PIN page whose field is checked as the user types. The owner calls show to
 * apply the saved background, date, icon visibility, font and clock, and calls resume and pause
 * around the time the lock is visible. Between those two calls one receiver redraws the clock on
 * each time tick and the battery text on each battery change. A typed PIN equal to the saved one
 * finishes the activity that was passed in as the context.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import topup.applock.lockscreen.R;

/**
 * The lock itself: a two-page pager whose first page is the lock face (the same layout the
 * settings screens preview, filled from the same preferences) and whose second page asks for the
 * PIN. The saved PIN finishes the activity that made the view.
 */
public class LockScreenView {
    /**
     * The pager handed to the caller to display; show casts it back to ViewPager to return to page
     * 0.
     */
    public View lockView;
    Context context;
    SharedPreferences prefs;
    boolean hasPhoneStatePermission, hasSmsPermission;
    View face;
    Typeface typeface;
    /**
     * True only between a resume that registered updateReceiver and the next pause. It stops a
     * second resume from registering the receiver twice, and stops pause from unregistering a
     * receiver that is not registered, which the framework rejects with an
     * IllegalArgumentException.
     */
    boolean receiving;

    /**
     * Keeps the face current while it is shown: the clock each minute, the battery level on
     * every change.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK is the only other action registered, so any other intent redraws
            // the clock.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                showBatteryLevel(intent);
            } else {
                showTime();
            }
        }
    };

    public LockScreenView(Context context, boolean hasPhoneStatePermission, boolean hasSmsPermission) {
        this.context = context;
        this.hasPhoneStatePermission = hasPhoneStatePermission;
        this.hasSmsPermission = hasSmsPermission;
        // Same preference file, named after the package, that AppTestBase.prefs reads and writes.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The font file's name comes from a string resource; the font is loaded once here and
        // applied to the face's text on every show.
        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_name));

        LayoutInflater inflater = LayoutInflater.from(context);
        // The face is kept in a field because show and the receiver update it after construction;
        // the PIN page needs no field once its watcher is attached.
        face = inflater.inflate(R.layout.lock_preview, null);
        View pinPage = inflater.inflate(R.layout.lock_pin, null);
        ((EditText) pinPage.findViewById(R.id.lock_pin_edit)).addTextChangedListener(new PinWatcher());

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new TwoPageAdapter(pinPage, face));
        lockView = pager;
    }

    /**
     * Applies the saved settings to the face and brings it to the front.
     */
    public void show() {
        // The drawable is looked up by name from the saved index: index 2 resolves lock_bg_2, and
        // with nothing saved the index is 0.
        face.findViewById(R.id.preview_background).setBackgroundResource(context.getResources().getIdentifier(
                "lock_bg_" + prefs.getInt(context.getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", context.getPackageName()));

        TextView dateText = (TextView) face.findViewById(R.id.preview_date_text);
        if (prefs.getBoolean(context.getString(R.string.DATE_ON_PREF_KEY), true)) {
            String[] dateFormats = context.getResources().getStringArray(R.array.date_formats);
            // The saved index picks a pattern from the date_formats array, applied to the current
            // moment; the receiver never refreshes the date, only show does.
            dateText.setText(DateFormat.format(dateFormats[prefs.getInt(context.getString(R.string.DATE_FORMAT_PREF_KEY), 0)], new Date()));
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE rather than GONE keeps each hidden item's space, so the rest of the face does
        // not shift.
        setShown(R.id.preview_battery_holder, prefs.getBoolean(context.getString(R.string.BATTERY_ON_PREF_KEY), true));
        // Each icon shows only if its permission flag is true and its preference, on by default,
        // is still on.
        setShown(R.id.imgMissedCall, hasPhoneStatePermission && prefs.getBoolean(context.getString(R.string.MISSED_CALL_ON_PREF_KEY), true));
        setShown(R.id.imgMissedSms, hasSmsPermission && prefs.getBoolean(context.getString(R.string.SMS_ON_PREF_KEY), true));

        for (int id : new int[]{R.id.preview_time_text, R.id.preview_date_text, R.id.preview_battery_text, R.id.preview_swipe}) {
            ((TextView) face.findViewById(id)).setTypeface(typeface);
        }
        // Filled here so the clock is right before the first minute tick arrives.
        showTime();
        ((ViewPager) lockView).setCurrentItem(0);
    }

    public void resume() {
        if (!receiving) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so registering returns its last intent at once and
            // the level shows without waiting for a change. The result is null when no such
            // broadcast has been sent yet.
            Intent battery = context.registerReceiver(updateReceiver, filter);
            receiving = true;
            if (battery != null) {
                showBatteryLevel(battery);
            }
            // Redrawn because ticks only come on minute boundaries and the clock may be stale
            // after a pause.
            showTime();
        }
    }

    public void pause() {
        if (receiving) {
            context.unregisterReceiver(updateReceiver);
            receiving = false;
        }
    }

    private void setShown(int id, boolean shown) {
        face.findViewById(id).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The settings screens' rule: 1 (the default) is 24-hour, 0 is 12-hour with the am or pm
     * string, and midnight and noon show as 12.
     */
    void showTime() {
        int timeFormat = prefs.getInt(context.getString(R.string.TIME_FORMAT_PREF_KEY), 1);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // HOUR runs 0 to 11, so in 12-hour mode midnight and noon read 0 and become 12 below. A
        // saved value other than 0 or 1 also takes the 12-hour path but gets no am or pm string.
        int hour = timeFormat == 1 ? now.get(Calendar.HOUR_OF_DAY) : now.get(Calendar.HOUR);
        if (timeFormat != 1 && hour == 0) {
            hour = 12;
        }
        // Locale.US keeps the digits ASCII on any device locale. For example, 12:05 at noon in
        // mode 0 gives "12:05" followed by the pm string.
        String time = String.format(Locale.US, "%02d:%02d", hour, now.get(Calendar.MINUTE));
        if (timeFormat == 0) {
            time += context.getString(now.get(Calendar.AM_PM) == Calendar.AM ? R.string.am : R.string.pm);
        }
        ((TextView) face.findViewById(R.id.preview_time_text)).setText(time);
    }

    void showBatteryLevel(Intent battery) {
        // Integer division: level 42 of scale 100 gives 42%, and level 3 of scale 5 gives 60%.
        // Missing extras default to level 0 of scale 100, which shows 0%.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        ((TextView) face.findViewById(R.id.preview_battery_text)).setText(level * 100 / scale + "%");
    }

    class PinWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text shorter than four characters is not checked yet. The clear below fires this
            // watcher again with empty text, which returns here.
            if (s.length() < 4) {
                return;
            }
            // A missing PIN preference reads as an empty string, which no text of four or more
            // characters equals. On a match the context is cast to Activity, so the view must be
            // built with one.
            if (s.toString().equals(prefs.getString(context.getString(R.string.PIN_PREF_KEY), ""))) {
                ((Activity) context).finish();
            } else {
                // A wrong PIN shows the toast and empties the field for the next try.
                Toast.makeText(context, R.string.lock_wrong_pin, Toast.LENGTH_SHORT).show();
                s.clear();
            }
        }
    }
}
