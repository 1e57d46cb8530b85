/*
 * Menu screen that opens the background, time, date, notification and battery settings screens,
 * and carries three banner ads and an interstitial ad. onCreate builds one banner into each of
 * three containers, shows or hides the containers depending on connectivity, loads the
 * interstitial and then wires the buttons. Every button click adds one to the shared
 * AdCounter.clickCount and may show the interstitial before opening its screen or finishing.
 * onDestroy destroys each banner, and ToggleState follows resume and leave.
 */
package topup.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdCounter;
import unnamed.BaseActivity;
import unnamed.ToggleState;

public class CustomizeActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout backgroundButton, timeButton, dateButton, notificationButton, batteryButton, doneButton;
    ImageView backButton;
    View headerLayout;
    TextView backgroundText, timeText, dateText, notificationText, batteryText, doneText;
    RelativeLayout bannerHolder;

    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        // Each banner block below builds an AdView, adds it to its container and starts its
        // request.
        adContainer1 = (LinearLayout) findViewById(R.id.llAdViewBanner1);

        // The adView field is reused for all three banners and ends up holding only the third.
        // onDestroy therefore reaches each banner as the first child of its container.
        adView = new AdView(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        // Marks the emulator as a test device for this request.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adContainer1.addView(adView);
        // The request starts whether or not the device is online; the connectivity check below
        // only sets the containers' visibility.
        adView.loadAd(adRequestBuilder.build());

        adContainer2 = (LinearLayout) findViewById(R.id.llAdViewBanner2);

        adView = new AdView(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adContainer2.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        adContainer3 = (LinearLayout) findViewById(R.id.llAdViewBanner3);

        adView = new AdView(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adContainer3.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        // Checked once at creation. GONE removes the containers' space so the layout closes up,
        // and a later change in connectivity does not show them again.
        if (isNetworkConnected()) {
            adContainer1.setVisibility(View.VISIBLE);
            adContainer2.setVisibility(View.VISIBLE);
            adContainer3.setVisibility(View.VISIBLE);
        } else {
            adContainer1.setVisibility(View.GONE);
            adContainer2.setVisibility(View.GONE);
            adContainer3.setVisibility(View.GONE);
        }

        loadInterstitialAd();
        initViews();
    }

    /**
     * Instance fields, usable from every method although they are declared after onCreate.
     */
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;
    private LinearLayout adContainer1, adContainer2, adContainer3;

    private InterstitialAd interstitialAd;

    /**
     * Called in onCreate before the buttons are wired, so interstitialAd is set before any click
     * reaches showInterstitialAd. A new object replaces the old one on each call.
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
        // The counter is shared by every screen. If it is already 2 on arrival, the first click
        // here makes it 3 and shows the ad if it has loaded; otherwise the next click tries again.
        if (AdCounter.clickCount >= 3) {
            if (interstitialAd.isLoaded()) {
                // Set before show, so closing the ad loads a fresh one and resets the counter to
                // 1, leaving two clicks until the next ad.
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

    /**
     * Only the mobile and Wi-Fi networks are checked: a connection of any other type counts as
     * offline. A null NetworkInfo, as when the device lacks that type, counts as not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Loads the font and gives it to all six labels, and makes this screen the click listener for
     * the back button and the six menu buttons.
     */
    void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);

        backgroundButton = (RelativeLayout) findViewById(R.id.set_bg_btn);
        timeButton = (RelativeLayout) findViewById(R.id.set_time_btn);
        dateButton = (RelativeLayout) findViewById(R.id.set_date_btn);
        notificationButton = (RelativeLayout) findViewById(R.id.set_notification_btn);
        batteryButton = (RelativeLayout) findViewById(R.id.set_battery_btn);
        doneButton = (RelativeLayout) findViewById(R.id.customize_done_btn);

        backgroundButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        backgroundText = (TextView) findViewById(R.id.set_bg_text);
        timeText = (TextView) findViewById(R.id.set_time_text);
        dateText = (TextView) findViewById(R.id.set_date_text);
        notificationText = (TextView) findViewById(R.id.set_notification_text);
        batteryText = (TextView) findViewById(R.id.set_battery_text);
        doneText = (TextView) findViewById(R.id.customize_done_text);

        backgroundText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        notificationText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        doneText.setTypeface(typeface);

    }

    @Override
    public void onClick(View v) {
        // Each button counts a click and may show the ad first. Five buttons open a settings
        // screen on top of this one; done and back finish it.
        switch (v.getId()) {
            case R.id.set_bg_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                startActivity(new Intent(this, BackgroundSetActivity.class));
                break;

            case R.id.set_date_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                startActivity(new Intent(this, DateFormatActivity.class));
                break;

            case R.id.set_battery_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                startActivity(new Intent(this, BatteryActivity.class));
                break;

            case R.id.set_notification_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                startActivity(new Intent(this, NotificationsActivity.class));
                break;

            case R.id.set_time_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
                startActivity(new Intent(this, TimeFormatActivity.class));
                break;

            // Done only leaves: this screen stores no settings of its own.
            case R.id.customize_done_btn:
                AdCounter.clickCount++;
                showInterstitialAd();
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
        finish();
    }


    @Override
    protected void onDestroy() {
        // Each container holds one banner; destroyed, it stops refreshing and lets go of this screen.
        for (LinearLayout adContainer : new LinearLayout[]{adContainer1, adContainer2, adContainer3}) {
            ((AdView) adContainer.getChildAt(0)).destroy();
        }
        // Called after the banners are destroyed, while the containers still hold them.
        super.onDestroy();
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
