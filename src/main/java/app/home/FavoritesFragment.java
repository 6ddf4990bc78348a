/*
 * Lists the books that have at least one row in Favorite_Data, as a list or a grid depending on
 * the saved settings. loadFavorites is static and works on the static context, recyclerView and
 * adapter. It therefore needs onCreate (for context) and onActivityCreated (for recyclerView) to
 * have run first. Before that, its failure is caught and nothing is shown.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Adapters.AutoFitGridLayoutManager;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.SettingsDB;
import com.rennoro.shop.R;

import app.adapters.ProductListAdapter;
import app.orm.DatabaseHelper;

import java.util.List;

public class FavoritesFragment extends Fragment {

    public int sectionNumber = 0;
    public View view;
    public static RecyclerView recyclerView;
    public static ProductListAdapter adapter;
    public static Context context;
    public FavoritesFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionNumber++;
        Bundle args = getArguments();
        if (args != null) {
            sectionNumber = args.getInt("section_number");
        }
        Log.d("myLogs", "-------crrr-------------");
        context = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        loadFavorites();
    }

    public static void loadFavorites(){
        try {
        // DISTINCT joins on idd so a book with several favorite rows appears once.
        List<Book> items = DatabaseHelper.findWithQuery(Book.class, "SELECT DISTINCT Book.* FROM Book, Favorite_Data  WHERE Book.idd= Favorite_Data.idd ");
        adapter = new ProductListAdapter(items, R.layout.activity_tovarsmall);
        Log.d("sgfdfghdhnd", String.valueOf(items.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        AutoFitGridLayoutManager gridLayoutManager = new AutoFitGridLayoutManager(context, 800);
        try {
            // When settings row 1 has gridlayout set, the grid row layout and 500 are used; if the
            // row is missing or the lookup throws, the small list layout and 800 stay.
            if (DatabaseHelper.findById(SettingsDB.class, 1).gridlayout) {
                adapter = new ProductListAdapter(items, R.layout.activity_tovarsmall_grid);
                gridLayoutManager = new AutoFitGridLayoutManager(context, 500);
            }
        } catch (Exception ignored){}
            recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);}

        catch (Exception ignored){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmhome_fragment, container, false);
        Log.d("myLogs", "-----------------------------------");
        return view;
    }

}
