package app.adapters;

import android.view.KeyEvent;
import android.view.View;

import app.utils.KeyboardUtils;
import com.rennoro.shop.Database.kartdata;

/**
 * Листенер на поле ввода количества товара в корзине (CartAdapter).
 * При нажатии Enter парсит введённое значение, сохраняет в БД
 * и пересчитывает итоги корзины.
 */
public class CountKeyListener implements View.OnKeyListener{
        public final CartAdapter adapter;
        public final kartdata item;
        public final CartAdapter.CartViewHolder holder;

        public CountKeyListener(CartAdapter a, kartdata i, CartAdapter.CartViewHolder h) {
            adapter = a;
            item = i;
            holder = h;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter acts, so a single press saves once.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                try {
                    // Empty or non-numeric input throws here. The stored count stays as it was
                    // and the field shows it again; the keyboard is still hidden and the totals
                    // recalculated.
                    item.setKount(Integer.parseInt(String.valueOf(holder.countInput.getText())));
                    item.save();
                } catch (Exception e) {
                    //скрытые ошибки
                    holder.countInput.setText(item.getKount());
                }
                KeyboardUtils.hideKeyboard(v);
                adapter.cart.updateTotals();
            }
            // Returning false leaves the key event to the EditText's own handling.
            return false;
        }
    }
