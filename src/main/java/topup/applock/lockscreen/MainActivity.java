/*
 * Settings screen for the lockscreen. Ticking the checkbox turns the lock service on and stores
 * the lock state in shared preferences. The enable path passes several gates in order: the
 * phone-state and SMS permissions, then on API 23 and above the overlay permission, then a PIN set
 * through PasswordDialog, and only then is the checkbox flipped and updateLockState run. Each
 * button tap also increments AdCounter.clickCount, which decides when an interstitial appears.
 * Three banner ads are requested at creation and hidden when there is no network. prefs and
 * pinPassword are static, so they are shared at class level.
 */
package topup.applock.lockscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import topup.applock.lockscreen.services.LockScreenService;
import topup.applock.lockscreen.services.OverlayPermissionIntentService;

import unnamed.Analytics;
import unnamed.AdCounter;
import unnamed.BaseActivity;
import unnamed.PasswordDialog;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;
import unnamed.ToggleState;

public class MainActivity extends BaseActivity implements
        OnClickListener, OnCheckedChangeListener {


    /**
     * onRequestPermissionsResult reads results and names by index 0 and 1, so it relies on this
     * array holding exactly these two entries in this order.
     */
    private static String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS};
    /**
     * Must match the request code checked in onRequestPermissionsResult; both listener classes
     * send it.
     */
    private static int PERMISSION_REQUEST_CODE = 0;
    /**
     * Read from preferences in onCreate; an empty value means no PIN is set, which sends both
     * checkPasswordAndToggle and the password dialog's dismiss listener down their no-PIN path.
     */
    public static String pinPassword;
    static SharedPreferences prefs;
    /**
     * onResume continues the enable flow only when this flag and the overlay service's flag are
     * both true, and clears it first so the flow runs once; loadApp also clears it.
     */
    public static boolean pendingOverlayCheck;
    SharedPreferences.Editor editor;
    /**
     * Loaded from the lock_on_key preference; loadApp starts the service only when it is true, and
     * initViews uses it to tick the checkbox.
     */
    boolean lockOn;
    Typeface typeface;
    ImageView headerBackButton;
    RelativeLayout enableLockscreenButton, setPasswordButton,
            customizeButton, bannerHolder;
    TextView enableLockscreenText, setPasswordText,
            customizeText;
    CheckBox enableLockscreenCheckBox;
    View headerLayout;
    Toast toast;
    ImageLoader imageLoader;
    /**
     * Decides whether tapping the enable row starts the enable flow or shows the permission
     * dialog; it is set in onCreate and updated by the permission result.
     */
    private boolean permissionsGranted;
    private RelativeLayout bannerHolder1;

    private InterstitialAd interstitialAd;
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;
    private GoogleApiClient apiClient;
    private RelativeLayout bannerHolder2;
    private RelativeLayout bannerHolder3;

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.lockscreen.template/http/host/path"));
    }

    @Override
    public void onStop() {
        super.onStop();
        Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.lockscreen.template/http/host/path"));
        apiClient.disconnect();
    }

    /**
     * Both branches show the same message, and the OK button in each requests both permissions
     * with the same code; they differ only in the listener class used.
     */
    private void showPermissionDialog() {
        if (PermissionHelper.shouldShowRationale(this, Manifest.permission.READ_PHONE_STATE) || PermissionHelper.shouldShowRationale(this, Manifest.permission.READ_SMS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(getString(R.string.permission_have_to));
            builder.setPositiveButton(getString(R.string.ok), new PermissionRetryListener());
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(getString(R.string.permission_have_to));
            builder.setPositiveButton(getString(R.string.ok), new PermissionRequestListener());
            builder.create().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, such as from an interrupted request, matches neither branch.
            // Example: {GRANTED, DENIED} is caught here, so the else-if below only runs when both
            // permissions are granted.
            if ((grantResult.length == 2) && ((grantResult[0] == PackageManager.PERMISSION_DENIED) || (grantResult[1] == PackageManager.PERMISSION_DENIED))) {
                Log.e("TAG", "Check Box Permission Denied");
                permissionsGranted = false;

                // The lock is forced off: the checkbox is unticked and updateLockState stops the
                // service and stores off.
                enableLockscreenCheckBox.setChecked(false);
                updateLockState(enableLockscreenCheckBox);
                // When the system would still show a rationale for either permission, no dialog is
                // shown. Otherwise a dialog offers the app's settings page, since asking again
                // would not bring up the system prompt.
                if (PermissionHelper.shouldShowRationale(this, permissions[0]) || PermissionHelper.shouldShowRationale(this, permissions[1])) {
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.permission_have_to));
                    builder.setNegativeButton(getString(R.string.settings), new AppSettingsListener());
                    builder.setPositiveButton(getString(R.string.ok), new CancelDialogListener());
                    builder.create().show();
                }
            } else if ((grantResult.length == 2) && ((grantResult[0] == PackageManager.PERMISSION_GRANTED) || (grantResult[1] == PackageManager.PERMISSION_GRANTED))) {
                Log.e("TAG", "Check Box Permission Granted");
                permissionsGranted = true;
                // loadApp restarts the service if the lock was already on, then enableLockscreen
                // continues with the overlay and PIN checks.
                loadApp();
                enableLockscreen();
            }
        }
    }

    /**
     * Only mobile and Wi-Fi connections count. Any other transport is reported as not connected,
     * and a type the device lacks returns null and counts as disconnected.
     */
    public boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // a network type the device does not support yields null
        final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first interstitial starts loading before anything else, so it has the most time to
        // be ready by the third counted tap.
        loadInterstitialAd();

        final Analytics analytics = Analytics.get(this);
        analytics.setTrackerName(Analytics.TrackerName.Notification)
                .setEnabled(true)
                .build();

        // The three banner slots are built the same way, and each loads right away. Each build
        // overwrites the adView and adRequestBuilder fields, so they end up pointing at the third
        // banner.
        bannerHolder1 = (RelativeLayout) findViewById(R.id.llAdViewBanner1);
        adView = new AdView(MainActivity.this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        bannerHolder1.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        bannerHolder2 = (RelativeLayout) findViewById(R.id.llAdViewBanner2);
        adView = new AdView(MainActivity.this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        bannerHolder2.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        bannerHolder3 = (RelativeLayout) findViewById(R.id.llAdViewBanner3);
        adView = new AdView(MainActivity.this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        bannerHolder3.addView(adView);
        adView.loadAd(adRequestBuilder.build());


        // Connectivity is checked once. Without a network the holders are hidden, but their ads
        // were already requested above.
        if (isNetworkConnected()) {
            bannerHolder1.setVisibility(View.VISIBLE);
            bannerHolder2.setVisibility(View.VISIBLE);
            bannerHolder3.setVisibility(View.VISIBLE);
        } else {
            bannerHolder1.setVisibility(View.GONE);
            bannerHolder2.setVisibility(View.GONE);
            bannerHolder3.setVisibility(View.GONE);
        }

        // The preference file is named after the package. lockOn is read here because loadApp,
        // called just below, depends on it.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        lockOn = prefs.getBoolean(getString(R.string.lock_on_key), false);
        pinPassword = prefs.getString(getString(R.string.PIN_PREF_KEY), "");

        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        // Below API 23 permissions are granted at install, so the app counts as usable at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsGranted = true;
            loadApp();
        } else if ((PermissionChecker.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)) {
            Log.e("TAG", "PERMISSION ENABLED");
            permissionsGranted = true;
            loadApp();
        } else {
            Log.e("TAG", "NO PERMISSION");
            permissionsGranted = false;
        }

        // initViews comes after permissionsGranted and editor are set, because it ticks the
        // checkbox based on that flag and its updateLockState call writes through editor.
        initImageLoader();
        initViews();
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


    }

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


    /**
     * Starts the lock service only when the stored lock state is on; it is called once permissions
     * are known to be granted.
     */
    private void loadApp() {
        Log.e("TAG", "Load App is Called");

        pendingOverlayCheck = false;

        if (lockOn) {
            final Intent intent = new Intent(this, LockScreenService.class);
            startService(intent);
        }
    }

    private void initViews() {
        Log.e("TAG", "initialize()");
        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        headerLayout = findViewById(R.id.header_layout);
        headerBackButton = (ImageView) headerLayout.findViewById(R.id.header_back_btn);
        headerBackButton.setOnClickListener(this);
        enableLockscreenButton = (RelativeLayout) findViewById(R.id.enable_lockscreen_btn);
        enableLockscreenButton.setOnClickListener(this);
        setPasswordButton = (RelativeLayout) findViewById(R.id.set_password_btn);
        setPasswordButton.setOnClickListener(this);
        customizeButton = (RelativeLayout) findViewById(R.id.customize_btn);
        customizeButton.setOnClickListener(this);

        enableLockscreenText = (TextView) findViewById(R.id.enable_lockscreen_text);
        enableLockscreenText.setTypeface(typeface);
        setPasswordText = (TextView) findViewById(R.id.set_password_text);
        setPasswordText.setTypeface(typeface);
        customizeText = (TextView) findViewById(R.id.customize_text);
        customizeText.setTypeface(typeface);

        enableLockscreenCheckBox = ((CheckBox) findViewById(R.id.enable_lockscreen_checkbox));
        enableLockscreenCheckBox.setOnCheckedChangeListener(this);


        // updateLockState runs in both branches, so opening this screen without permissions also
        // stores the lock as off, stops the service and sends the off broadcast.
        if (permissionsGranted) {
            enableLockscreenCheckBox.setChecked(lockOn);
            updateLockState(enableLockscreenCheckBox);
            Log.e("TAG", "App Is Usable");
        } else {
            enableLockscreenCheckBox.setChecked(false);
            updateLockState(enableLockscreenCheckBox);
            Log.e("TAG", "App Is Not Usable");
        }


    }

    /**
     * The dialog result is read only when the dialog is dismissed. With no PIN the stored lock
     * state is set to off. With a confirmed PIN the lock is enabled if overlays are allowed, or
     * the overlay settings page is opened. Otherwise nothing changes.
     */
    void showPasswordDialog() {
        Log.e("TAG", "Show Dialog Password");
        final PasswordDialog dialog = new PasswordDialog(this, typeface);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // With no PIN stored, lockOn and its preference go to false, but the checkbox
                // itself is left as it was.
                if (pinPassword.equals("")) {
                    lockOn = false;
                    editor.putBoolean(
                            getString(R.string.lock_on_key), lockOn);
                    editor.commit();
                } else if (PasswordDialog.pinConfirmed) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        enableLockscreenCheckBox.setChecked(true);
                        updateLockState(enableLockscreenCheckBox);
                    } else if (Settings.canDrawOverlays(getApplicationContext())) {
                        enableLockscreenCheckBox.setChecked(true);
                        updateLockState(enableLockscreenCheckBox);
                    } else {
                        // The checkbox stays unticked; the service is started and the system
                        // overlay-permission page for this package is opened.
                        startService(new Intent(MainActivity.this, OverlayPermissionIntentService.class));
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    }
                }
            }
        });
        dialog.show();
    }


    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        interstitialAd.loadAd(adRequest);
    }


    void showInterstitialIfDue() {
        // An interstitial is due on the third counted tap. After it is closed the counter goes
        // back to 1, so the next one comes after two more taps. If no ad is loaded, it is due
        // again on the next tap.
        if (AdCounter.clickCount >= 3) {
            if (interstitialAd.isLoaded()) {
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
        switch (v.getId()) {
            case R.id.header_back_btn:
                // Every button tap counts toward the interstitial, including back. Here the ad is
                // shown and the activity finishes straight after, without waiting for the ad to
                // close.
                AdCounter.clickCount ++;
                showInterstitialIfDue();
                onBackPressed();
                break;

            case R.id.enable_lockscreen_btn:
                AdCounter.clickCount ++;
                showInterstitialIfDue();
                // Without the two runtime permissions the tap only opens the permission dialog;
                // the permission result then calls enableLockscreen.
                if (permissionsGranted) {
                    enableLockscreen();
                } else {
                    showPermissionDialog();

                }
                break;

            case R.id.set_password_btn:
                AdCounter.clickCount ++;
                showInterstitialIfDue();
                // A PIN can only be set while the lock is ticked; otherwise a short toast asks the
                // user to enable it first.
                if (enableLockscreenCheckBox.isChecked()) {
                    showPasswordDialog();
                } else {
                    // The previous toast is cancelled, so repeated taps replace the message
                    // instead of queuing several copies.
                    if (toast != null)
                        toast.cancel();
                    toast = Toast.makeText(MainActivity.this,
                            "Enable lock screen first", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            case R.id.customize_btn:
                AdCounter.clickCount ++;
                showInterstitialIfDue();
                startActivity(new Intent(this,
                        CustomizeActivity.class));
                break;

            default:
                break;
        }
    }


    /**
     * Only logs. Every state change made in this class calls updateLockState right after
     * setChecked instead of relying on this callback.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("TAG", "onCheckChanged Is called: " + isChecked);
    }

    /**
     * Stores the checkbox state under two keys: an int (1 or 0) under the package name and a
     * boolean under lock_on_key, each committed on its own. Turning on starts the lock service.
     * Turning off stops it and sends an implicit broadcast whose action is the package name.
     */
    private void updateLockState(CheckBox buttonView) {
        Log.e("TAG", "Change Check Box Value: " + buttonView.isChecked());
        if (buttonView.isChecked()) {

            editor.putInt(getPackageName(), 1);
            editor.commit();

            startService(new Intent(this,
                    LockScreenService.class));


        } else {

            editor.putInt(getPackageName(), 0);
            editor.commit();

            stopService(new Intent(this,
                    LockScreenService.class));
            Intent settingsIntent = new Intent();
            // The broadcast's action string is the package name and it carries no data.
            settingsIntent.setAction(getPackageName());
            sendBroadcast(settingsIntent);


        }

        editor.putBoolean(getString(R.string.lock_on_key), buttonView.isChecked());
        editor.commit();
    }

    void checkPasswordAndToggle() {
        Log.e("TAG", "Check For Pass");
        // With no PIN the checkbox is not touched; the password dialog's dismiss listener decides
        // the outcome. With a PIN the checkbox flips. For example, ticked becomes unticked, and
        // updateLockState then stops the service and stores off.
        if (pinPassword.equals("")) {
            showPasswordDialog();
        } else {
            enableLockscreenCheckBox.setChecked(!enableLockscreenCheckBox.isChecked());
            updateLockState(enableLockscreenCheckBox);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToggleState.getInstance().setEnabled(true);
        // Continues an enable flow that was interrupted to grant the overlay permission, once the
        // overlay service reports the permission as granted.
        if (OverlayPermissionIntentService.overlayPermissionGranted && pendingOverlayCheck) {
            pendingOverlayCheck = false;
            checkPasswordAndToggle();
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A permission revoked while the app was away unticks the checkbox and turns the lock
            // off. Only READ_PHONE_STATE is checked here.
            if (PermissionChecker.checkPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "NO PERMISSION ON RESUME");
                // Unticking here also stops the service and stores off through updateLockState.
                enableLockscreenCheckBox.setChecked(false);
                updateLockState(enableLockscreenCheckBox);
            }

        }

    }

    /**
     * Below API 23, or when overlays are already allowed, it goes straight to the PIN check and
     * toggle. Otherwise it starts the overlay permission service and opens the system page for
     * this app, and the checkbox is left unchanged.
     */
    public void enableLockscreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPasswordAndToggle();
        } else if (Settings.canDrawOverlays(getApplicationContext())) {
            checkPasswordAndToggle();
        } else {
            startService(new Intent(MainActivity.this, OverlayPermissionIntentService.class));
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));

        }
    }


    /**
     * Only finishes this activity; the superclass's back handling is not called.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ToggleState.getInstance().setEnabled(false);
    }

    /**
     * Used when the system would show a rationale; OK asks again for both permissions.
     */
    class PermissionRetryListener implements Dialog.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PermissionHelper.requestPermissions(MainActivity.this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Used when no rationale is due, such as the first request; OK sends the same request as the
     * retry listener.
     */
    class PermissionRequestListener implements Dialog.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PermissionHelper.requestPermissions(MainActivity.this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    class CancelDialogListener implements Dialog.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Opens this app's details page in system settings. The page runs in a new task and is kept
     * out of history and recents, so leaving it returns the user here.
     */
    class AppSettingsListener implements Dialog.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

}
