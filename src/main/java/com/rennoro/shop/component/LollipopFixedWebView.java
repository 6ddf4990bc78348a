/*
 * A WebView created over a context built from an empty Configuration, with a getter that caches
 * the first nonzero content height it finds.
 */
package com.rennoro.shop.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public int contentHeight = 0;
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context.createConfigurationContext(new Configuration()), attrs);
    }

    /**
     * Tries the vertical scroll range first and then the fading-edge length; a result of 0 is not
     * cached, so the next call tries both again.
     */
    public int getCheight() {
        if(contentHeight == 0)
            contentHeight = this.computeVerticalScrollRange();
        if(contentHeight == 0)
            contentHeight = this.getVerticalFadingEdgeLength();
        Log.d("ContentHeight", String.valueOf(contentHeight));
        return contentHeight;
    }
}
