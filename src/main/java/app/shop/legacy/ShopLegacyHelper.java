package app.shop.legacy;

import app.reveal.RevealBase;

/**
 * Adds nothing to RevealBase; all behaviour comes from the superclass.
 */
public class ShopLegacyHelper extends RevealBase {
}
