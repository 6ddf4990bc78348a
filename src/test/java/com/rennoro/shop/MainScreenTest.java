/*
 * Robolectric tests of the main screen: drawer items and their badges, the toolbar actions, the
 * home tabs, the category catalogue with sorting and breadcrumbs, and the product rows. Navigation
 * runs through MainActivity's static navigationView and navController. Each test starts the app
 * and reads catalogue data stored before it. Checks go through the rows' views and the adapters'
 * counts and contents.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orm.SugarRecord;
import com.rennoro.shop.Database.FavoriteData;
import com.rennoro.shop.Database.SettingsDB;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.component.CustomImage;
import com.rennoro.shop.ui.home.HomeFragment;

import org.junit.Test;

import app.home.BannerFragment;
import app.home.CategoriesFragment;
import app.home.FavoritesFragment;

public class MainScreenTest extends ShopTestSupport {

    @Test
    public void drawerItemsBadgesAndToolbar() {
        MainActivity main = startApp();
        // The news item's action view is the badge TextView; 3 is the number of stored news items
        // not yet opened.
        TextView newsBadge = (TextView) MainActivity.navigationView.getMenu().findItem(R.id.nav_news).getActionView();
        assertEquals("3", newsBadge.getText().toString());
        // An empty cart keeps the cart item's badge hidden, while the toolbar counter reads 0.
        assertEquals(View.GONE, MainActivity.navigationView.getMenu().findItem(R.id.nav_kart).getActionView().getVisibility());
        assertEquals("0", MainActivity.cartCountView.getText().toString());

        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        assertEquals(R.id.nav_history, MainActivity.navController.getCurrentDestination().getId());
        // Navigating up returns to home before the next drawer item is tried.
        main.onSupportNavigateUp();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_kart, 0);
        // The cart, login and search entries start activities instead of changing the nav
        // destination, so nextScreen checks the started activity.
        nextScreen(main, kart.class);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        nextScreen(main, AutorizesActiv.class);
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.app_bar_search));
        nextScreen(main, SearchAct.class);
        main.findViewById(R.id.cv).performClick();
        // The click on cv is checked only after 500 ms have been idled.
        idleFor(500);
        nextScreen(main, kart.class);

        // a pending jump set by another screen is taken when the main screen comes back
        MainActivity.pendingCategory = true;
        // Category 6 is the id handed over to the catalogue.
        MainActivity.pendingCategoryId = 6;
        main.onResume();
        idle();
        // onResume takes the pending jump, so the destination becomes the catalogue.
        assertEquals(R.id.nav_katalog, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void homeTabsShowNewestProductsBannersCategoriesAndFavourites() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The tab text carries three leading spaces.
        assertEquals("   Каталог", tabs.getTabAt(1).getText().toString());
        RecyclerView newest = BannerFragment.recyclerView;
        // The newest list holds 8 products, and its first row's SummaTXT shows the product name.
        assertEquals(8, newest.getAdapter().getItemCount());
        assertEquals("Губки кухонные, 5 шт.", ((TextView) row(newest, 0).findViewById(R.id.SummaTXT)).getText().toString());
        ViewPager banners = BannerFragment.viewPager;
        assertEquals(3, banners.getAdapter().getCount());
        // The slider moves to page 1 by itself while the test waits.
        waitUntil("the banner slider to advance", () -> banners.getCurrentItem() == 1);

        // Two top-level categories, the first being the one named "Продукты".
        assertEquals(2, CategoriesFragment.categories.size());
        assertEquals("Продукты", CategoriesFragment.categories.get(0).getName());

        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        idle();
        // The favourites entry opens home on its third tab, index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void catalogueShowsSubcategoriesThenSortedProductsWithBreadcrumbs() {
        MainActivity main = startApp();
        RecyclerView top = ((HomeFragment) HomeFragment.instance).pagerAdapter.categoriesFragment.recyclerView;
        row(top, 0).findViewById(R.id.layoutKatalog).performClick(); // Продукты
        idle();
        assertEquals(R.id.nav_katalog, MainActivity.navController.getCurrentDestination().getId());
        RecyclerView list = main.findViewById(R.id.ListKatal);
        // Two subcategories, and the visible imRight arrow on the first marks that it has children
        // of its own.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imRight).getVisibility());
        row(list, 0).findViewById(R.id.layoutKatalog).performClick(); // Напитки
        idle();
        list = main.findViewById(R.id.ListKatal);
        row(list, 0).findViewById(R.id.layoutKatalog).performClick(); // Чай
        idle();
        list = main.findViewById(R.id.ListKatal);
        assertEquals(2, list.getAdapter().getItemCount());
        // names returns only the first product's id, so 102 comes first before sorting.
        assertEquals("102", names(list));
        ImageView arrow = main.findViewById(R.id.Imagesort);
        // The arrow brings up the sort controls, and option 1 of spinner2 puts product 101 first.
        arrow.performClick();
        idle();
        ((Spinner) main.findViewById(R.id.spinner2)).setSelection(1);
        idle();
        list = main.findViewById(R.id.ListKatal);
        assertEquals("101", names(list));

        LinearLayout crumbs = main.findViewById(R.id.linlays);
        // The second-last breadcrumb is the parent of the current category.
        Button drinks = (Button) crumbs.getChildAt(crumbs.getChildCount() - 2).findViewById(R.id.BTNcat);
        assertEquals("Напитки", drinks.getText().toString());
        drinks.performClick();
        idle();
        // Back on Напитки, its two children are listed again.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.ListKatal)).getAdapter().getItemCount());
        // mainBTN leaves the catalogue for home.
        main.findViewById(R.id.mainBTN).performClick();
        idle();
        assertEquals(R.id.nav_home, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void productRowsOpenTheCardAddToTheCartAndToggleTheFavourite() {
        MainActivity main = startApp();
        View first = row(BannerFragment.recyclerView, 0);
        first.findViewById(R.id.btAddCart).performClick();
        idle();
        // The toast and the toolbar counter both report one product in the cart, kept as one
        // kartdata row.
        assertEquals("В корзине: 1", lastToast());
        assertEquals(1, SugarRecord.count(kartdata.class));
        assertEquals("1", MainActivity.cartCountView.getText().toString());

        first.findViewById(R.id.btFAVORITE).performClick();
        idleFor(500);
        // The favourite is both stored and listed by the favourites tab's adapter.
        assertEquals(1, SugarRecord.count(FavoriteData.class));
        assertEquals(1, FavoritesFragment.adapter.getItemCount());
        soundsPlayedAndReleased(2);

        first.findViewById(R.id.cardV).performClick();
        // The card opens for product 108, the id of the first newest row.
        assertEquals(108, nextScreen(main, FullProduct.class).getIntExtra("IDtovar", 0));
    }

    @Test
    public void theGridSettingShowsProductsAsGridCells() {
        // Saved before startApp so that the lists are built with the grid setting already on.
        new SettingsDB(true).save();
        startApp();
        View cell = row(BannerFragment.recyclerView, 0);
        // A CustomImage under imDialog marks the grid cell layout.
        assertTrue(cell.findViewById(R.id.imDialog) instanceof CustomImage);
    }

    /**
     * Despite its name, returns just the id of the list's first product, as a string.
     */
    private static String names(RecyclerView list) {
        return String.valueOf(((app.adapters.ProductListAdapter) list.getAdapter()).books.get(0).getIDd());
    }
}
