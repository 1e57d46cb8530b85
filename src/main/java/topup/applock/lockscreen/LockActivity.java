/*
 * Puts the lock screen on top of other windows. On API 23 and above, onCreate first checks the
 * phone-state and SMS permissions and passes the results into a new LockScreenView. It then adds
 * that view's inner view to the WindowManager as a full-screen system window and applies the same
 * layout params to the activity window. onResume resumes the lock view, and onDestroy pauses it
 * and removes the window it added.
 */
package topup.applock.lockscreen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import unnamed.BaseActivity;
import unnamed.LockScreenView;
import unnamed.PermissionChecker;

public class LockActivity extends BaseActivity implements OnClickListener {

    SharedPreferences preferences;
    WindowManager windowManager;
    LockScreenView lockView;


    /**
     * Defaults to true, so below API 23, where permissions are granted at install, the view is
     * built as if both were granted.
     */
    private boolean hasPhoneStatePermission = true;
    private boolean hasSmsPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPhoneStatePermission = PermissionChecker.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            hasSmsPermission = PermissionChecker.checkPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
        }
        lockView = new LockScreenView(this, hasPhoneStatePermission, hasSmsPermission);
        lockView.show();

        // Later flags are added to the constructor's. FLAG_NOT_FOCUSABLE is left out: it would take
        // key input away from the lock's PIN field.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // On KitKat and later the status bar is made translucent and the inner view asks for
        // immersive full screen with the status and navigation bars hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            lockView.lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The activity's own window gets the same params as the overlay window added on the next
        // line.
        getWindow().setAttributes(params);
        windowManager.addView(lockView.lockView, params);

        preferences = getSharedPreferences((String) null, MODE_PRIVATE);
    }

    /**
     * Each time a layout is set, the lock view is shown again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lockView.show();
        Log.v("LOCK_TEST", "lock created!");
    }

    @Override
    public void onClick(View v) {
        Log.v("KEY_DOWN_TEST", "onClick: " + v.getId());
        switch (v.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        // The lock view is paused before its inner view is removed; this removeView undoes the
        // addView in onCreate.
        lockView.pause();
        windowManager.removeView(lockView.lockView);
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The lock view resumes before the superclass's onResume runs.
        lockView.resume();
        super.onResume();
    }
}
