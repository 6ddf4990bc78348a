/*
 * Handles the order-status answer for the order shown in an OrderFullInfoFragment. It turns the
 * totals and history arrays into Totalsorders and Statusorders rows for that order's Offerid. It
 * then replaces the stored rows of both kinds and tells the fragment to reload its two lists. The
 * fragment must have orderInfo set before a response arrives.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.orm.SugarRecord;
import com.rennoro.shop.Database.Statusorders;
import com.rennoro.shop.Database.Totalsorders;
import com.rennoro.shop.ui.OrderFullInfo.OrderFullInfoFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stores the server's totals and status history of the shown order in place of the stored ones,
 * then reloads both lists of the fragment.
 */
public class OrderStatusListener implements Response.Listener<JSONObject> {
    public final OrderFullInfoFragment fragment;

    public OrderStatusListener(OrderFullInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        String orderId = String.valueOf(fragment.orderInfo.Offerid);
        // optJSONArray gives null for a missing key, and the loop conditions then read zero
        // entries. The stored rows of that kind are deleted and none are saved.
        JSONArray totals = response.optJSONArray("totals");
        JSONArray history = response.optJSONArray("history");
        ArrayList<Totalsorders> totalRows = new ArrayList<>();
        for (int i = 0; totals != null && i < totals.length(); i++) {
            JSONObject total = totals.optJSONObject(i);
            totalRows.add(new Totalsorders(total.optString("title"), total.optString("text"),
                    total.optInt("sort_order"), fragment.orderInfo.Offerid));
        }
        ArrayList<Statusorders> statusRows = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; history != null && i < history.length(); i++) {
            JSONObject status = history.optJSONObject(i);
            Date dateAdded;
            try {
                // A date that does not match the pattern leaves dateAdded null, and the row is
                // still stored.
                dateAdded = formatter.parse(status.optString("date_added"));
            } catch (ParseException e) {
                dateAdded = null;
            }
            // customer_notified counts as true only for the value 1; 0, a missing key or any other
            // number gives false.
            statusRows.add(new Statusorders(status.optInt("orders_status_history_id"), fragment.orderInfo.Offerid,
                    dateAdded, status.optInt("customer_notified") == 1, status.optString("comments"),
                    status.optString("orders_status_name")));
        }
        // Rows are built before anything is deleted, so a failure while reading the arrays leaves
        // the stored rows untouched.
        SugarRecord.deleteAll(Totalsorders.class, "ordersid = ?", orderId);
        SugarRecord.deleteAll(Statusorders.class, "ordersid = ?", orderId);
        SugarRecord.saveInTx(totalRows);
        SugarRecord.saveInTx(statusRows);
        Log.d("OrderStatus", "order " + orderId + ": " + totalRows.size() + " totals, " + statusRows.size() + " statuses");
        // The reload comes after both saves, so the fragment reads the new rows.
        fragment.loadTotals();
        fragment.loadStatus();
    }
}
