/*
 * Lets the user turn the lock-screen date on or off and open a dialog to choose its format, beside
 * a live preview of the lock screen. initViews loads the format list, the keys and the saved flag,
 * wires the buttons and draws the preview. The format button opens DateFormatDialog, and on
 * dismissal DateFormatDismissListener redraws the preview from preferences. The enable button
 * flips the flag in memory, and done stores it. Clicks count toward the shared interstitial ad,
 * and ToggleState follows resume and leave.
 */
package topup.applock.lockscreen;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

import unnamed.AdCounter;
import unnamed.BaseActivity;
import unnamed.DateFormatDialog;
import unnamed.ToggleState;

public class DateFormatActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout enableDateBtn, setDateDoneBtn, dateFormatButton;
    CheckBox enableDateCheckbox;
    ImageView backButton;
    View headerLayout;
    SharedPreferences.Editor editor;
    String selectedDateFormat;
    /**
     * Static, so every instance shares one reference; initViews reassigns it on each creation.
     */
    static SharedPreferences prefs;
    String timeOnKey, dateOnKey, batteryOnKey, timeFormatKey, dateFormatKey, missedCallOnKey, smsOnKey;
    boolean dateEnabled;
    Typeface typeface;
    TextView enableDateText, dateFormatText, setDateDoneText;
    /**
     * Pattern strings from the date_formats resource array, indexed by the stored date-format
     * value.
     */
    String[] dateFormats;
    RelativeLayout bannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format);
        initViews();
        // The ad is only requested here; it can first show on a button click, once loaded.
        loadInterstitialAd();
    }

    void initViews() {

        dateFormats = getResources().getStringArray(R.array.date_formats);
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();

        timeOnKey = getString(R.string.TIME_ON_PREF_KEY);
        dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryOnKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatKey = getString(R.string.DATE_FORMAT_PREF_KEY);
        missedCallOnKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsOnKey = getString(R.string.SMS_ON_PREF_KEY);


        // Defaults to true, so the date shows until the user turns it off and saves.
        dateEnabled = prefs.getBoolean(dateOnKey, true);
        // The stored index, default 0, picks the starting pattern; it must lie inside dateFormats.
        selectedDateFormat = dateFormats[prefs.getInt(dateFormatKey, 0)];

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);

        enableDateBtn = (RelativeLayout) findViewById(R.id.enable_date_btn);
        dateFormatButton = (RelativeLayout) findViewById(R.id.date_format_btn);
        setDateDoneBtn = (RelativeLayout) findViewById(R.id.set_date_done);

        enableDateBtn.setOnClickListener(this);
        dateFormatButton.setOnClickListener(this);
        setDateDoneBtn.setOnClickListener(this);

        enableDateText = (TextView) findViewById(R.id.enable_date_text);
        dateFormatText = (TextView) findViewById(R.id.date_format_text);
        setDateDoneText = (TextView) findViewById(R.id.set_date_done_text);

        enableDateText.setTypeface(typeface);
        dateFormatText.setTypeface(typeface);
        setDateDoneText.setTypeface(typeface);

        enableDateCheckbox = (CheckBox) findViewById(R.id.enable_date_checkbox);
        enableDateCheckbox.setChecked(dateEnabled);

        updatePreview();
        RelativeLayout background = (RelativeLayout) findViewById(R.id.preview_background);
        // The drawable name is built from the stored background index, for example index 3 gives
        // "lock_bg_3", and resolved at run time.
        background.setBackgroundResource(getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));
    }

    /**
     * Opens the format dialog with the screen's font.
     */
    void showDateFormatPicker() {

        DateFormatDialog dialog = new DateFormatDialog(this, typeface);
        // The listener is attached before show, so the preview redraws however the dialog is
        // closed.
        dialog.setOnDismissListener(new DateFormatDismissListener());
        dialog.show();

    }

    /**
     * Changes only the in-memory flag and the preview. Nothing is stored until done.
     */
    void toggleDate() {
        dateEnabled = !dateEnabled;
        enableDateCheckbox.setChecked(dateEnabled);
        updatePreview();
    }


    private InterstitialAd interstitialAd;

    /**
     * Builds a fresh interstitial and requests an ad, marking the configured test device. Called
     * in onCreate and again whenever a shown ad is closed.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        interstitialAd.loadAd(adRequest);
    }

    // shows the interstitial once the shared click counter reaches 3
    void showInterstitialAd() {
        // The counter is shared by every screen, so it may already be 3 or more when a click
        // arrives here. The ad shows only if loaded; otherwise a later click tries again.
        if (AdCounter.clickCount >= 3) {
            if (interstitialAd.isLoaded()) {
                // Set before show, so closing the ad loads a fresh one and resets the counter to
                // 1.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        AdCounter.clickCount = 1;
                    }
                });

                interstitialAd.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button counts a click and may show the ad before its own action. Back leaves
        // without saving the enable flag.
        switch (v.getId()) {

            case R.id.date_format_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                showDateFormatPicker();
                break;

            case R.id.enable_date_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                toggleDate();
                break;


            case R.id.set_date_done:
                AdCounter.clickCount++;
                showInterstitialAd();
                // Only the enable flag is written here. The format index is read from preferences
                // and is never written by this screen.
                editor.putBoolean(dateOnKey, dateEnabled);
                editor.commit();
                onBackPressed();
                break;

            case R.id.header_back_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                onBackPressed();
                break;

        }
    }

    /**
     * The preview reads the format index from preferences each time, so redrawing on dismissal
     * shows whatever is stored when the dialog closes.
     */
    class DateFormatDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            updatePreview();
        }
    }


    /**
     * The date follows the unsaved dateEnabled field, while the battery, missed call and SMS
     * elements follow stored preferences. INVISIBLE keeps each element's space, so hiding one does
     * not shift the others.
     */
    private void updatePreview() {
        Log.v("PREV_TEST", "change prev now");
        if (prefs.getBoolean(batteryOnKey, true)) {
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_battery_text)).setTypeface(typeface);
        } else
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);

        if (prefs.getBoolean(missedCallOnKey, true)) {
            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }
        if (prefs.getBoolean(smsOnKey, true)) {
            findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);

        }

        ((TextView) findViewById(R.id.preview_time_text)).setTypeface(typeface);

        updateTimePreview();
        // Re-reads both the pattern array and the stored index on every call, so the preview shows
        // the current time in the latest stored format.
        if (dateEnabled) {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_date_text)).setTypeface(typeface);
            ((TextView) findViewById(R.id.preview_date_text)).setText(DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)], new java.util.Date(System.currentTimeMillis())));
        } else
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.preview_swipe)).setTypeface(typeface);
    }

    /**
     * Builds the clock text. A stored time format of 1, the default, gives 24-hour "HH:mm". A
     * format of 0 gives 12-hour time with a fixed " am" or " pm": 9:07 in the evening gives "09:07
     * pm".
     */
    public void updateTimePreview() {
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar current = Calendar.getInstance();

        current.setTimeInMillis(System.currentTimeMillis());
        // Only the value 1 takes the 24-hour branch. Other values get 12-hour digits, but the
        // suffix is added only for exactly 0.
        if (prefs.getInt(timeFormatKey, 1) == 1) {
            if (current.get(Calendar.HOUR_OF_DAY) < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(String.valueOf(current.get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR is 0 at noon and midnight, so "12" replaces it; 00:30 gives "12:30
            // am".
            if (current.get(Calendar.HOUR) == 0) {
                timeBuilder.append("12");
            } else {
                if (current.get(Calendar.HOUR) < 10) {
                    timeBuilder.append("0");
                }
                timeBuilder.append(String.valueOf(current.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");

        // Minutes are padded to two digits, so 9:05 shows ":05".
        if (current.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(String.valueOf(current.get(Calendar.MINUTE)));

        if (prefs.getInt(timeFormatKey, 1) == 0) {
            if (current.get(Calendar.AM_PM) == Calendar.AM) {
                timeBuilder.append(" am");

            } else {
                timeBuilder.append(" pm");
            }
        }

        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);

        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish; nothing is saved on this path.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Disables the shared ToggleState when the user leaves the app, for example by pressing
        // home.
        ToggleState.getInstance().setEnabled(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Enables the shared ToggleState again whenever this screen comes to the front.
        ToggleState.getInstance().setEnabled(true);
    }
}
