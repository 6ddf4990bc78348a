/*
 * Robolectric tests of the phone-code login screen, each starting the app and driving
 * AutorizesActiv through the login helper, then checking toasts, the send button, stored order
 * history and the main screen's destination. The first test places order 1001 through Order_Info,
 * wipes the local history and expects a login with ShopServer's issued code to bring that order
 * back. The other two tests cover a wrong code and a malformed phone.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.stub.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.cart.CartUtils;

public class LoginTest extends ShopTestSupport {

    /**
     * Eleven digits starting with 8, a form CartUtils.isValidPhone accepts.
     */
    private static final String PHONE = "89123456789";

    /**
     * sendCodeButton is a static field, so the click goes through the class and reaches the button
     * of the activity built last.
     */
    private static AutorizesActiv login(String phone) {
        AutorizesActiv login = Robolectric.buildActivity(AutorizesActiv.class).setup().get();
        login.phoneInput.setText(phone);
        AutorizesActiv.sendCodeButton.performClick();
        return login;
    }

    @Test
    public void theCodeTheServerSentBringsThatPhonesOrdersIntoTheHistory() {
        MainActivity main = startApp();
        CartUtils.addToCart(RuntimeEnvironment.getApplication(), SugarRecord.find(Book.class, "idd = ?", "101").get(0));
        Order_Info form = Robolectric.buildActivity(Order_Info.class,
                new Intent(RuntimeEnvironment.getApplication(), Order_Info.class).putExtra("coupon", "")).setup().get();
        form.phone.setText(PHONE);
        form.btnOrderOffer.performClick();
        waitUntil("the order", form::isFinishing);
        // Cleared so that the history destination checked at the end cannot be left over from the
        // order placed here.
        MainActivity.pendingOrder = false;
        SugarRecord.deleteAll(OrderHisBookInfo.class); // as on another phone

        AutorizesActiv login = login(PHONE);
        // A disabled send button is the sign that the code request has gone out.
        waitUntil("the code", () -> !AutorizesActiv.sendCodeButton.isEnabled());
        assertEquals("Код отправлен на номер " + PHONE, lastToast());
        idleFor(2100);
        // After 2.1 seconds the button shows a countdown ending in the seconds suffix instead of
        // its label.
        assertTrue(AutorizesActiv.sendCodeButton.getText().toString().endsWith(" cек."));
        ((EditText) login.findViewById(R.id.codeAuth)).setText(ShopServer.issuedCode(PHONE));
        // The code typed is the one ShopServer issued for PHONE, so the server accepts it.
        login.findViewById(R.id.confirmBTN).performClick();
        waitUntil("the orders", login::isFinishing);
        // 1001 is the offer id of the order placed at the start, now fetched back for this phone.
        assertEquals(1001, SugarRecord.first(OrderHisBookInfo.class).Offerid);

        // onResume, not the login, moves the main screen to history.
        main.onResume();
        idle();
        assertEquals(R.id.nav_history, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStoresNothing() {
        startApp();
        AutorizesActiv login = login(PHONE);
        waitUntil("the code", () -> !AutorizesActiv.sendCodeButton.isEnabled());
        // 61 seconds run past the countdown, so the send button is enabled again.
        idleFor(61000);
        assertTrue(AutorizesActiv.sendCodeButton.isEnabled());
        ((EditText) login.findViewById(R.id.codeAuth)).setText("0000".equals(ShopServer.issuedCode(PHONE)) ? "1111" : "0000");
        // The field holds whichever of "0000" and "1111" differs from the issued code, so the code
        // is always wrong.
        login.findViewById(R.id.confirmBTN).performClick();
        // The loading view stopping marks the server's answer as handled.
        waitUntil("the refusal", () -> !login.loadingView.isStart());
        assertEquals("Неверный код", lastToast());
        assertFalse(login.isFinishing());
        assertEquals(0, SugarRecord.count(OrderHisBookInfo.class));
    }

    @Test
    public void anInvalidPhoneSendsNothing() {
        startApp();
        // "12345" is too short to be a valid phone.
        AutorizesActiv login = login("12345");
        idle();
        assertEquals("Ошибка!", login.phoneBox.getError());
        assertFalse(login.loadingView.isStart());
        // No code was issued for the number, so no request reached the server.
        assertNull(ShopServer.issuedCode("12345"));
    }
}
