/*
 * Lets the user pick a 12-hour or 24-hour clock for the lock screen, with a preview that follows
 * the choice before it is saved. initViews loads the stored format (default 1) and the other keys
 * from the preferences file named after the package, binds the views and calls setTimeFormat.
 * setTimeFormat stages the value in the editor and redraws the preview. The staged value is
 * committed only by the done button; the back button finishes without committing. As in
 * NotificationsActivity, every click raises the shared AdCounter.clickCount and calls showAd
 * before its own action.
 */
package topup.applock.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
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

public class TimeFormatActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout bannerHolder;
    View headerLayout;
    ImageView backButton;
    RelativeLayout amPmButton, time24hButton, doneButton;
    /**
     * Static, so it is shared by every instance of this class. It is set in initViews before
     * setTimeFormat or updatePreview reads it.
     */
    static SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Typeface typeface;
    TextView amPmText, time24hText, doneText;
    /**
     * The current choice: 0 for 12-hour with AM/PM, 1 for 24-hour. updateTimeText reads this field
     * rather than storage.
     */
    int timeFormat;
    String timeOnPrefKey, dateOnPrefKey, timeFormatPrefKey, dateFormatPrefKey,
            missedCallOnPrefKey, smsOnPrefKey, batteryPrefKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_format);
        // loadAd must come before any click, since showAd calls interstitialAd.isLoaded() once the
        // shared count reaches 3.
        loadAd();
        initViews();
    }

    void initViews() {
        typeface = Typeface.createFromAsset(this.getAssets(),
                this.getString(R.string.font_name));
        preferences = this.getSharedPreferences(this.getPackageName(),
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        timeOnPrefKey = this.getString(R.string.TIME_ON_PREF_KEY);
        dateOnPrefKey = this.getString(R.string.DATE_ON_PREF_KEY);
        batteryPrefKey = this.getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatPrefKey = this.getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatPrefKey = this.getString(R.string.DATE_FORMAT_PREF_KEY);
        missedCallOnPrefKey = this.getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsOnPrefKey = this.getString(R.string.SMS_ON_PREF_KEY);
        // With the default of 1, a fresh install starts on the 24-hour clock.
        timeFormat = preferences.getInt(timeFormatPrefKey, 1);
        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout
                .findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);
        amPmButton = (RelativeLayout) findViewById(R.id.time_am_pm_btn);
        time24hButton = (RelativeLayout) findViewById(R.id.time_24h_btn);
        doneButton = (RelativeLayout) findViewById(R.id.set_time_done);
        amPmButton.setOnClickListener(this);
        time24hButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // setTimeFormat sets the button backgrounds, writes to the editor and redraws the preview.
        // It therefore runs only after the buttons, editor and typeface are ready.
        setTimeFormat(timeFormat);
        amPmText = (TextView) findViewById(R.id.time_am_pm_text);
        time24hText = (TextView) findViewById(R.id.time_24h_text);
        doneText = (TextView) findViewById(R.id.set_time_done_text);
        amPmText.setTypeface(typeface);
        time24hText.setTypeface(typeface);
        doneText.setTypeface(typeface);
        RelativeLayout backView = (RelativeLayout) findViewById(R.id.preview_background);
        // Builds a drawable name from the stored background index, default 0: index 2 gives
        // "lock_bg_2". getIdentifier returns 0 when no drawable has that name.
        backView.setBackgroundResource(this.getResources().getIdentifier(
                "lock_bg_"
                        + preferences.getInt(
                        getString(R.string.BG_SELECTED_PREF_KEY), 0),
                "drawable", this.getPackageName()));

    }

    /**
     * Updates the time format preference
     *
     * @param timeFormat : 0 for am/pm
     *                   1 for 24 hours
     */
    void setTimeFormat(int timeFormat) {
        // A value other than 0 or 1 leaves this.timeFormat unchanged, so the value put below is
        // the previous one.
        if (timeFormat == 1) {
            this.timeFormat = 1;
            amPmButton.setBackgroundResource(R.drawable.am_pm_xml);
            time24hButton.setBackgroundResource(R.drawable.hour_xml);
        } else if (timeFormat == 0) {
            this.timeFormat = 0;
            amPmButton.setBackgroundResource(R.drawable.am_pm_xml);
            time24hButton.setBackgroundResource(R.drawable.hour_xml);
        }
        // Only staged in the editor; it reaches storage when the done click commits.
        editor.putInt(timeFormatPrefKey, this.timeFormat);
        updatePreview();
    }
    private InterstitialAd interstitialAd;

    public void loadAd()
    {
        // Each call replaces the field with a new InterstitialAd, so a listener set on the
        // previous one goes with it.
        interstitialAd = new InterstitialAd(this);

        // Defined in res/values/strings
        interstitialAd.setAdUnitId(getString(R.string.full));

        // The request registers the device id from resources as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                getResources().getString(R.string.test_device_id)).build();

        interstitialAd.loadAd(adRequest);//make ad request
    }

    void showAd()
    {
        // The ad is shown at a shared click count of 3 or more with a loaded ad. When it is
        // closed, a new ad is requested and the count is reset to 1.
        if(AdCounter.clickCount>=3)
        {
            if(interstitialAd.isLoaded())
            {
                // The count is reset to 1 rather than 0 because every click increments before
                // calling showAd. After a close, the next two clicks take it to 2 and then to 3.
                interstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadAd();//make ad request
                        AdCounter.clickCount=1;
                    }
                });
                interstitialAd.show();//show interstitial ad
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                AdCounter.clickCount++;
                showAd();
                onBackPressed();
                break;
            // The format buttons stage 0 or 1 and refresh the preview without saving; done commits
            // what is staged, and back discards it.
            case R.id.time_am_pm_btn:
                AdCounter.clickCount++;
                showAd();
                setTimeFormat(0);
                break;
            case R.id.time_24h_btn:
                AdCounter.clickCount++;
                showAd();
                setTimeFormat(1);
                break;
            case R.id.set_time_done:
                AdCounter.clickCount++;
                showAd();
                // Writes the staged format; in this class, only setTimeFormat puts values into the
                // editor.
                editor.commit();
                onBackPressed();
                break;
        }
    }

    /**
     * Changes the preview as per the new time format by the user
     */
    private void updatePreview() {
        Log.v("PREV_TEST", "change prev now");
        // Battery, date and the two indicators come from storage with a default of true; only the
        // clock reflects the unsaved choice. INVISIBLE keeps each view's layout space, so the
        // preview does not shift.
        if (preferences.getBoolean(batteryPrefKey, true)) {
            findViewById(R.id.preview_battery_holder).setVisibility(
                    View.VISIBLE);
            ((TextView) findViewById(R.id.preview_battery_text))
                    .setTypeface(typeface);
        } else {

            findViewById(R.id.preview_battery_holder).setVisibility(
                    View.INVISIBLE);
        }

        if (preferences.getBoolean(missedCallOnPrefKey, true)) {
            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }
        if (preferences.getBoolean(smsOnPrefKey, true)) {
            findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);
        }

        ((TextView) findViewById(R.id.preview_time_text))
                .setTypeface(typeface);
        updateTimeText();

        if (preferences.getBoolean(dateOnPrefKey, true)) {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_date_text))
                    .setTypeface(typeface);
            ((TextView) findViewById(R.id.preview_date_text))
                    .setText(DateFormat.format(
                            getResources().getStringArray(R.array.date_formats)[preferences
                                    .getInt(
                                            getString(R.string.DATE_FORMAT_PREF_KEY),
                                            0)], new Date(System
                                    .currentTimeMillis())));
        } else {
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.preview_swipe))
                .setTypeface(typeface);

    }

    /**
     * Pads hours and minutes to two digits: format 1 uses HOUR_OF_DAY, and format 0 uses HOUR plus
     * the am or pm string. Traces: 07:04 with format 1 gives "07:04"; 19:30 with format 0 has HOUR
     * 7, giving "07:30" plus the pm string; midnight and noon have HOUR 0 and show as "12".
     */
    public void updateTimeText() {
        // Capacity 5 covers "HH:mm"; the builder grows for the suffix.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        if (timeFormat == 1) {
            if (now.get(Calendar.HOUR_OF_DAY) < 10)
                timeBuilder.append("0");
            timeBuilder.append(String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
        } else {
            if (now.get(Calendar.HOUR) == 0)
                timeBuilder.append("12");
            else {
                if (now.get(Calendar.HOUR) < 10)
                    timeBuilder.append("0");
                timeBuilder.append(String.valueOf(now.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");
        if (now.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(String.valueOf(now.get(Calendar.MINUTE)));
        if (timeFormat == 0) {
            if (now.get(Calendar.AM_PM) == Calendar.AM)
                timeBuilder.append(getString(R.string.am));
            else
                timeBuilder.append(getString(R.string.pm));
        }
        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super and without committing, so a staged format is dropped
        // when back is used.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // ToggleState is disabled when the user leaves the screen by their own action and enabled
        // again in onResume.
        ToggleState.getInstance().setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToggleState.getInstance().setEnabled(true);
    }


}
