/*
 * Checks the history screens after a real checkout through the stub ShopServer. The tests cover
 * the order, cart-history and viewed-product tabs, the order details with the server's totals and
 * status, repeating an order, and a failed status request. Most tests begin with appWithAnOrder
 * and reach the details through openOrder, which navigates MainActivity's controller to nav_orders
 * with the order id.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.Database.Statusorders;
import com.rennoro.shop.Database.Totalsorders;
import com.rennoro.shop.Database.kartdata;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.cart.CartUtils;
import app.shop.ui.BookHistoryFragment;
import app.shop.ui.OrderHistoryFragment;

public class HistoryTest extends ShopTestSupport {

    /** Orders tea 101 twice and buckwheat 105 once through the checkout; the order is 1001. */
    private static MainActivity appWithAnOrder() {
        // These three items total 2 × 120.50 + 89.90 = 330.90, the amount the details screen shows
        // later.
        MainActivity main = startApp();
        for (int id : new int[]{101, 101, 105}) {
            CartUtils.addToCart(RuntimeEnvironment.getApplication(), SugarRecord.find(Book.class, "idd = ?", String.valueOf(id)).get(0));
        }
        Order_Info form = Robolectric.buildActivity(Order_Info.class,
                new Intent(RuntimeEnvironment.getApplication(), Order_Info.class).putExtra("coupon", "")).setup().get();
        form.fullname.setText("Иван Петров");
        form.mail.setText("ivan+shop@example.org");
        form.phone.setText("89123456789");
        form.btnOrderOffer.performClick();
        waitUntil("the order to be accepted", form::isFinishing);
        // Cleared so the order just placed does not steer MainActivity's navigation; each test
        // navigates where it needs itself.
        MainActivity.pendingOrder = false;
        return main;
    }

    private static void openOrder(long id) {
        Bundle args = new Bundle();
        // The details screen reads the order number as a long stored under "ID".
        args.putLong("ID", id);
        MainActivity.navController.navigate(R.id.nav_orders, args);
        idle();
    }

    @Test
    public void historyTabsListOrdersCartHistoryAndViewedProducts() {
        MainActivity main = appWithAnOrder();
        // Opening the product card records 107 as viewed, which the viewed-products check relies
        // on.
        Robolectric.buildActivity(FullProduct.class,
                new Intent(RuntimeEnvironment.getApplication(), FullProduct.class).putExtra("IDtovar", 107)).setup();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("   Заказы", tabs.getTabAt(0).getText().toString());
        assertEquals(1, OrderHistoryFragment.adapter.getItemCount());
        assertEquals("1001", ((TextView) row(OrderHistoryFragment.recyclerRecord, 0).findViewById(R.id.NumbTovTXT)).getText().toString());
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        // The second tab lists the two products of the ordered cart, tea and buckwheat, once each.
        assertEquals(2, ((RecyclerView) pager.getChildAt(1).findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(1, BookHistoryFragment.books.size());
        assertEquals(107, BookHistoryFragment.books.get(0).getIDd());

        // Tapping the order's card opens its details on nav_orders.
        row(OrderHistoryFragment.recyclerRecord, 0).findViewById(R.id.cardV).performClick();
        idle();
        assertEquals(R.id.nav_orders, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void orderDetailsShowTheOrderAndTheServersTotalsAndStatus() {
        MainActivity main = appWithAnOrder();
        openOrder(1001);
        assertEquals("Иван Петров", ((TextView) main.findViewById(R.id.nameTXT)).getText().toString());
        assertEquals("89123456789", ((TextView) main.findViewById(R.id.phoneTXT)).getText().toString());
        RecyclerView items = main.findViewById(R.id.recV);
        assertEquals(2, items.getAdapter().getItemCount());
        row(items, 0).findViewById(R.id.cardV).performClick();
        assertTrue(nextScreen(main, FullProduct.class).getIntExtra("IDtovar", 0) > 100);

        RecyclerView totals = main.findViewById(R.id.recVtotals);
        // The totals come from an asynchronous status request, so the test waits until the
        // server's two rows fill the list.
        waitUntil("the order's status", () -> totals.getAdapter().getItemCount() == 2);
        assertEquals("330.90 р.", ((TextView) row(totals, 1).findViewById(R.id.txtTEXT)).getText().toString());
        RecyclerView status = main.findViewById(R.id.recVstatus);
        assertEquals("Принят", ((TextView) row(status, 0).findViewById(R.id.txtSTATUS)).getText().toString());

        // The pay button opens a view intent for /pay with the order's data. The plus in the
        // e-mail checks that query encoding keeps it, and amount is the total as a double, 330.9.
        main.findViewById(R.id.payOrder).performClick();
        Uri pay = nextScreenIntent(main).getData();
        assertEquals("/pay", pay.getPath());
        assertEquals("1001", pay.getQueryParameter("order"));
        assertEquals("89123456789", pay.getQueryParameter("phone"));
        assertEquals("Иван Петров", pay.getQueryParameter("name"));
        assertEquals("330.9", pay.getQueryParameter("amount"));
        assertEquals("ivan+shop@example.org", pay.getQueryParameter("email"));
    }

    @Test
    public void repeatingAnOrderAddsItsItemsToTheCart() {
        MainActivity main = appWithAnOrder();
        // One tea is added to the emptied cart first, so repeating the two-tea order gives 1 + 2 =
        // 3 teas and 1 buckwheat.
        CartUtils.addToCart(RuntimeEnvironment.getApplication(), SugarRecord.find(Book.class, "idd = ?", "101").get(0));
        openOrder(1001);
        main.findViewById(R.id.repeatOrderBTN).performClick();
        nextScreen(main, kart.class);
        assertEquals("3", SugarRecord.find(kartdata.class, "idd = ?", "101").get(0).getKount());
        assertEquals("1", SugarRecord.find(kartdata.class, "idd = ?", "105").get(0).getKount());
    }

    @Test
    public void aFailedStatusRequestKeepsWhatIsStored() {
        MainActivity main = startApp();
        // This order is unknown to the stub server and has one stored total and one stored status,
        // so its status request fails.
        new OrderHisBookInfo("Анна", 555, "ready", new Date(), 100.0, "", "", "", "", "89000000000").save();
        new Totalsorders("Итого:", "100.00 р.", 1, 555).save();
        new Statusorders(1, 555, new Date(), true, "", "Доставлен").save();
        openOrder(555);
        // Idles for 1.5 s of real time so the failing request has time to finish before the
        // checks.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        // The error path only logs, so the stored total and status stay.
        assertEquals(1, SugarRecord.count(Totalsorders.class));
        RecyclerView status = main.findViewById(R.id.recVstatus);
        assertEquals("Доставлен", ((TextView) row(status, 0).findViewById(R.id.txtSTATUS)).getText().toString());
    }

    private static Intent nextScreenIntent(MainActivity main) {
        // Robolectric records started activities instead of launching them; the next one must be a
        // view intent.
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(Intent.ACTION_VIEW.equals(next.getAction()));
        return next;
    }
}
