/*
 * Handles a failed splash request by printing the error's stack trace and logging a fixed debug
 * message under the urlimg tag. Nothing else is changed.
 */
package app.shop.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.rennoro.shop.splashscreen;

public class SplashErrorListener implements Response.ErrorListener {
    public SplashErrorListener(splashscreen splashscreen) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        Log.d("urlimg", "Всё плохо");
    }
}
