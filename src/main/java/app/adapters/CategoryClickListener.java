/*
 * Opens the catalogue destination for a category row with the slide options from CartUtils. It
 * passes whether the category is a leaf ("tovar") and the category's idd ("id").
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.cart.CartUtils;
import com.rennoro.shop.R;

/**
 * Листенер на карточку категории в CategoryAdapter.
 * Переходит на экран каталога товаров с переданным ID категории.
 */
public class CategoryClickListener implements View.OnClickListener{
        public final CategoryAdapter adapter;
        public final Boolean hasBooks;
        public final int position;

        public CategoryClickListener(CategoryAdapter a, Boolean h, int p) {
            adapter = a;
            hasBooks = h;
            position = p;
        }

        @Override
        public void onClick (View v){
            Bundle bundle = new Bundle();
            bundle.putBoolean("tovar", hasBooks);
            // The id is read from the adapter's list when clicked, at the position captured when
            // the row was bound.
            bundle.putInt("id", adapter.categories.get(position).getidd());
            // Navigation goes through the adapter's fragment, which must still be attached to a
            // NavHostFragment at click time.
            NavHostFragment.findNavController(adapter.fragment).navigate(R.id.nav_katalog, bundle, CartUtils.slideNavOptions());
        }
    }
