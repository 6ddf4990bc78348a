package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennoro.shop.ui.OrderFullInfo.OrderFullInfoFragment;

/**
 * Only logs the failure; the totals and statuses stored for the order stay shown.
 */
public class OrderStatusErrorListener implements Response.ErrorListener {
    public final OrderFullInfoFragment fragment;

    public OrderStatusErrorListener(OrderFullInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("OrderStatus", "status request failed: " + error);
    }
}
