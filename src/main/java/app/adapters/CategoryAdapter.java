/*
 * Lists categories and, for each row, queries the local database to decide whether the category
 * has children. A category with child rows, whose parentid equals its idd, shows an arrow. A
 * category without children shows how many distinct books are linked to it through
 * Categories_Product. That result goes to CategoryClickListener as hasBooks, together with the row
 * position, and the listener opens the catalogue screen with it.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.orm.SugarRecord;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.R;

import java.util.List;

//список категорий
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
    public List<Categories> categories;
    /**
     * CategoryClickListener uses this fragment to find the NavController.
     */
    public Fragment fragment;

    public CategoryAdapter(List<Categories> categories, Fragment fragment) {
        this.categories = categories;
        this.fragment = fragment;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        public final TextView name;
        public final TextView countView;
        public final ImageView arrow;
        public final ConstraintLayout layout;

        public CategoryViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.text_kategoryname);
            countView = v.findViewById(R.id.textCountTov);
            arrow = v.findViewById(R.id.imRight);
            layout = v.findViewById(R.id.layoutKatalog);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapt_katalog, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        holder.name.setText(categories.get(position).getName());
        //заходим в категории
        String questions = String.valueOf(categories.get(position).getidd());
        // The category id is bound as a query argument; an empty result means the category has no
        // subcategories.
        List<Categories> kat = SugarRecord.findWithQuery(Categories.class, "Select * from Categories where parentid == ?", questions);
        Boolean hasBooks;
        Log.d("sdgdfhdfhjf", String.valueOf(kat.size()));
        // Parent category: hasBooks is false, the arrow is shown, and the count view is hidden but
        // keeps its space.
        if (kat.size() != 0){
            hasBooks = false;
            holder.arrow.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.INVISIBLE);
        } else {
            //заходим в товары
            List<Book> tovJoin= SugarRecord.findWithQuery(Book.class,
                    "SELECT DISTINCT Book.* FROM Book, Categories_Product WHERE Book.idd = Categories_Product.idprod AND  Categories_Product.idcat = ?"
                    , questions);
            // Leaf category: the count is the number of distinct joined books, so three link rows
            // that point to two different books show 2.
            hasBooks = true;
            holder.countView.setText(String.valueOf(tovJoin.size()));
            holder.countView.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is attached on every bind, so a recycled row never keeps an earlier
        // category's hasBooks or position.
        holder.layout.setOnClickListener(new CategoryClickListener(this, hasBooks, position));
    }
}
