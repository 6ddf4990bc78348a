package app.shop.listeners;

import app.cart.CartUtils;

import c1.p_2;
import c1.r_2;

import com.rennoro.shop.AutorizesActiv;

/**
 * Calls progressDialog.c() before showing the server response; an exception while showing the
 * response is ignored.
 */
public class ResponseErrorListener implements p_2.a_2 {
    public final AutorizesActiv activity;
    public ResponseErrorListener(AutorizesActiv activity) {
        this.activity = activity;
    }

    @Override
    public void a(r_2 error) {
        activity.progressDialog.c();
        try {
            CartUtils.showServerResponse(error, activity);
        }
        catch (Exception ignored){
        }
    }
}
