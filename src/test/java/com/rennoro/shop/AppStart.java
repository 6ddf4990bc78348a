package com.rennoro.shop;


import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.home.BannerFragment;

/**
 * The app's start (see README): the shop server stand-in on this machine, then the launcher
 * screen under Robolectric, printing the app's log and the screens it reaches. Not one of the
 * tests: run it with -Dtest=AppStart.
 */
public class AppStart extends ShopTestSupport {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        screen("splashscreen (launcher)");
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        Intent next = nextScreen(splash, MainActivity.class);
        screen("MainActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        screen("toast: " + lastToast());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen("home tab " + (i + 1) + ":" + tabs.getTabAt(i).getText());
        }
        screen("newest products listed: " + BannerFragment.recyclerView.getAdapter().getItemCount()
                + ", banners: " + ((ViewPager) main.findViewById(R.id.pagerer)).getAdapter().getCount());
        screen("drawer: " + MainActivity.navigationView.getMenu().size() + " items, cart badge "
                + MainActivity.cartCountView.getText());
    }

    private static void screen(String what) {
        System.out.println("=== " + what);
    }
}
