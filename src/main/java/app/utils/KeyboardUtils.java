package app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keyboard and analytics helpers used by the form screens.
 */
public class KeyboardUtils {

    /**
     * Hides the soft keyboard shown for the given view's window.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Logs a named analytics event without parameters.
     */
    public static void logEvent(String name, Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }
}
