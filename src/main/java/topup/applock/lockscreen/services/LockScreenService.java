package topup.applock.lockscreen.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import topup.applock.lockscreen.LockActivity;

/**
 * Runs while the lock is on: each time the screen turns off it starts LockActivity, so the lock
 * is there when the screen comes back on.
 */
public class LockScreenService extends Service {

    /**
     * Registered only between onCreate and onDestroy, so once the service is destroyed a
     * screen-off starts nothing.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lockIntent = new Intent(context, LockActivity.class);
            // Needed because a service context has no task of its own to start the activity in.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at run time, never ones declared in
        // the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
