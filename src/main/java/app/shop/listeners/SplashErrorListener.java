package app.shop.listeners;

import android.util.Log;

import c1.p_2;
import c1.r_2;

import com.rennoro.shop.splashscreen;

/**
 * Only logs the error; the stored splash data stays as it was.
 */
public class SplashErrorListener implements p_2.a_2 {
    public SplashErrorListener(splashscreen splashscreen) {
    }

    @Override
    public void a(r_2 error) {
        error.printStackTrace();
        Log.d("urlimg", "Всё плохо");
    }
}
