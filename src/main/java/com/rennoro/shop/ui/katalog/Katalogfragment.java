/*
 * Shows one catalog category: a breadcrumb row of its path, then either its subcategories or its
 * products with sort controls. onCreateView reads the category id from the arguments, builds the
 * breadcrumb from CartUtils.getCategoryPath and queries Categories for children. If any children
 * exist, the sort bar is hidden and a CategoryAdapter fills the list; otherwise the spinner and
 * arrow icon are wired to applySort. applySort rebuilds the product query, adapter and layout
 * manager on every call, and onResume refreshes whichever adapter is attached.
 */
package com.rennoro.shop.ui.katalog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryAdapter;
import app.adapters.ProductListAdapter;
import app.cart.CategoryRef;
import app.cart.CartUtils;

import com.rennoro.shop.Adapters.AutoFitGridLayoutManager;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.SettingsDB;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

import java.util.ArrayList;
import java.util.List;

import app.orm.DatabaseHelper;

public class Katalogfragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;
    public RecyclerView recyclerView;
    public ImageView sortIcon;
    public Spinner sortSpinner;
    /**
     * Id of the shown category, read from the "id" argument; the fragment must be opened with a
     * Bundle holding it, since getArguments() is null otherwise.
     */
    public int categoryId;
    public List<View> itemViews;


    public Katalogfragment() {

    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.activity_katalog, container, false);
        categoryId = getArguments().getInt("id");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ListKatal);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(llm);

     // Создаем коллекцию элементов для адаптера
        String[] data = {"Названию", "Цене", "Артикулу"};
        itemViews = new ArrayList<>();

        LinearLayout layout = rootView.findViewById(R.id.linlays);
        Button button = rootView.findViewById(R.id.mainBTN);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    CartUtils.goHome();
            }
        });


        List<CategoryRef> categoryPath = CartUtils.getCategoryPath(categoryId);
        // Walks the path from its last entry to its first, so the entry at the end of the list is
        // added to the layout first.
        for (int i = categoryPath.size()-1; i >= 0; i--) {
                final int position = i;
                View itemView = ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_edittext_layout, null);
                Button BTNcat= itemView.findViewById(R.id.BTNcat);
                BTNcat.setText(categoryPath.get(position).categoryName);
                BTNcat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the button of the category already shown does nothing; any other
                        // entry navigates to nav_katalog with that category's id and the slide
                        // animation.
                        if (categoryPath.get(position).categoryId!=categoryId){
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", categoryPath.get(position).categoryId);

                            MainActivity.navController.navigate(R.id.nav_katalog, bundle, CartUtils.slideNavOptions());

                        }
                    }
                });

                itemViews.add(itemView);
                layout.addView(itemView);


        }
        List<Categories> databaseCatKids = DatabaseHelper.findWithQuery(Categories.class, "Select * from Categories where parentid == ?", String.valueOf(categoryId));   //запрос на получение дочерних категорий
        // A category with children is treated as a folder, so no products or sort controls are
        // shown for it.
        if (databaseCatKids.size()!=0){
            ConstraintLayout constraintLayout = rootView.findViewById(R.id.Constrlay);
            constraintLayout.setVisibility(View.GONE);
            List<Categories> list = DatabaseHelper.findWithQuery(Categories.class, "Select * from Categories where parentid == ?", String.valueOf(categoryId));
            CategoryAdapter adapter = new CategoryAdapter(list,this);     //создаем адаптер БЕЗ data мы его вообще не отправляем
            recyclerView.setAdapter(adapter);





        }
        else{
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, data);
// Определяем разметку для использования при выборе элемента
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Получаем экземпляр Spinner

            sortSpinner = (Spinner) rootView.findViewById(R.id.spinner2);

// Присваиваем адаптер
            sortSpinner.setAdapter(adapter);

            sortIcon = (ImageView) rootView.findViewById(R.id.Imagesort);
// Устанавливаем обработчик нажатия
            sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                    applySort();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            sortIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortIcon.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.arrowdown).getConstantState()) {
                        sortIcon.setImageResource(R.drawable.arrowup);
                    } else {
                        sortIcon.setImageResource(R.drawable.arrowdown);
                    }
                    applySort();

                }
            });
            // Fills the product list once while the view is being created, using the spinner's
            // initial position and the arrow the layout starts with.
            applySort();
        }

        return rootView;
    }
    //Метод для сортировки
    public final void applySort() {
        String asc = "ASC";
        // Direction is read from the icon itself: the down arrow means ascending, any other image
        // means descending.
        if (sortIcon.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.arrowdown).getConstantState()){
            asc = "ASC";
        } else{
            asc = "DESC";
        }

        String orderBy = " ORDER BY name ";

        switch (sortSpinner.getSelectedItemPosition()) {
            case 0:
                orderBy = " ORDER BY name ";
                break;
            case 1:
                orderBy = " ORDER BY cena ";
                break;
            case 2:
                orderBy = " ORDER BY idd ";
                break;
        }
        // The category id is an int, so it is inserted into the SQL as a plain number; for
        // example, category 7 sorted by price with the up arrow ends in "idcat = 7 ORDER BY cena
        // DESC". DISTINCT drops duplicate rows that repeated links of one product to the same
        // category would produce.
        List<Book> list = DatabaseHelper.findWithQuery(Book.class, "SELECT DISTINCT Book.* FROM Book, Categories_Product WHERE Book.idd = Categories_Product.idprod AND " + " Categories_Product.idcat = " + categoryId + orderBy + asc);
        RecyclerView.Adapter adapter = new ProductListAdapter(list,R.layout.activity_tovarsmall,getContext());
        Context context = getContext();
        // The default is the list item layout with a width hint of 800; the grid setting below
        // switches to grid items with a hint of 500.
        RecyclerView.LayoutManager layoutManager = new AutoFitGridLayoutManager(context, 800);
        Boolean nestedScrollingEnabled = false;
        try {
            // If settings record 1 is missing or unreadable, the exception is ignored and the list
            // layout stays.
            if (DatabaseHelper.findById(SettingsDB.class, 1).gridlayout
            ) {
                adapter =  new ProductListAdapter(list,R.layout.activity_tovarsmall_grid, context);
                layoutManager = new AutoFitGridLayoutManager(context, 500);
            }

        } catch (Exception ignored) {

        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if (nestedScrollingEnabled) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        recyclerView.setAdapter(adapter);
}

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whichever adapter onCreateView or the last applySort attached, which covers
        // both the subcategory path and the product path.
        recyclerView.getAdapter().notifyDataSetChanged();

    }

}
