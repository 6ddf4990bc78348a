/*
 * Handles the minus button on a cart row: it plays the scale animation and lowers the row's stored
 * count by one, unless the count is already 1. It then shows the stored count and asks the cart
 * screen to recompute its totals.
 */
package app.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.rennoro.shop.Database.kartdata;

/**
 * Листенер на кнопку уменьшения количества в CartAdapter.
 */
public class CartDecrementListener implements View.OnClickListener{
        public final CartAdapter adapter;
        public final CartAdapter.CartViewHolder holder;
        public final Animation animation;
        public final kartdata item;

        public CartDecrementListener(CartAdapter a, CartAdapter.CartViewHolder h, Animation ani, kartdata i) {
            adapter = a;
            holder = h;
            animation = ani;
            item = i;
        }

        @Override
        public void onClick (View v){
            holder.removeButton.startAnimation(animation);
            // The count is stored as text and parsed on each click, with a floor of 1: "2" becomes
            // 1 and is saved, while "1" is left as it is and nothing is saved.
            if (Integer.parseInt(item.getKount()) != 1) {
                item.setKount(Integer.parseInt(item.getKount()) - 1);
                item.save();
            }
            // Runs even when nothing changed, so the field also drops any unsaved typed value.
            holder.countInput.setText(item.getKount());
            adapter.cart.updateTotals();
        }
    }
