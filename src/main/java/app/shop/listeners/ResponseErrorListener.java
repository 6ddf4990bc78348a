package app.shop.listeners;

import app.cart.CartUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.rennoro.shop.AutorizesActiv;

/**
 * Calls loadingView.stop() before showing the server response; an exception while showing the
 * response is ignored.
 */
public class ResponseErrorListener implements Response.ErrorListener {
    public final AutorizesActiv activity;
    public ResponseErrorListener(AutorizesActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.stop();
        try {
            CartUtils.showServerResponse(error, activity);
        }
        catch (Exception ignored){
        }
    }
}
