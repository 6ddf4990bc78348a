package app.adapters;

import android.content.Intent;
import android.view.View;

import com.rennoro.shop.FullProduct;

/**
 * Листенер на клик по карточке товара в списке ProductListAdapter.
 * Открывает экран FullProduct с переданным ID товара.
 */
public class ProductClickListener implements View.OnClickListener{
        public final ProductListAdapter adapter;
        public final int position;

        public ProductClickListener(ProductListAdapter a, int p) {
            adapter = a;
            position = p;
        }

        @Override
        public void onClick (View v){
            // The product is looked up by the position captured at bind. Its ID goes to
            // FullProduct as "IDtovar".
            adapter.context.startActivity(new Intent(adapter.context, FullProduct.class)
                    .putExtra("IDtovar", adapter.books.get(position).getIDd()));
        }
    }
