/*
 * Handles a successful order submission for Order_Info. The "message" field is shown as a toast
 * and is also reused as the numeric order id. Each cart item with a matching Book becomes an
 * OrderHisBook line, and an OrderHisBookInfo summary is saved from the form fields and the cart
 * total. Every kartdata row is then copied into CartHisBook and the cart table is cleared. Finally
 * the method updates the badge, sets MainActivity.pendingOrder and pendingOrderId, logs a Firebase
 * "purchase" event, unlocks and finishes the screen. Any exception in this chain goes to the outer
 * catch, which shows a "sync orders" error and unlocks the form without finishing it.
 */
package app.shop.listeners;

import android.util.Log;
import android.widget.Toast;

import app.cart.CartUtils;

import com.android.volley.Response;
import app.styledtoast.ToastUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.CartHisBook;
import com.rennoro.shop.Database.OrderHisBook;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.Order_Info;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitListener implements Response.Listener<JSONObject> {
    public final Order_Info orderInfo;
    public OrderSubmitListener(Order_Info info) {
        this.orderInfo = info;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject loadedData = response;
        // If "message" is missing, otvet stays "error". Integer.parseInt then throws
        // NumberFormatException at the first history line or at the summary, which sends control
        // to the outer catch.
        String otvet = "error";
        Date date = new Date();

        try {
            try{
                try{
                    // The message must be an integer string: a reply of "1234" makes 1234 the
                    // order id used for every history row and for pendingOrderId.
                    otvet = loadedData.getString("message");
                    CartUtils.showToast(ToastUtils.success(orderInfo, otvet, Toast.LENGTH_LONG), orderInfo);
                }
                catch (JSONException jsonException) {
                    CartUtils.showToast(ToastUtils.error(orderInfo, "error", Toast.LENGTH_LONG), orderInfo);
                }
            }
            catch (Exception ignored){
            }
            List<kartdata> carts = orderInfo.cartItems;
            ArrayList<OrderHisBook> orderHisBook = new ArrayList<>();
            for (int i =0 ; i < carts.size(); i++){
                int idd = carts.get(i).getidd();
                // Joins Book with kartdata on idd to fetch the book behind this cart item. A cart
                // item without a matching Book gets no history line.
                List<Book> list_p = SugarRecord.findWithQuery(Book.class, "SELECT DISTINCT Book.* FROM Book, kartdata WHERE Book.idd = kartdata.idd AND kartdata.idd = ?", String.valueOf(idd));
                if (list_p.size() != 0) {
                    // getKount and getCENA hold text, so a non-numeric quantity or price throws
                    // here and aborts the whole save.
                    orderHisBook.add(new OrderHisBook(carts.get(i).getidd(), Integer.parseInt(carts.get(i).getKount()), Integer.parseInt(otvet), Double.valueOf(list_p.get(0).getCENA()), list_p.get(0).getName()));
                }
                Log.d("countes", carts.get(i).getKount());
            }
            // saveInTx commits in its own transaction, so these lines stay stored even if a later
            // step throws.
            SugarRecord.saveInTx(orderHisBook);
            OrderHisBookInfo orderHisBookInfo = new OrderHisBookInfo(orderInfo.fullname.getText().toString(),
                    Integer.parseInt(otvet), "ready",
                    date,
                    CartUtils.getCartTotal(), orderInfo.adress.getText().toString(), orderInfo.mail.getText().toString(),
                    orderInfo.komment.getText().toString(), "По согласованию с менеджером при звонке для подтверждения заказа", orderInfo.phone.getText().toString());
            SugarRecord.save(orderHisBookInfo);
            try{
                CartUtils.showToast(ToastUtils.success(orderInfo, "Ваш заказ успешно отправлен.", Toast.LENGTH_LONG), orderInfo);
            }
            catch (Exception ignored){
            }

            // Move the ordered items from the cart into the cart history
            ArrayList<CartHisBook> cartHisBooks = new ArrayList<>();
            // The cart is re-read from the database rather than taken from orderInfo.cartItems, so
            // every stored cart row is copied, including rows that had no matching Book.
            List<kartdata> kartData = SugarRecord.listAll(kartdata.class);
            for (int i =0 ; i < kartData.size(); i++){
                cartHisBooks.add(new CartHisBook(kartData.get(i).getidd()));
            }
            SugarRecord.saveInTx(cartHisBooks);
            // The cart is cleared only after its entries have been saved into CartHisBook.
            SugarRecord.deleteAll(kartdata.class);
            try {
                MainActivity.updateCartBadge();
            }
            catch (Exception ignored){
            }
            MainActivity.pendingOrder = true;
            // Parses the same order id as a long; the earlier int parse has already shown that it
            // is numeric.
            MainActivity.pendingOrderId = Long.parseLong(otvet);

            try{
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(orderInfo);
                mFirebaseAnalytics.logEvent("purchase", null);
            }
            catch (Exception ignored)
            {
            }
            try {
                orderInfo. rotateLoading.stop();
                orderInfo.actionBar. setHomeButtonEnabled(true);
                orderInfo.isSending = false;
            }
            catch (Exception ignored)
            {

            }

            // The screen is finished only when every step above has completed.
            orderInfo.finish();
        }
        catch (Exception e)
        {
            try{
                CartUtils.showToast(ToastUtils.error(orderInfo, "Непредвиденная ошибка. Попбробуйте синхронизировать заказы.", Toast.LENGTH_LONG), orderInfo);
                // Only the failure path re-enables the offer button. The success path leaves it
                // disabled because the screen is closing.
                orderInfo.btnOrderOffer.setEnabled(true);
                orderInfo. rotateLoading.stop();
                orderInfo.actionBar. setHomeButtonEnabled(true);
                orderInfo.isSending = false;
            }
            catch (Exception ignored)
            {

            }
        }
    }
}
