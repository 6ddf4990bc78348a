// Stand-in written for this project: the analytics library is not served for AndroidX here
// and analytics services are not rebuilt. It does only what the app calls: events are logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Plain stand-in: {@link #logEvent} only writes the event to the debug log. */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    @SuppressWarnings("deprecation") // Bundle.get(String): values are only printed
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(String.valueOf(name));
        if (params != null) {
            text.append(" {");
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) text.append(", ");
                first = false;
                text.append(key).append('=').append(params.get(key));
            }
            text.append('}');
        }
        Log.d(TAG, text.toString());
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_BRAND = "item_brand";
        public static final String QUANTITY = "quantity";

        private Param() {
        }
    }

    public static final class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }
}
