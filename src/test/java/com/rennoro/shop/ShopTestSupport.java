package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.rennoro.stub.ShopServer;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What the device does for the app under Robolectric: the shop server stand-in on this machine,
 * the content providers that start Firebase and Picasso, a player for the app's sound; plus
 * waiting for the app's network work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestSupport {

    /** The app's sound players created in this test. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        ShopServer.start(8765);
    }

    @Before
    public void startHost() {
        ShopServer.reset();
        ShadowLog.stream = System.getProperty("shop.log") != null ? System.out : null;
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        splashscreen.startMode = 0;
        app.home.BannerFragment.currentPage = 0;
        MainActivity.pendingHistory = false;
        MainActivity.pendingOrder = false;
        MainActivity.pendingCategory = false;
    }

    @After
    public void stopHost() {
        FirebaseApp.clearInstancesForTest();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the activity to start its next screen, checks which one it is and returns the intent. */
    public static Intent nextScreen(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil("a screen after " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The text of the latest styled toast (CartUtils.showToast shows the styled toast's view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast was shown", toast);
        return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Every sound the app made has played to its end and its player is released. */
    public static void soundsPlayedAndReleased(int count) {
        assertEquals(count, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /** Lets the clock run, so view animations and delayed work on the main looper finish. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The row at that position of a list, laid out first when it isn't yet. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the launcher screen against the stand-in server until it opens the main screen. */

    public static MainActivity startApp() {
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        Intent main = nextScreen(splash, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
