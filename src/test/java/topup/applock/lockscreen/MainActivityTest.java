/*
 * Drives MainActivity through turning the lock on and off. It covers the rationale dialog, the
 * request for READ_PHONE_STATE and READ_SMS, the overlay settings screen, and
 * OverlayPermissionIntentService bringing the activity back. It also checks the PIN dialog's
 * checks, the app details offer after a denial, banners hidden offline, and the service start,
 * stop and broadcast that follow the checkbox. Results are read from the shared preferences, the
 * checkbox, toasts, dialogs and the intents Robolectric records.
 */
package topup.applock.lockscreen;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import topup.applock.lockscreen.services.LockScreenService;
import topup.applock.lockscreen.services.OverlayPermissionIntentService;

public class MainActivityTest extends AppTestBase {

    private boolean lockOn() {
        // The lock_on preference, read as false when absent.
        return prefs().getBoolean(str(R.string.lock_on_key), false);
    }

    private CheckBox checkBox(MainActivity main) {
        return (CheckBox) main.findViewById(R.id.enable_lockscreen_checkbox);
    }

    /** The lock left on, with the permissions, the overlay grant and the given PIN. */
    private ActivityController<MainActivity> lockedOnWithPin(String pin) {
        // Committed before the activity is built so its setup finds the lock on. READ_PHONE_STATE,
        // READ_SMS and overlay drawing are granted first, so the tests start from a lock that is
        // fully on.
        prefs().edit().putBoolean(str(R.string.lock_on_key), true).putString(str(R.string.PIN_PREF_KEY), pin).commit();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_SMS);
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void enablingAsksPermissionsThenTheOverlayThenAPinAndStartsTheLock() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAdViewBanner1).getVisibility());
        // The banner stand-in takes no room: the rows below it are on the screen.
        assertTrue(main.findViewById(R.id.enable_lockscreen_btn).getGlobalVisibleRect(new Rect()));
        assertTrue(main.findViewById(R.id.customize_btn).getGlobalVisibleRect(new Rect()));

        // With the permissions not yet granted, the first click shows the rationale, and its
        // positive button makes the request.
        click(main, R.id.enable_lockscreen_btn);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.permission_have_to), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE, READ_SMS}, request.requestedPermissions);

        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_SMS);
        // The shadow grant comes first so that checks inside the activity see the permissions held
        // when the result is delivered by hand.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Granted permissions lead to the overlay settings screen and to the service that watches
        // for the overlay grant.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        Intent overlayService = shadowOf(main).getNextStartedService();
        assertEquals(OverlayPermissionIntentService.class.getName(), overlayService.getComponent().getClassName());

        // The user grants the overlay in settings; the service notices and brings MainActivity back.
        ShadowSettings.setCanDrawOverlays(true);
        OverlayPermissionIntentService service = Robolectric.buildService(OverlayPermissionIntentService.class, overlayService)
                .create().startCommand(0, 1).get();
        // The IntentService works on its own looper, read through the framework field
        // mServiceLooper, so that looper is idled rather than the main one.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Delivered as Android does for MainActivity's launch mode: single-top reuses this instance,
        // otherwise CLEAR_TOP replaces it with a new one.
        controller.pause();
        if (app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            controller.newIntent(back).resume();
        } else {
            main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        }

        // No PIN yet: the PIN dialog opens, prefilled with 0000.
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        // No PIN is saved yet, so the dialog is prefilled with 0000, and OK saves it as it is.
        assertEquals("0000", ((EditText) pinDialog.findViewById(R.id.password_edit_1)).getText().toString());
        pinDialog.findViewById(R.id.dialog_password_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0000", prefs().getString(str(R.string.PIN_PREF_KEY), ""));
        assertTrue(checkBox(main).isChecked());
        assertTrue(lockOn());
        // An int stored under the package name as key: 1 once the lock is on, and 0 after it is
        // turned off in turningTheLockOffStopsTheServiceAndSaysSo.
        assertEquals(1, prefs().getInt(app.getPackageName(), -1));
        // Starting LockScreenService is the last step of enabling.
        assertEquals(LockScreenService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void permissionsDeniedForGoodOfferTheAppSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With READ_SMS denied, the checkbox stays off and the lock preference stays false.
        main.onRequestPermissionsResult(0, new String[]{READ_PHONE_STATE, READ_SMS}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertFalse(checkBox(main).isChecked());
        assertFalse(lockOn());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.settings), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button, labelled with the settings string, opens this app's details page
        // through a package: URI.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void bannersAreHiddenWithoutAConnection() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no network info for mobile or wifi, both banners must be GONE, taking no room.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.llAdViewBanner1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llAdViewBanner3).getVisibility());
    }

    @Test
    public void turningTheLockOffStopsTheServiceAndSaysSo() {
        MainActivity main = lockedOnWithPin("1234").get();
        assertTrue(checkBox(main).isChecked());
        // With the lock already on, this click turns it off.
        click(main, R.id.enable_lockscreen_btn);

        assertFalse(checkBox(main).isChecked());
        assertFalse(lockOn());
        assertEquals(0, prefs().getInt(app.getPackageName(), -1));
        assertEquals(LockScreenService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        boolean told = false;
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            // Some broadcast whose action is the package name must have been sent when the lock
            // turned off.
            told |= app.getPackageName().equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void settingThePinNeedsTheLockOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the lock off, the button only shows a toast and opens no dialog.
        click(main, R.id.set_password_btn);
        assertEquals("Enable lock screen first", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pinDialogRefusesBadPinsAndSavesAGoodOne() {
        MainActivity main = lockedOnWithPin("1234").get();
        click(main, R.id.set_password_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText first = (EditText) dialog.findViewById(R.id.password_edit_1);
        EditText second = (EditText) dialog.findViewById(R.id.password_edit_2);
        View ok = dialog.findViewById(R.id.dialog_password_ok_btn);
        // Both fields open prefilled with the saved PIN.
        assertEquals("1234", first.getText().toString());
        assertEquals("1234", second.getText().toString());

        // The second field still holds 1234, so the failing check is the four-digit length.
        first.setText("12");
        ok.performClick();
        assertEquals(str(R.string.enter_4_digit_pass), ShadowToast.getTextOfLatestToast());
        first.setText("1111");
        second.setText("2222");
        ok.performClick();
        // Both entries have four digits but differ: the mismatch toast shows, the dialog stays
        // open and the saved PIN is unchanged.
        assertEquals(str(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("1234", prefs().getString(str(R.string.PIN_PREF_KEY), ""));

        dialog.findViewById(R.id.password_visibility_btn).performClick();
        // The visibility button toggles between no transformation, which shows the digits, and the
        // password transformation.
        assertNull(first.getTransformationMethod());
        dialog.findViewById(R.id.password_visibility_btn).performClick();
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);

        second.setText("1111");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("1111", prefs().getString(str(R.string.PIN_PREF_KEY), ""));
        // A matching pair is saved both to the preference and to MainActivity's static
        // pinPassword, and the lock stays on.
        assertEquals("1111", MainActivity.pinPassword);
        assertTrue(lockOn());
    }

    @Test
    public void closingThePinDialogWithNoPinTurnsTheLockOff() {
        MainActivity main = lockedOnWithPin("").get();
        assertTrue(lockOn());
        click(main, R.id.set_password_btn);
        // Cancelling the dialog while no PIN is saved turns the lock off.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockOn());
    }
}
