/*
 * Runs the home screen: a timed loading overlay covers it first, then an interstitial ad is shown
 * if one is ready, the banner ad is requested and the overlay fades out. onCreate builds the
 * banner view, the image loader, the buttons, both timers and the first interstitial request, and
 * the API client that onStart and onStop connect and disconnect. onPause and onResume share
 * wasPaused and showAppStartAd. If the app was left during loading, a return skips the ad and
 * hides the overlay after one second. Otherwise a return resumes the paused loading timer. Button
 * taps open the lockscreen settings screen, a privacy policy link or a channel link.
 */
package topup.applock.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wang.avi.AVLoadingIndicatorView;

import unnamed.BaseActivity;
import unnamed.CountDownTimer;
import unnamed.ToggleState;

public class HomeActivity extends BaseActivity implements OnClickListener {

    /**
     * Static, so it lives on the class rather than the instance; it is reassigned from the assets
     * font each time setupViews runs.
     */
    public static Typeface fontTypeface;
    ImageView setLockscreenButton, moreAppsButton;
    ImageLoader imageLoader;
    RelativeLayout nativeAdHolder, bannerHolder, loadingHolder;
    CountDownTimer loadingTimer;
    AVLoadingIndicatorView loadingIndicator;
    boolean isActive = true;
    /**
     * Created unstarted in setupLoadingAnimation; only onResume starts it, and only while the
     * loading phase is still pending.
     */
    CountDownTimer postLoadTimer = null;
    /**
     * Set in onPause whenever loadingTimer exists and not cleared anywhere here, so after the
     * first pause every resume takes one of the two branches in onResume.
     */
    boolean wasPaused = false;
    /**
     * True until either timer's onFinish clears it; while true, a resume after a pause cancels the
     * loading timer instead of resuming it.
     */
    boolean showAppStartAd = true;

    private InterstitialAd interstitialAd;
    private LinearLayout bannerLayout;
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;
    private GoogleApiClient apiClient;


    @Override
    public void onStart() {
        super.onStart();
        // apiClient is assigned at the end of onCreate, which the lifecycle runs before onStart,
        // so it is non-null here.
        apiClient.connect();
        Action.newAction("http://schema.org/ViewAction", "Home Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.lockscreen.template/http/host/path"));
    }

    @Override
    public void onStop() {
        super.onStop();
        Action.newAction("http://schema.org/ViewAction", "Home Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.lockscreen.template/http/host/path"));
        apiClient.disconnect();
    }

    /**
     * Each call replaces the interstitialAd field with a new instance and starts loading it; the
     * ad listeners call this again from onAdClosed so a fresh ad is ready for the next show.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        nativeAdHolder = (RelativeLayout) findViewById(R.id.home_native_ad_holder);

        bannerLayout = (LinearLayout) findViewById(R.id.llAdViewBanner);

        // The banner is built and attached here, but its loadAd call waits until the loading timer
        // finishes, so no banner is requested while the overlay is up.
        adView = new AdView(HomeActivity.this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();

        // Registers the emulator as a test device for every request this builder makes.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        bannerLayout.addView(adView);

        initImageLoader();
        setupViews();

        // The loading timer's onFinish reads interstitialAd, which is assigned by the next call.
        setupLoadingAnimation();
        loadInterstitialAd();

        // Built last in onCreate; onStart and onStop depend on this field.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void setupLoadingAnimation() {

        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loadingIndicator.show();
        loadingHolder = (RelativeLayout) findViewById(R.id.loading_holder);
        loadingHolder.setBackgroundResource(R.drawable.spelss);
        // The duration comes from the loading_time_ms string resource and is parsed here, so a
        // non-numeric value throws during onCreate; ticks come every 1000 ms and do nothing.
        loadingTimer = new CountDownTimer(Integer.parseInt(getString(R.string.loading_time_ms)), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If the interstitial has not finished loading, no ad is shown and nothing
                // retries; the home screen simply appears.
                if (interstitialAd.isLoaded()) {
                    // The listener is set just before show, so closing the ad starts loading a
                    // replacement.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                        }
                    });
                    interstitialAd.show();
                }
                adView.loadAd(adRequestBuilder.build());

                // Clearing the flag sends later resumes to the loading timer's resume branch
                // instead of postLoadTimer.
                showAppStartAd = false;
                loadingIndicator.hide();
                loadingHolder.setBackgroundResource(R.drawable.bg);
                // Fades over 500 ms; the listener then sets the overlay to GONE, because a view at
                // alpha 0 still takes up layout space and receives touches.
                loadingHolder.animate().alpha(0.0f).setDuration(500)
                        .setListener(new HideLoadingAnimationListener());
                Log.e("TICK", "FINISH");

            }

            class HideLoadingAnimationListener extends AnimatorListenerAdapter {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    loadingHolder.setVisibility(View.GONE);
                }
            }


        }.start();

        // A one-second replacement for the loading timer, used when the user left during loading.
        // Its onFinish hides the overlay at once with no fade and no interstitial or banner
        // request.
        postLoadTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadingIndicator.hide();
                loadingHolder.setVisibility(View.GONE);
                showAppStartAd = false;

            }
        };
    }

    void setupViews() {

        // The font file name comes from the font_name string resource and is loaded from the app's
        // assets.
        fontTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        setLockscreenButton = (ImageView) findViewById(R.id.set_lockscreen_btn);
        setLockscreenButton.setOnClickListener(this);

        moreAppsButton = (ImageView) findViewById(R.id.more_apps_btn);

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(getString(R.string.privacy_policy))));

            }
        });

        moreAppsButton.setOnClickListener(this);
        // has_more_apps controls visibility: 0 hides the button and any other number shows it.
        // onClick only acts on 1 or 2, so another value shows a button that does nothing.
        if (Integer.parseInt(getString(R.string.has_more_apps)) == 0) {
            moreAppsButton.setVisibility(View.GONE);
        } else
            moreAppsButton.setVisibility(View.VISIBLE);

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
    }

    /**
     * Configures the shared ImageLoader singleton: in-memory caching, exact stretched scaling,
     * ARGB_8888 bitmaps and a weak-reference memory cache.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder()
                        .cacheInMemory().imageScaleType(
                                ImageScaleType.EXACTLY_STRETCHED)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .build()).memoryCache(new WeakMemoryCache()).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_lockscreen_btn:
                startActivity(new Intent(HomeActivity.this, MainActivity.class));

                break;

            // Values 1 and 2 both open the link_to_channel URL. The case has no break and falls
            // into default, which only breaks.
            case R.id.more_apps_btn:
                if (Integer.parseInt(getString(R.string.has_more_apps)) == 1) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(getString(R.string.link_to_channel))));

                } else if (Integer.parseInt(getString(R.string.has_more_apps)) == 2) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(getString(R.string.link_to_channel))));
                }

            default:
                break;
        }
    }


    /**
     * Does not call super, so the only exit is finish. With a loaded ad, finish is delayed until
     * the ad is closed, and a new ad is requested first. Otherwise the activity closes at once.
     */
    @Override
    public void onBackPressed() {

            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set true on every resume and false in onUserLeaveHint.
        ToggleState.getInstance().setEnabled(true);

        Log.e("TAG", "On Resume");
        Log.e("TAG", "resumeCounter: " + wasPaused);
        Log.e("TAG", "showAppStart: " + showAppStartAd);

        isActive = true;
        // Example: the user leaves during loading, so onPause pauses the timer and sets wasPaused,
        // and showAppStartAd is still true. On return the first branch cancels the loading timer
        // and starts the one-second timer. If loading had already finished, the second branch
        // calls resume on the finished timer.
        if (showAppStartAd && wasPaused) {

            Log.e("TAG", "Second Counter Started");
            loadingTimer.cancel();
            postLoadTimer.start();

        } else if (loadingTimer != null && wasPaused) {
            loadingTimer.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        Log.e("TAG", "On Pause");
        // loadingTimer is assigned during onCreate, so this guard only matters if that step did
        // not complete.
        if (loadingTimer != null) {

            loadingTimer.pause();
            wasPaused = true;
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ToggleState.getInstance().setEnabled(false);
    }

}
