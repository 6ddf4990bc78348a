package app.home;

import androidx.viewpager.widget.ViewPager;

public class BannerPageListener implements ViewPager.OnPageChangeListener {

    public BannerPageListener(BannerFragment bannerFragment) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the auto-advance position in step with the page the user swiped to: the next tick
     * shows the page after it.
     */
    @Override
    public void onPageSelected(int pos) {
        BannerFragment.currentPage = pos + 1;

    }
}
