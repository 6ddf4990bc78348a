/*
 * Robolectric and plain unit tests of the app's smaller parts. These are the push message
 * service's logging, the reveal animator and its listener, and a named thread factory. The grid
 * layout manager, a height animation and a square image view are checked as well, along with
 * CartUtils' formatting, phone check, category path, cart totals and favourite toggle. Only the
 * category, cart and favourite test starts the app, since it reads the stored catalogue.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.orm.SugarRecord;
import com.rennoro.shop.Adapters.AutoFitGridLayoutManager;
import com.rennoro.shop.Database.FavoriteData;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.component.CustomImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.cart.CartUtils;
import app.cart.CategoryRef;
import app.cart.HeightAnimation;
import app.reveal.RevealAnimations;
import app.reveal.RevealBase;
import app.reveal.RevealListener;
import app.reveal.RevealView;
import app.threading.NamedThreadFactory;

public class PushAndLibraryTest extends ShopTestSupport {

    @Test
    public void aPushMessageIsLoggedWithItsSenderAndData() {
        Bundle bundle = new Bundle();
        // "from" becomes the message's sender; every other key becomes data.
        bundle.putString("from", "123456789012");
        bundle.putString("sale", "tea");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.msg);
        }
        assertTrue(lines.contains("From: 123456789012"));
        // The logged payload holds only the sale key, as "from" is reported as the sender.
        assertTrue(lines.contains("Message data payload: {sale=tea}"));
    }

    @Test
    public void aRevealAnimatorMovesTheRevealInfoAndStartsAndEndsTheReveal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // The subclass records each start and end call before passing it to RevealBase.
        RevealBase view = new RevealBase(activity, null) {
            @Override
            public void startReveal() {
                calls.add("start");
                super.startReveal();
            }

            @Override
            public void endReveal() {
                calls.add("end");
                super.endReveal();
            }
        };
        // A 200×200 size and an idle pass lay the view out before it is animated.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        idle();
        view.setRevealInfo(new RevealView.RevealInfo(0, 0, 0));
        // Animates from centre 0,0 and radius 0 towards centre 50,60 and radius 100.
        Animator animator = RevealAnimations.createRevealAnimator(view, 50, 60, 100);
        animator.addListener(new RevealListener(view));
        animator.start();
        idleFor(1000);
        // The listener calls startReveal once at the start and endReveal once at the end.
        assertEquals(List.of("start", "end"), calls);
        // At the end, the view's reveal info matches the animator's targets.
        assertEquals(50, view.getRevealInfo().centerX, 0.01);
        assertEquals(60, view.getRevealInfo().centerY, 0.01);
        assertEquals(100, view.getRevealInfo().radius, 0.01);
    }

    @Test
    public void viewAndThreadHelpers() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        Thread thread = new NamedThreadFactory("shop-worker").newThread(() -> ran.set(true));
        // The thread takes the factory's name exactly, with no number added.
        assertEquals("shop-worker", thread.getName());
        thread.start();
        thread.join();
        assertTrue(ran.get());

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Each column is meant to be 500 px wide.
        AutoFitGridLayoutManager grid = new AutoFitGridLayoutManager(RuntimeEnvironment.getApplication(), 500);
        list.setLayoutManager(grid);
        list.setAdapter(new app.adapters.ProductListAdapter(new ArrayList<>(), R.layout.activity_tovarsmall));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        // 1080 px at 500 per column gives 2 spans, the leftover 80 px being dropped.
        assertEquals(2, grid.getSpanCount());

        View grown = new View(RuntimeEnvironment.getApplication());
        grown.setLayoutParams(new ViewGroup.LayoutParams(10, 0));
        HeightAnimation anim = new HeightAnimation(grown);
        anim.baseHeight = 100;
        anim.heightDelta = 60;
        anim.applyTransformation(0.5f, new Transformation());
        // Height grows by the interpolated delta: 100 + 60 × 0.5 = 130 halfway, and 100 + 60 = 160
        // at the end.
        assertEquals(130, grown.getLayoutParams().height);
        anim.applyTransformation(1f, new Transformation());
        assertEquals(160, grown.getLayoutParams().height);

        CustomImage square = new CustomImage(RuntimeEnvironment.getApplication(), null);
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // CustomImage sets its height to its width, 300, ignoring the 100 px height it was given.
        assertEquals(300, square.getMeasuredHeight());
    }

    @Test
    public void digitGroupingPercentAndPhoneRules() {
        // The whole part is split into groups of three from the right, with spaces, and the
        // decimals stay untouched.
        assertEquals("1 234 567.00", CartUtils.groupDigits("1234567.00"));
        assertEquals("123 456.00", CartUtils.groupDigits("123456.00"));
        assertEquals("241.00", CartUtils.groupDigits("241.00"));
        // "12345", with no decimal part, comes back ungrouped.
        assertEquals("12345", CartUtils.groupDigits("12345"));
        // 15 percent of 200 is 30.
        assertEquals(30, CartUtils.percentOf(200, 15), 0.0001);

        // Accepted: 11 digits starting with 8 or 7, +7 with ten more, ten bare digits, or digits
        // with parentheses around the first three.
        for (String good : new String[]{"89123456789", "79123456789", "+79123456789", "9123456789", "(912)3456789"}) {
            assertTrue(good, CartUtils.isValidPhone(good));
        }
        // Rejected: empty, one digit short in each form, a letter, a dot, or an e-mail-like
        // string.
        for (String bad : new String[]{"", "8912345678", "+7912345678", "912345678", "8912345678d", "8912.345678", "a@b.cd12345"}) {
            assertFalse(bad, CartUtils.isValidPhone(bad));
        }
    }

    @Test
    public void categoryPathCartTotalsAndFavourites() {
        startApp();
        // The path runs from category 3 up to the root: "Чай" first, root id 1 last.
        List<CategoryRef> path = CartUtils.getCategoryPath(3);
        assertEquals(3, path.size());
        assertEquals("Чай", path.get(0).categoryName);
        assertEquals(1, path.get(2).categoryId);
        // An unknown category yields an empty path.
        assertTrue(CartUtils.getCategoryPath(42).isEmpty());

        new kartdata(101).save();
        kartdata buckwheat = new kartdata(105);
        buckwheat.setKount(3);
        buckwheat.save();
        new kartdata(999).save(); // not in the catalogue: neither counted nor summed
        assertEquals(2, CartUtils.getCartItemCount());
        // Two catalogue rows are counted, and the total is 120.5 for 101 at quantity 1 plus 3 ×
        // 89.9 for 105, which gives 390.2.
        assertEquals(390.2, CartUtils.getCartTotal(), 0.0001);

        assertEquals(R.drawable.ic_actionheartfull, CartUtils.toggleFavorite(RuntimeEnvironment.getApplication(), 101, true));
        assertEquals(R.drawable.ic_actionheartfull, CartUtils.getFavoriteIcon(101));
        // A second toggle removes the favourite again and returns the empty grey heart, leaving no
        // FavoriteData rows.
        assertEquals(R.drawable.ic_action_heart_grey_empty, CartUtils.toggleFavorite(RuntimeEnvironment.getApplication(), 101, true));
        assertEquals(0, SugarRecord.count(FavoriteData.class));
    }
}
