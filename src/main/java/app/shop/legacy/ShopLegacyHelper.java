/*
 * Subclasses RevealBase with a constructor that passes its Context and AttributeSet straight to
 * the superclass.
 */
package app.shop.legacy;

import android.content.Context;
import android.util.AttributeSet;

import app.reveal.RevealBase;


public class ShopLegacyHelper extends RevealBase {
    public ShopLegacyHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
