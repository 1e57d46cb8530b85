/*
 * Robolectric tests of the promotion wall screen. Each builds PromoWall with setup() and then
 * polls with waitFor until background work has reached the main thread. The first test serves the
 * local stubs directory over a JDK HttpServer on port 8765. It checks the two listed apps, the
 * decoded icon, the featured app and the store intents that taps start. The second starts no
 * server and checks the empty state.
 */
package topup.applock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import topup.applock.lockscreen.promotion.PromoWall;

public class PromoWallTest extends AppTestBase {

    /** Lets the loading thread and the image loader run, up to five seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pause, so this returns at once when it already
        // holds; it never fails on timeout, leaving the next assertion to report it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Robolectric runs the main looper on the test thread, so results posted to it apply
            // only when idle() runs them here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsThePromotedAppsFromTheServerButNotThisApp() throws Exception {
        // The promo server's replacement: stubs/ served on this machine, where cross_promotion_link points.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // The path is joined under stubs in the working directory: a request for /a/b.png
            // reads stubs/a/b.png.
            byte[] body = Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
            RecyclerView list = (RecyclerView) wall.findViewById(R.id.promo_recycler);
            waitFor(() -> list.getChildCount() == 2);
            View firstRow = list.getChildAt(0);
            ImageView icon = (ImageView) firstRow.findViewById(R.id.latestAppIcon);
            waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);

            // With the RecyclerView stub this is the wrapping ListAdapter, whose count is the app
            // adapter's getItemCount.
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Weather Board", ((TextView) firstRow.findViewById(R.id.latestAppTitle)).getText().toString());
            assertEquals("Note Pad", ((TextView) list.getChildAt(1).findViewById(R.id.latestAppTitle)).getText().toString());
            assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            assertEquals(View.VISIBLE, wall.findViewById(R.id.promo_app).getVisibility());
            assertEquals("Photo Frame", ((TextView) wall.findViewById(R.id.one_app_title)).getText().toString());

            list.getChildAt(1).performClick();
            // Each call takes the next recorded intent, so the later call sees the featured
            // button's intent and not this one.
            Intent store = shadowOf(wall).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.notepad", store.getDataString());
            wall.findViewById(R.id.one_app_button).performClick();
            assertEquals("market://details?id=com.example.photoframe", shadowOf(wall).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void showsTheEmptyTextWhenNothingLoads() throws Exception {
        PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
        View empty = wall.findViewById(R.id.emptyListText);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.promo_recycler).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.promo_app).getVisibility());
        // The latest dialog the shadow recorded must have been dismissed once the empty text
        // shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
