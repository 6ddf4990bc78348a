/*
 * Lists the books joined to Cart_His_Book rows, without duplicates and ordered by descending
 * Cart_His_Book.id, through CartUtils.setupBookList. The query runs once per view creation, and
 * onResume only tells the existing adapter to redraw. cartBooks and context are static and shared
 * by all instances, while recyclerView belongs to each instance.
 */
package app.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.Book;
import com.rennoro.shop.R;

import java.util.ArrayList;
import java.util.List;

import app.cart.CartUtils;
import app.orm.DatabaseHelper;

public class CartFragment extends Fragment
{
	public CartFragment() { }

	public View rootView;
	public int sectionNumber = 0;

	public static List<Book> cartBooks;
	public static Context context;
	public RecyclerView recyclerView;

	static
	{
		// unused list allocation
		new ArrayList<>();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// sectionNumber is 1 without arguments. Otherwise it is the section_number argument, or 0
		// when that key is missing.
		sectionNumber++;
		Bundle args = getArguments();
		if (args != null)
		{
			sectionNumber = args.getInt("section_number");
		}

		Log.d("myLogs", "-------crrr-------------");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragmhome_fragment, container, false);
		context = getContext();

		recyclerView = (RecyclerView) rootView.findViewById(R.id.list);

		cartBooks = DatabaseHelper.findWithQuery(Book.class,
				"Select DISTINCT  Book.* from Book, Cart_His_Book WHERE Book.idd=Cart_His_Book.idds ORDER BY Cart_His_Book.id DESC");

		CartUtils.setupBookList(context, null, cartBooks, recyclerView, false);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The lifecycle runs onCreateView before this, and the list must already have an adapter
		// from that setup.
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
