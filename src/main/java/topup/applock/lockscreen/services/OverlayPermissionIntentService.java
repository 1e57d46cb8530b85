package topup.applock.lockscreen.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import topup.applock.lockscreen.MainActivity;

/**
 * Blocks on a worker thread until the overlay permission is granted, then brings MainActivity back
 * to the front.
 */
public class OverlayPermissionIntentService extends IntentService {

    /**
     * This static flag persists for the process, so once it is true, later intents skip the wait.
     */
    public static boolean overlayPermissionGranted = false;

    public OverlayPermissionIntentService() {
        super("OverlayPermissionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Check if Android M (API 23) or higher and if "overlay permission" is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This busy-waits with no delay or timeout, so it spins as long as permission stays
            // denied.
            while (!overlayPermissionGranted) {
                // Wait in a loop until the permission is granted in settings
                if (Settings.canDrawOverlays(this))
                    overlayPermissionGranted = true;
            }

            // This is set before the launch so MainActivity can tell it was reopened after the
            // overlay check.
            MainActivity.pendingOverlayCheck = true;
            Intent intentMainActivity = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service; CLEAR_TOP reuses an existing
            // MainActivity.
            intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMainActivity);
        }
    }

}
