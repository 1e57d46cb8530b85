/*
 * Lets the user turn the lock screen's battery indicator on or off, beside a preview of the lock
 * screen built from the stored preferences. initViews loads the keys and the saved flag, wires the
 * buttons and draws the preview; toggleBattery flips the flag in memory and redraws, and only the
 * done button saves it. Every button click adds one to the shared AdCounter.clickCount and may
 * show an interstitial ad first. ToggleState is enabled in onResume and disabled in
 * onUserLeaveHint.
 */
package topup.applock.lockscreen;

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
import unnamed.ToggleState;

public class BatteryActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout enableBatteryBtn, setBatteryDoneBtn;
    CheckBox enableBatteryCheckbox;
    ImageView backButton;
    View headerLayout;
    SharedPreferences.Editor editor;
    /**
     * Static, so every instance shares one reference; initViews reassigns it on each creation.
     */
    static SharedPreferences prefs;
    /**
     * Keys come from string resources, so the settings screens read and write the same preference
     * names.
     */
    String timeOnKey, dateOnKey, batteryOnKey, timeFormatKey, dateFormatKey, missedCallOnKey, smsOnKey;
    boolean batteryEnabled;
    Typeface typeface;
    TextView enableBatteryText, setBatteryDoneText;
    RelativeLayout bannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        initViews();
        loadInterstitialAd();
        // showInterstitialAd uses the interstitialAd field, so it must run after
        // loadInterstitialAd has set it.
        showInterstitialAd();
    }

    void initViews() {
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

        // Defaults to true, so the battery indicator shows until the user turns it off and saves.
        batteryEnabled = prefs.getBoolean(batteryOnKey, true);

        bannerHolder = (RelativeLayout)findViewById(R.id.BannerHolder);

        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);

        enableBatteryBtn = (RelativeLayout) findViewById(R.id.enable_battery_btn);
        setBatteryDoneBtn = (RelativeLayout) findViewById(R.id.set_battery_done);

        enableBatteryBtn.setOnClickListener(this);
        setBatteryDoneBtn.setOnClickListener(this);

        enableBatteryText = (TextView) findViewById(R.id.enable_battery_text);
        setBatteryDoneText = (TextView) findViewById(R.id.set_battery_done_text);

        enableBatteryText.setTypeface(typeface);
        setBatteryDoneText.setTypeface(typeface);

        enableBatteryCheckbox = (CheckBox) findViewById(R.id.enable_battery_checkbox);
        enableBatteryCheckbox.setChecked(batteryEnabled);

        // Draws the preview from the flag just read; the background below comes from the index the
        // background screen stores.
        updatePreview();
        RelativeLayout background = (RelativeLayout)findViewById(R.id.preview_background);
        // The drawable name is built from the stored index, for example index 3 gives "lock_bg_3".
        // getIdentifier resolves that name at run time and gives 0 when no such drawable exists.
        background.setBackgroundResource(getResources().getIdentifier("lock_bg_"+prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY),0),"drawable",getPackageName()));
    }

    /**
     * Changes only the in-memory flag and the preview. Nothing is stored until done.
     */
    void toggleBattery() {
        batteryEnabled = !batteryEnabled;
        enableBatteryCheckbox.setChecked(batteryEnabled);
        updatePreview();
    }

    /**
     * The battery element follows the unsaved field, while the missed call, SMS and date elements
     * follow stored preferences. INVISIBLE keeps each element's space, so hiding one does not
     * shift the others.
     */
    private void updatePreview() {
        if (batteryEnabled) {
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
        // The stored date-format index, default 0, picks a pattern from the date_formats array,
        // which is then applied to the current time. The index must lie inside that array.
        if (prefs.getBoolean(dateOnKey, true)) {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_date_text)).setTypeface(typeface);
            ((TextView) findViewById(R.id.preview_date_text)).setText(DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)], new java.util.Date(System.currentTimeMillis())));
        } else
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.preview_swipe)).setTypeface(typeface);
    }

    /**
     * Builds the clock text from the current time. A stored time format of 1, the default, gives
     * 24-hour "HH:mm": 14:05 shows as "14:05". A format of 0 gives 12-hour time plus the am or pm
     * string: 14:05 becomes "02:05" followed by the pm string.
     */
    public void updateTimePreview() {
        // A capacity of 5 fits "HH:mm"; the builder grows when a suffix is added.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar current = Calendar.getInstance();

        current.setTimeInMillis(System.currentTimeMillis());
        // Only the value 1 takes the 24-hour branch. Any other value gets 12-hour digits, but the
        // suffix further down is added only for exactly 0.
        if (prefs.getInt(timeFormatKey, 1) == 1) {
            if (current.get(Calendar.HOUR_OF_DAY) < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(String.valueOf(current.get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR is 0 at noon and midnight, so "12" is shown in its place; 00:30 gives
            // "12:30" plus the am string.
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

        // Minutes are padded to two digits, so 9:05 shows ":05" and not ":5".
        if (current.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(String.valueOf(current.get(Calendar.MINUTE)));

        if (prefs.getInt(timeFormatKey, 1) == 0) {
            if (current.get(Calendar.AM_PM) == Calendar.AM) {
                // The am and pm suffixes come from string resources.
                timeBuilder.append(getString(R.string.am));

            } else {
                timeBuilder.append(getString(R.string.pm));
            }
        }

        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);

        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    /**
     * Replaced by a new object on each load, so the listener and show always act on the latest ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Builds a fresh interstitial and requests an ad, marking the configured test device. Called
     * in onCreate and again whenever a shown ad is closed.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        interstitialAd.loadAd(adRequest);
    }

    // shows the interstitial once the shared click counter reaches 3
    void showInterstitialAd(){
        // AdCounter.clickCount is shared by all screens and every click adds one, so the ad can show on
        // any screen. A count of 3 or more shows it; if the ad is not loaded, a later click
        // shows it once it is.
        if (AdCounter.clickCount >= 3){
            // Shows nothing until the ad has loaded; the counter stays at 3 or more, so a later
            // click can show it. The listener is set before show so that closing the ad loads a
            // new one and resets the counter to 1, which makes two more clicks reach 3 again.
            if(interstitialAd.isLoaded()){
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
        // Each button counts a click and may show the ad before its own action. Done saves the
        // flag and leaves; back leaves without saving.
        switch (v.getId()) {

            case R.id.enable_battery_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                toggleBattery();
                break;

            case R.id.set_battery_done:
                AdCounter.clickCount++;
                showInterstitialAd();
                // commit writes the flag before finish, so the screen opened next reads it.
                editor.putBoolean(batteryOnKey, batteryEnabled);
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
