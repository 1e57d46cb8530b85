/*
 * Lets the user switch the missed-call and SMS indicators on or off, beside a lock-screen preview
 * built from the saved settings, and mixes interstitial ads into the clicks. initViews reads the
 * keys and saved flags from the preferences file named after the package, binds the views and
 * draws the preview. Each toggle flips an in-memory flag, syncs its checkbox and redraws the
 * preview. The flags reach storage only when the done button commits them, so leaving by the back
 * button discards them. Every click first raises the shared AdCounter.clickCount and calls showAd,
 * which may show an interstitial before the click's own action runs.
 */
package topup.applock.lockscreen;

import android.content.Context;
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

public class NotificationsActivity extends BaseActivity implements
        View.OnClickListener {

    RelativeLayout bannerHolder;
    View headerLayout;
    ImageView backButton;
    RelativeLayout missedCallButton, smsButton, doneButton;
    /**
     * Static, so it is shared by every instance of this class. It is assigned in initViews and
     * read by updatePreview and updateTimeText, so it must be set before they run.
     */
    static SharedPreferences preferences;
    /**
     * Written and committed only in the done branch of onClick.
     */
    SharedPreferences.Editor editor;
    Typeface typeface;
    TextView missedCallText, smsText, doneText;
    String missedCallOnPrefKey, smsOnPrefKey;
    String timeOnPrefKey, dateOnPrefKey, batteryPrefKey, timeFormatPrefKey,
            dateFormatPrefKey;
    /**
     * Working copies of the two settings, defaulting to true when nothing is stored. They differ
     * from storage until done is pressed.
     */
    private boolean missedCallOn, smsOn;
    CheckBox missedCallCheckBox, smsCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // loadAd must run before any click, since showAd calls interstitialAd.isLoaded() once the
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
        // The flags are read before the checkboxes are bound, so the setChecked calls below show
        // the stored state.
        missedCallOn = preferences.getBoolean(missedCallOnPrefKey, true);
        smsOn = preferences.getBoolean(smsOnPrefKey, true);

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout
                .findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);
        missedCallButton = (RelativeLayout) findViewById(R.id.enable_missed_call_btn);
        smsButton = (RelativeLayout) findViewById(R.id.enable_sms_btn);
        doneButton = (RelativeLayout) findViewById(R.id.set_notification_done);
        missedCallButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        missedCallText = (TextView) findViewById(R.id.enable_missed_call_text);
        smsText = (TextView) findViewById(R.id.enable_sms_text);
        doneText = (TextView) findViewById(R.id.set_notification_done_text);
        missedCallText.setTypeface(typeface);
        smsText.setTypeface(typeface);
        doneText.setTypeface(typeface);
        missedCallCheckBox = (CheckBox) findViewById(R.id.enable_missed_call_checkbox);
        missedCallCheckBox.setChecked(missedCallOn);
        smsCheckBox = (CheckBox) findViewById(R.id.enable_sms_checkbox);
        smsCheckBox.setChecked(smsOn);
        // updatePreview reads the typeface and both flags, so it runs only after they are set.
        updatePreview();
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
     * Updates the preview to reflect the current settings
     */
    private void updatePreview() {
        // Battery and date visibility come straight from storage with a default of true, while the
        // two indicators below use the unsaved in-memory flags. INVISIBLE keeps each view's layout
        // space, so the preview does not shift.
        if (preferences.getBoolean(batteryPrefKey, true)) {
            findViewById(R.id.preview_battery_holder).setVisibility(
                    View.VISIBLE);
            ((TextView) findViewById(R.id.preview_battery_text))
                    .setTypeface(typeface);
        } else {

            findViewById(R.id.preview_battery_holder).setVisibility(
                    View.INVISIBLE);
        }
        if (this.missedCallOn) {
            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }
        if (this.smsOn) {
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
     * Format 1, the default, builds "HH:mm"; format 0 builds "hh:mm" plus the am or pm string;
     * hours and minutes are padded to two digits. Traces: 09:05 with format 1 gives "09:05"; 13:07
     * with format 0 has HOUR 1, giving "01:07" plus the pm string; midnight with format 0 has HOUR
     * 0 and shows "12:00" plus the am string. A stored value other than 0 or 1 takes the 12-hour
     * digits with no suffix. The format is read from storage, so the preview follows the saved
     * value.
     */
    public void updateTimeText() {
        // Capacity 5 fits "HH:mm"; the builder grows when a suffix is appended.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        if (preferences.getInt(timeFormatPrefKey, 1) == 1) {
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
        if (preferences.getInt(timeFormatPrefKey, 1) == 0) {
            if (now.get(Calendar.AM_PM) == Calendar.AM)
                timeBuilder.append(getString(R.string.am));
            else
                timeBuilder.append(getString(R.string.pm));
        }
        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    /**
     * Changes only the in-memory flag and the checkbox; storage is updated by the done click.
     */
    void toggleMissedCall() {
        missedCallOn = !missedCallOn;
        missedCallCheckBox.setChecked(missedCallOn);
        updatePreview();
    }

    void toggleSms() {
        smsOn = !smsOn;
        smsCheckBox.setChecked(smsOn);
        updatePreview();
    }


    private InterstitialAd interstitialAd;

    public void loadAd()
    {
        // Each call makes a new InterstitialAd and replaces the field, so a listener set on the
        // previous one is dropped with it.
        interstitialAd = new InterstitialAd(this);

        // Defined in res/values/strings
        interstitialAd.setAdUnitId(getString(R.string.full));
        // The device id from resources is registered on the request as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                getResources().getString(R.string.test_device_id)).build();
        interstitialAd.loadAd(adRequest);//make ad request
    }

    void showAd()
    {
        // The interstitial shows when the shared counter is 3 or more and an ad has loaded.
        // If no ad has loaded, a later click shows it once one has.
        if(AdCounter.clickCount>=3)
        {
            if(interstitialAd.isLoaded())
            {
                // The count is reset to 1 rather than 0 because each click increments before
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
            // Each branch increments before showAd, so the click that raises the count to 3 can
            // already show the ad.
            case R.id.header_back_btn:
                AdCounter.clickCount++;
                showAd();
                onBackPressed();
                break;
            case R.id.enable_missed_call_btn:
                AdCounter.clickCount++;
                showAd();
                toggleMissedCall();
                break;
            case R.id.enable_sms_btn:
                AdCounter.clickCount++;
                showAd();
                toggleSms();
                break;
            case R.id.set_notification_done:
                AdCounter.clickCount++;
                showAd();
                // Only here do the flags reach storage; commit writes them synchronously before
                // the activity finishes.
                editor.putBoolean(missedCallOnPrefKey, missedCallOn);
                editor.putBoolean(smsOnPrefKey, smsOn);
                editor.commit();
                onBackPressed();
                break;
            default:
                AdCounter.clickCount++;
                showAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; both the back and done clicks route through here.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // ToggleState is disabled when the user leaves the screen by their own action, as
        // onUserLeaveHint reports, and enabled again whenever the screen resumes.
        ToggleState.getInstance().setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToggleState.getInstance().setEnabled(true);
    }


}
