/*
 * Lists OrderHisBookInfo records, newest DATE first. onCreate stores the context, onCreateView
 * inflates the layout, and onActivityCreated finds the RecyclerView and calls loadOrders.
 * loadOrders queries the table, builds an OrderHistoryAdapter and attaches it with a
 * LinearLayoutManager. Context, RecyclerView, adapter and order list are static, so loadOrders
 * needs no instance and works on whatever the latest instance stored.
 */
package app.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.R;

import java.util.ArrayList;

import app.adapters.OrderHistoryAdapter;
import app.orm.DatabaseHelper;

public class OrderHistoryFragment extends Fragment
{
	public static Context context;
	public static RecyclerView recyclerRecord;
	public static OrderHistoryAdapter adapter;

	public View rootView;
	public int sectionNumber = 0;
	private static ArrayList<OrderHisBookInfo> orders = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		sectionNumber++;
		Bundle args = getArguments();
		if (args != null) sectionNumber = args.getInt("section_number");

		Log.d("myLogs", "-------crrr-------------");

		context = getContext();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only redraws the adapter set by the last loadOrders call and does not query again.
		recyclerRecord.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// rootView comes from onCreateView, which the lifecycle runs before this method. Any
		// exception from loadOrders is discarded here.
		recyclerRecord = (RecyclerView) rootView.findViewById(R.id.list);
		try
		{
			loadOrders();
		} catch (Exception e) { }
	}

	public static void loadOrders()
	{
		// Each call re-reads the whole table and replaces both the list and the adapter.
		orders = (ArrayList<OrderHisBookInfo>) DatabaseHelper.findWithQuery(OrderHisBookInfo.class, "SELECT * FROM ORDER_HIS_BOOK_Info ORDER BY DATE DESC");
		adapter = new OrderHistoryAdapter(orders);
		Log.d("sgfdfghdhnd", String.valueOf(orders.size()));

		RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(context);

		try
		{
			// If recyclerRecord is unset or these calls throw, the error is ignored and the new
			// adapter is kept only in the static field.
			recyclerRecord.setLayoutManager(recyclerLayoutManager);
			recyclerRecord.setAdapter(adapter);
		} catch (Exception ignored)
		{
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragmhome_fragment, container, false);
		Log.d("myLogs", "-----------------------------------");
		return rootView;
	}
}
