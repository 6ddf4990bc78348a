/*
 * Handles the order-history sync response for AutorizesActiv. It stops the loading view and shows
 * the "otvet" text as a success toast. For each entry of the "orders" array it then inserts an
 * OrderHisBookInfo row, but only when no row with that Offerid exists yet. After the loop it stops
 * the loading view again, sets MainActivity.pendingHistory and finishes the activity. Any
 * exception during processing shows a generic error toast and returns early, so the activity stays
 * open and the flag stays unset.
 */
package app.shop.listeners;

import android.util.Log;
import android.widget.Toast;

import app.cart.CartUtils;

import com.android.volley.Response;
import app.styledtoast.ToastUtils;

import com.orm.SugarRecord;
import com.rennoro.shop.AutorizesActiv;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistorySyncListener implements Response.Listener<JSONObject> {
    public final AutorizesActiv activity;
    public OrderHistorySyncListener(AutorizesActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject loadedData = response;
        String orderId;

        try {
            // The spinner stops before any parsing, so it is not left running when a later step
            // throws.
            activity. loadingView.stop();
            try{
                CartUtils.showToast(ToastUtils.success(activity, loadedData.optString("otvet"), Toast.LENGTH_LONG), activity);
            }
            catch (Exception ignored){
            }
            // optJSONArray returns null when "orders" is absent. The length() call then throws,
            // and the outer catch shows the error toast.
            JSONArray jsonResults = loadedData.optJSONArray("orders");
            for (int i = 0; i < jsonResults.length(); i++) {
                JSONObject jsonObject = jsonResults.optJSONObject(i);
                orderId = jsonObject.optString("orders_id");

                // Only orders that are not stored locally yet are added
                List<OrderHisBookInfo> list_p = SugarRecord.findWithQuery( OrderHisBookInfo.class, "Select * FROM ORDER_HIS_BOOK_info WHERE Offerid = ?", orderId);
                if (list_p.size()==0) {
                    Log.d("Otvet",jsonObject.toString());

                    String dateStr = jsonObject.optString("date_purchased");
                    // The expected format is year-month-day then hours:minutes:seconds. Unparsable
                    // or missing text makes parse throw, and the current time is used instead.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date;
                    try {
                        date = formatter.parse(dateStr);
                        System.out.println(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = new Date();
                    }


                    // Only the order id, the date and the value are filled in, and every other
                    // field is an empty string. optInt yields 0 when orders_id is missing, and
                    // optDouble yields NaN when value is missing.
                    OrderHisBookInfo[] ordersInfo = {new OrderHisBookInfo("", jsonObject.optInt("orders_id"), "",
                            date,
                            jsonObject.optDouble("value"), "", "", "", "", "")};
                    SugarRecord.saveInTx(ordersInfo);
                }
            }
            }
            catch (Exception e){
                try{
                    CartUtils.showToast(ToastUtils.error(activity, "Произошла непредвиденная ошибка.", Toast.LENGTH_LONG), activity);
                }
                catch (Exception ignored)
                {
                }
                return;
            }

            activity. loadingView.stop();
            // The flag is set before finish(), so MainActivity can see it once this activity
            // closes.
            MainActivity.pendingHistory = true;
            activity.finish();

    }
}
