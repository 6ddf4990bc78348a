/*
 * Stores the selected ViewPager page in the static FullProduct.lastPosition. The scroll callbacks
 * do nothing, and the constructor keeps no reference to its argument.
 */
package app.shop.listeners;

import androidx.viewpager.widget.ViewPager;

import com.rennoro.shop.FullProduct;

/**
 * Remembers the currently selected pager position.
 */
public class ProductPageChangeListener implements ViewPager.OnPageChangeListener {
    public ProductPageChangeListener(FullProduct product) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) { FullProduct.lastPosition = position; }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
