/*
 * Drives the cart screen (kart) and the checkout form (Order_Info) under Robolectric against the
 * stub ShopServer. The tests cover quantities, deletion, totals and the coupon; refusal of an
 * empty cart or stale data; an accepted order moving into history; a refused order; and phone
 * checks. Each test calls startApp and adds catalogue products through CartUtils.addToCart, so
 * carts are built the way the app builds them.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.CartHisBook;
import com.rennoro.shop.Database.DateUPD;
import com.rennoro.shop.Database.FavoriteData;
import com.rennoro.shop.Database.OrderHisBook;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.Database.User;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.stub.ShopServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.cart.CartUtils;

public class CartAndCheckoutTest extends ShopTestSupport {

    /**
     * Looks a product up by its idd column; get(0) expects that id to be in the catalogue.
     */
    private static void addToCart(int id) {
        CartUtils.addToCart(RuntimeEnvironment.getApplication(), SugarRecord.find(Book.class, "idd = ?", String.valueOf(id)).get(0));
    }

    private static String text(kart cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartChangesQuantitiesDeletesAndTotalsWithTheCoupon() {
        startApp();
        // Tea 101 twice and buckwheat 105 once make two cart rows: 2 × 120.50 + 89.90 = 330.90.
        addToCart(101);
        addToCart(101);
        addToCart(105);
        kart cart = Robolectric.buildActivity(kart.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.ProdKartList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Итого: 330.90 р.", text(cart, R.id.summText));

        View tea = row(list, 1);
        tea.findViewById(R.id.btADDcount).performClick();
        assertEquals("3", ((EditText) tea.findViewById(R.id.countes)).getText().toString());
        tea.findViewById(R.id.btDELLCound).performClick();
        // Three presses from 3 go to 2, 1, then 1 again, so the count does not drop below 1.
        tea.findViewById(R.id.btDELLCound).performClick();
        tea.findViewById(R.id.btDELLCound).performClick();
        assertEquals("1", ((EditText) tea.findViewById(R.id.countes)).getText().toString());
        EditText count = tea.findViewById(R.id.countes);
        count.setText("5");
        // Enter applies the typed count: 5 × 120.50 + 89.90 = 692.40.
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Итого: 692.40 р.", text(cart, R.id.summText));

        ((EditText) cart.findViewById(R.id.couponTXT)).setText("ZDRV2018");
        // The coupon takes 10%: 692.40 × 0.1 = 69.24, leaving 692.40 − 69.24 = 623.16.
        assertEquals("Cкидка - 69.24 р.", text(cart, R.id.saleNote));
        assertEquals("Cумма заказа: 623.16 + доставка", text(cart, R.id.summTXT));

        row(list, 0).findViewById(R.id.btFAVORITE).performClick();
        // This gives the favourite time to be saved and its click sound time to play and be
        // released.
        idleFor(500);
        assertEquals(105, SugarRecord.first(FavoriteData.class).getidd());
        soundsPlayedAndReleased(1);

        row(list, 0).findViewById(R.id.btDEL).performClick();
        assertEquals(1, SugarRecord.count(kartdata.class));
        // Deleting buckwheat leaves only tea: 5 × 120.50 = 602.50.
        assertEquals("Итого: 602.50 р.", text(cart, R.id.summText));

        cart.findViewById(R.id.BtnOrderOffer).performClick();
        Intent order = nextScreen(cart, Order_Info.class);
        // The coupon typed in the cart reaches the form as an extra.
        assertEquals("ZDRV2018", order.getStringExtra("coupon"));
    }

    @Test
    public void anEmptyCartOrStaleDataCannotBeOrdered() {
        startApp();
        kart cart = Robolectric.buildActivity(kart.class).setup().get();
        cart.findViewById(R.id.BtnOrderOffer).performClick();
        assertEquals("Добавьте товары в корзину.", lastToast());

        addToCart(101);
        SugarRecord.deleteAll(DateUPD.class);
        // A stamp 25 hours old, in the yyyyMMddHH form DateUPD keeps, makes the cart refuse to
        // order until the data are refreshed.
        int dayAgo = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        new DateUPD(dayAgo, "1.0").save();
        cart = Robolectric.buildActivity(kart.class).setup().get();
        cart.findViewById(R.id.BtnOrderOffer).performClick();
        assertEquals("Необходимо обновить данные.", lastToast());
    }

    /**
     * Fills every field of a fresh form opened with the given coupon and presses order; the caller
     * checks isSending and the outcome.
     */
    private static Order_Info checkout(String coupon, String phone) {
        Order_Info form = Robolectric.buildActivity(Order_Info.class,
                new Intent(RuntimeEnvironment.getApplication(), Order_Info.class).putExtra("coupon", coupon)).setup().get();
        form.fullname.setText("Иван Петров");
        form.mail.setText("ivan@example.org");
        form.adress.setText("ул. Лесная, 5");
        form.komment.setText("после 18:00");
        form.phone.setText(phone);
        form.btnOrderOffer.performClick();
        return form;
    }

    @Test
    public void anAcceptedOrderGoesToHistoryEmptiesTheCartAndOpensTheOrder() throws JSONException {
        MainActivity main = startApp();
        addToCart(101);
        addToCart(105);
        Order_Info form = checkout("ZDRV2018", "89123456789");
        // isSending is set as soon as the phone passes and the order is sent.
        assertTrue(form.isSending);
        form.onBackPressed();
        // While the order is sending, back does not close the form.
        assertFalse(form.isFinishing());
        waitUntil("the order to be accepted", form::isFinishing);

        OrderHisBookInfo order = SugarRecord.first(OrderHisBookInfo.class);
        assertEquals(1001, order.Offerid);
        assertEquals("89123456789", order.phone);
        assertEquals(2, SugarRecord.count(OrderHisBook.class));
        assertEquals("Гречка ядрица, 900 г", SugarRecord.find(OrderHisBook.class, "idd = ?", "105").get(0).name);
        JSONObject sent = new JSONObject(ShopServer.lastOrder());
        // 10% of 120.50 + 89.90 = 210.40 is 21.04, the discount the server received.
        assertEquals(21.04, sent.getDouble("skidka"), 0.001);
        assertTrue(sent.getJSONArray("offerList").getJSONObject(0).getString("pictureUrl").endsWith("/p105.png"));
        assertEquals(2, SugarRecord.count(CartHisBook.class));
        assertEquals(0, SugarRecord.count(kartdata.class));
        assertEquals("Иван Петров", SugarRecord.first(User.class).fullname);
        Order_Info next = Robolectric.buildActivity(Order_Info.class,
                new Intent(RuntimeEnvironment.getApplication(), Order_Info.class).putExtra("coupon", "")).setup().get();
        assertEquals("ул. Лесная, 5", next.adress.getText().toString());


        // Resuming MainActivity after the order lands on the orders screen showing the new order
        // 1001.
        main.onResume();
        idle();
        assertEquals(R.id.nav_orders, MainActivity.navController.getCurrentDestination().getId());
        assertEquals("1001", ((TextView) main.findViewById(R.id.numberTXT)).getText().toString());
    }

    @Test
    public void aRefusedOrderShowsTheServersReasonAndUnlocksTheForm() {
        startApp();
        // An id missing from the catalogue contributes no items, so the server refuses the order
        // and its reason is shown as the toast.
        new kartdata(999).save(); // no longer in the catalogue: the order has no items
        Order_Info form = checkout("", "89123456789");
        waitUntil("the answer", () -> !form.isSending);
        assertEquals("Корзина пуста", lastToast());
        assertTrue(form.btnOrderOffer.isEnabled());
        assertFalse(form.isFinishing());
        assertEquals(0, SugarRecord.count(OrderHisBookInfo.class));
    }

    @Test
    public void thePhoneIsCheckedBeforeSending() throws JSONException {
        startApp();
        addToCart(101);
        assertFalse(checkout("", "").isSending);
        assertEquals("Ошибка! Введите номер телефона!", lastToast());
        // Numbers that are too short are refused with the field error, and no request is sent.
        for (String wrong : new String[]{"12345", "+7912", "8912345"}) {
            Order_Info form = checkout("", wrong);
            assertFalse(wrong, form.isSending);
            assertEquals(wrong, "Ошибка!", form.phoneBox.getError());
        }
        // Ten digits pass, and with no coupon the discount sent is 0.
        Order_Info sent = checkout("", "1234567890");
        assertTrue(sent.isSending);
        waitUntil("the order to be accepted", sent::isFinishing);
        assertEquals(0.0, new JSONObject(ShopServer.lastOrder()).getDouble("skidka"), 0);
        // The +7 form with eleven digits is also sent.
        Order_Info plus = checkout("", "+79123456789");
        assertTrue(plus.isSending);
        waitUntil("the answer", () -> !plus.isSending);
    }
}
