package app.shop.base;

/**
 * Common base type of the shop's legacy classes; it adds no behaviour of its own.
 */
public class ShopBase {
}
