/*
 * Robolectric tests of the drawer's news, handbook and about pages. open() selects a drawer item,
 * checks that the nav destination matches it and returns the page's list. News are expected newest
 * first, their badge hides once they are opened, and a news item dated after that brings the badge
 * back with a count of 1. The handbook and about pages are checked through the HTML that their
 * WebViews load.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.News;

import java.util.Date;

import org.junit.Test;

public class NewsAndAboutTest extends ShopTestSupport {

    private static RecyclerView open(MainActivity main, int item) {
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
        // The item's menu id doubles as the nav destination id, so one value is used for both.
        assertEquals(item, MainActivity.navController.getCurrentDestination().getId());
        return main.findViewById(R.id.list);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtHEADER)).getText().toString();
    }

    @Test
    public void newsAreNewestFirstAndOpeningThemClearsTheBadge() {
        MainActivity main = startApp();
        View badge = MainActivity.navigationView.getMenu().findItem(R.id.nav_news).getActionView();
        // The badge shows before the news page is opened.
        assertEquals(View.VISIBLE, badge.getVisibility());
        RecyclerView list = open(main, R.id.nav_news);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Новогодний режим работы", title(list, 0));
        // Three items: the newest first, the oldest last at index 2.
        assertEquals("Мы открылись!", title(list, 2));
        // Opening the page hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
        // news published after they were opened count on the badge
        new News(9, "Скидки", new Date(System.currentTimeMillis() + 60000), "", "", "", "news").save();
        // The item dated a minute ahead is newer than the opening, so the recount shows 1 and
        // makes the badge visible again.
        MainActivity.updateBadges();
        assertEquals("1", ((TextView) badge).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        row(list, 0).findViewById(R.id.cardV).performClick();
        idle();
        // Both a news item and a handbook article open in the same full-text destination.
        assertEquals(R.id.nav_newsfull, MainActivity.navController.getCurrentDestination().getId());
        assertEquals("Новогодний режим работы", ((TextView) main.findViewById(R.id.txtHEADER)).getText().toString());
    }

    @Test
    public void theHandbookListOpensItsFullArticle() {
        MainActivity main = startApp();
        RecyclerView list = open(main, R.id.nav_handbook);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Как заварить чёрный чай", title(list, 0));
        row(list, 0).findViewById(R.id.cardV).performClick();
        idle();
        assertEquals(R.id.nav_newsfull, MainActivity.navController.getCurrentDestination().getId());
        assertEquals("Как заварить чёрный чай", ((TextView) main.findViewById(R.id.txtHEADER)).getText().toString());
        WebView content = main.findViewById(R.id.webvv);
        // The article body goes into the WebView as markup, which starts with "<".
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.startsWith("<"));
    }

    @Test
    public void aboutShowsTheStoredShopAddress() {
        MainActivity main = startApp();
        open(main, R.id.nav_tools);
        WebView page = main.findViewById(R.id.webvv);
        // The about page's HTML holds the stored shop address, checked through one word of it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Садовая"));
    }
}
