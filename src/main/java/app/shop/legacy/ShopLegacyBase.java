/*
 * Declares a subclass of ShopBase that adds no members of its own.
 */
package app.shop.legacy;

import app.shop.base.ShopBase;

public class ShopLegacyBase extends ShopBase {
}
