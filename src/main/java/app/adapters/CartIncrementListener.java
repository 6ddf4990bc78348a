/*
 * Handles the plus button on a cart row: it plays the scale animation and raises the row's stored
 * count by one, unless the count equals 9999. It then shows the stored count and asks the cart
 * screen to recompute its totals.
 */
package app.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.rennoro.shop.Database.kartdata;

/**
 * Листенер на кнопку увеличения количества в CartAdapter.
 */
public class CartIncrementListener implements View.OnClickListener{
        public final CartAdapter adapter;
        public final CartAdapter.CartViewHolder holder;
        public final Animation animation;
        public final kartdata item;

        public CartIncrementListener(CartAdapter a, CartAdapter.CartViewHolder h, Animation ani, kartdata i) {
            adapter = a;
            holder = h;
            animation = ani;
            item = i;
        }

        @Override
        public void onClick (View v){
            holder.addButton.startAnimation(animation);
            // Upper bound for clicks: "9998" becomes 9999 and is saved, and at exactly 9999
            // further clicks change nothing.
            if (Integer.parseInt(item.getKount()) != 9999) {
                item.setKount(Integer.parseInt(item.getKount()) + 1);
                item.save();
            }
            // Runs even when nothing changed, so the field also drops any unsaved typed value.
            holder.countInput.setText(item.getKount());
            adapter.cart.updateTotals();
        }
    }
