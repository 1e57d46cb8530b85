/*
 * Builds the chosen activity under Robolectric, lets 4 s of main-looper time pass, then prints the
 * visible view tree of its window. Each view gets one line with its class, id entry name, text and
 * checked state, indented two spaces per level of depth.
 */
package topup.applock.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric, the host here: the manifest's MAIN/LAUNCHER
 * activity (or the activity named by -Dactivity=ClassName), past the loading wait, then prints
 * what the screen shows. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent;
        String name = System.getProperty("activity");
        // Without -Dactivity, the package's MAIN/LAUNCHER activity is resolved from the manifest;
        // get(0) throws if none is declared.
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("topup.applock.lockscreen");
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        } else {
            // A name beginning with "topup." is taken whole, and any other name gets the app
            // package prefixed: HomeActivity becomes topup.applock.lockscreen.HomeActivity.
            String className = name.startsWith("topup.") ? name : "topup.applock.lockscreen." + name;
            intent = new Intent().setClassName("topup.applock.lockscreen", className);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Four seconds of looper time let delayed work, such as the home screen's loading wait,
        // run before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("Screen of " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), activity, "");
    }

    private static void print(View view, Activity activity, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // getResourceEntryName throws for NO_ID, so views without an id print only their class
        // name.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(activity.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity, indent + "  ");
            }
        }
    }
}
