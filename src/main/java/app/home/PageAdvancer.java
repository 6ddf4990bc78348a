/*
 * Moves the banner pager forward one page with animation, wrapping to page 0 when currentPage
 * reaches pageCount.
 */
package app.home;

public class PageAdvancer implements Runnable {

    public  PageAdvancer(BannerFragment bannerFragment) {
    }

    @Override
    public void run() {
        if (BannerFragment.currentPage == BannerFragment.pageCount) {
            BannerFragment.currentPage = 0;
        }
        // Shows the current page and then increments it, e.g. 14 shows page 14; at 15 the next run
        // resets to 0.
        BannerFragment.viewPager.setCurrentItem(BannerFragment.currentPage++, true);
    }
}
