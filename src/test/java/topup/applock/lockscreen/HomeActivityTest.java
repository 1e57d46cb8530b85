/*
 * Checks the home screen. The loading overlay and its progress view stay visible until the
 * resource's loading time has passed; after that the buttons open MainActivity, the channel link
 * and the privacy policy, and back finishes the activity. Further tests check that a pause and
 * resume during loading still clear the overlay, and drive the app's pausable CountDownTimer
 * directly.
 */
package topup.applock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.CountDownTimer;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void loadingOverlayGivesWayToTheHomeScreenAndItsButtons() {
        assertTrue(app instanceof My_Multi);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.avi).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loading_holder).getVisibility());

        // The loading time is a string resource of milliseconds; 600 ms more is allowed for the
        // timer to finish.
        idle(Integer.parseInt(str(R.string.loading_time_ms)) + 600);
        assertEquals(View.GONE, home.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loading_holder).getVisibility());

        click(home, R.id.set_lockscreen_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.more_apps_btn).getVisibility());
        click(home, R.id.more_apps_btn);
        Intent moreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(str(R.string.link_to_channel), moreApps.getDataString());
        click(home, R.id.privacy_policy);
        assertEquals(str(R.string.privacy_policy), shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void comingBackBeforeTheLoadingEndsSwapsInTheOneSecondTimer() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        // Paused 500 ms into loading and resumed. The overlay must then be gone within 1100 ms
        // more, which the test name ties to a one-second timer.
        controller.pause().resume();
        idle(1100);
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_holder).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void pausedTimerHoldsItsRemainingTimeUntilResumed() {
        final int[] finished = {0};
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        }.start();
        // Trace: a 1000 ms timer with 400 ms elapsed has 600 left. Then 2000 ms while paused must
        // not finish it, 500 ms after resume is still short of 600, and 200 more passes it, so
        // there is exactly one finish.
        idle(400);
        timer.pause();
        idle(2000);
        assertEquals(0, finished[0]);
        timer.resume();
        idle(500);
        assertEquals(0, finished[0]);
        idle(200);
        assertEquals(1, finished[0]);

        // Paused and resumed while a tick is still pending: one tick chain goes on, one finish.
        timer.start();
        idle(400);
        timer.pause();
        timer.resume();
        // A single new finish, making the count 2, shows that resuming with a tick still pending
        // kept one chain and did not start a second.
        idle(2000);
        assertEquals(2, finished[0]);
    }
}
