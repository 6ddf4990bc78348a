/*
 * Shows the top-level categories (rows whose parentid is 0) in a vertical list. onCreateView only
 * inflates the layout. onActivityCreated runs after it, uses that view, queries the database and
 * attaches a CategoryAdapter tied to HomeFragment.instance. The query result is also kept in the
 * static categories field.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.R;
import com.rennoro.shop.ui.home.HomeFragment;

import app.adapters.CategoryAdapter;
import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {

    public int sectionNumber = 0;
    public View view;
    public static List<Categories> categories;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;

    static {
        new ArrayList<>();
    }

    public CategoriesFragment(){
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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Categories> items = DatabaseHelper.findWithQuery(Categories.class, "SELECT * FROM categories where parentid = 0 ");
        categories = items;
        // The cast requires findWithQuery to return an ArrayList; any other List type throws
        // ClassCastException here.
        adapter = new CategoryAdapter((ArrayList<Categories>) items, HomeFragment.instance);
        // Depends on view having been set by onCreateView, which runs before onActivityCreated.
        recyclerView =  view.findViewById(R.id.list);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Lets the RecyclerView skip a relayout of itself when items change, since its size does
        // not depend on its contents.
        recyclerView.setHasFixedSize(true);
        // A RecyclerView that already holds an adapter keeps it, and the newly built one is left
        // unused.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmhome_fragment, container, false);

        return view;
    }
}
