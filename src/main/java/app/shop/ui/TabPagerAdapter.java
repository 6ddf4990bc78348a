/*
 * Supplies three pages: getItem returns one of three fragments, which are created with the adapter
 * and reused for its lifetime (0 order history, 1 cart, 2 book history). getPageTitle builds each
 * label from an icon and a string resource. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * current page's fragment is resumed, so each fragment's onResume refresh runs when its page
 * becomes current.
 */
package app.shop.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennoro.shop.R;

import android.text.style.ImageSpan;

public class TabPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Written by every getPageTitle call and read right after. A position outside 0 to 2 therefore
	 * reuses the icon and title of the previous call.
	 */
	public Drawable tabIcon;
	public String tabTitle;

	public final Context context;

	public TabPagerAdapter(final Context context, FragmentManager fm)
	{
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.context = context;
	}

	public BookHistoryFragment bookHistoryFragment = new BookHistoryFragment();
	public CartFragment cartFragment = new CartFragment();
	public OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();

	@Override
	public int getCount()
	{
		// Must match the three positions handled in getPageTitle and getItem.
		return 3;// 3 вкладки
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// генерируем заголовок в зависимости от позиции
		switch (position)
		{
			case 0:
				tabIcon = context.getResources().getDrawable(R.drawable.shopping_basketblack48dp);
				tabTitle = context.getResources().getString(R.string.tab_text_6);
				break;
			case 1:
				tabIcon = context.getResources().getDrawable(R.drawable.historyblack48dp);
				tabTitle = context.getResources().getString(R.string.tab_text_5);
				break;
			case 2:
				tabIcon = context.getResources().getDrawable(R.drawable.remove_red_eyeblack48dp);
				tabTitle = context.getResources().getString(R.string.tab_text_4);
				break;
		}

		// The ImageSpan covers the first of the three leading spaces, and the other two separate
		// the icon from the title.
		SpannableStringBuilder sb = new SpannableStringBuilder("   " + tabTitle);

		try
		{
			// Bounds start at (5, 1), so a 96 by 96 icon is drawn 91 wide and 95 high. If no icon
			// was ever set, the null dereference is caught and the title is null.
			tabIcon.setBounds(5, 1, tabIcon.getIntrinsicWidth(), tabIcon.getIntrinsicHeight());
			sb.setSpan(new ImageSpan(tabIcon), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return sb;

		} catch (Exception i)
		{
			return null;
		}
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
			case 0:
				return orderHistoryFragment;
			case 1:
				return cartFragment;
			case 2:
				return bookHistoryFragment;
			default:
				return null;
		}
	}
}
