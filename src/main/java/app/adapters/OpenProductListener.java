package app.adapters;

import android.content.Intent;
import android.view.View;

import com.rennoro.shop.FullProduct;

/**
 * Листенер на клик по карточке товара в списке корзины CartAdapter.
 * Открывает экран FullProduct с переданным ID товара.
 */
public class OpenProductListener implements View.OnClickListener{
        public final CartAdapter adapter;
        public final int position;

        public OpenProductListener(CartAdapter a, int p) {
            adapter = a;
            position = p;
        }

        @Override
        public void onClick (View v){
            // The product is looked up in the adapter list at click time by the position captured
            // at bind. Its ID goes to FullProduct as the "IDtovar" extra.
            adapter.context.startActivity(new Intent(adapter.context, FullProduct.class)
                    .putExtra("IDtovar", adapter.books.get(position).getIDd()));
        }
    }
