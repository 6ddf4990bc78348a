package app.adapters;

import android.view.View;

import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.MainActivity;

/**
 * Листенер на кнопку удаления одного товара из корзины (CartAdapter).
 * Удаляет запись из базы данных, убирает из списка адаптера,
 * уведомляет адаптер об изменении и обновляет итоги.
 */
public class CartDeleteListener implements View.OnClickListener{
        public final CartAdapter adapter;
        public final kartdata item;
        public final int position;

        public CartDeleteListener(CartAdapter a, kartdata i, int p) {
            adapter = a;
            item = i;
            position = p;
        }

        @Override
        public void onClick(View v) {
            // The record is deleted first, then dropped from the list before notifyDataSetChanged,
            // so the redraw and the totals both see the shortened list.
            com.orm.SugarRecord.delete(item);
            adapter.books.remove(position);
            adapter.notifyDataSetChanged();
            adapter.cart.updateTotals();
            // A badge refresh failure is swallowed so the delete still counts as done.
            try {
                MainActivity.updateCartBadge();
            } catch (Exception ignored) {}
        }
    }
