/*
 * Supplies the three home tabs (banner, categories, favorites) to a ViewPager and builds each tab
 * title as an icon followed by text. One instance of each fragment is created along with the
 * adapter and handed out by getItem. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
 * tab's fragment reaches onResume. getPageTitle stores its icon and text in the icon and title
 * fields before combining them.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennoro.shop.R;

import android.text.style.ImageSpan;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem returns these same instances on every call; FragmentPagerAdapter asks for one only
     * when its FragmentManager has none for that position.
     */
    public BannerFragment homeFragment = new BannerFragment();
    public CategoriesFragment categoriesFragment = new CategoriesFragment();
    public FavoritesFragment favoritesFragment = new FavoritesFragment();
    public final Context context;
    public String title;
    public Drawable icon;


    public MainPagerAdapter(Context context, FragmentManager supportFragmentManager) {
        super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i){
        switch (i) {
            case 0:
                return homeFragment;
            case 1:
                return categoriesFragment;
            case 2:
                return favoritesFragment;
            default:
                // getCount is 3, so the pager asks only for positions 0 to 2.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // For a position outside 0 to 2, icon and title keep the values from the previous call.
        switch (pos) {
            case 0:
                icon = context.getResources().getDrawable(R.drawable.homes);
                title = context.getResources().getString(R.string.tab_text_1);
                break;
            case 1:
                icon = context.getResources().getDrawable(R.drawable.listv);
                title = context.getResources().getString(R.string.tab_text_2);
                break;
            case 2:
                icon = context.getResources().getDrawable(R.drawable.heart);
                title = context.getResources().getString(R.string.tab_text_3);
                break;
        }
        // The leading spaces leave room for the icon span
        SpannableStringBuilder sb = new SpannableStringBuilder("   " + title);

        try {
            // ImageSpan draws the drawable at its bounds, so without intrinsic-size bounds the
            // icon would take no space.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(icon);
            // Only the first of the three spaces is covered by the icon, so "   Home" draws as the
            // icon and then two spaces before the text.
            sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return sb;
        } catch (Exception ignored){

        }
        // Reached when icon is still null, e.g. an out-of-range first call, so the tab gets no
        // title.
        return null;
    }
}
