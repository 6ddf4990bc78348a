/*
 * Opens the order details screen for a history row through MainActivity.navController with slide
 * animations. It passes the order's Offerid as the long argument "ID".
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.cart.CartUtils;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

/**
 * Листенер на карточку заказа в OrderHistoryAdapter.
 * Открывает экран деталей заказа с переданным Offerid.
 */
public class OrderClickListener implements View.OnClickListener{
        public final OrderHistoryAdapter adapter;
        public final int position;

        public OrderClickListener(OrderHistoryAdapter a, int p) {
            adapter = a;
            position = p;
        }

        @Override
        public void onClick (View v){
            Bundle bundle = new Bundle();
            // Offerid is read at click time from the adapter's orders list, at the position
            // captured when the row was bound.
            bundle.putLong("ID", adapter.orders.get(position).Offerid);
            MainActivity.navController.navigate(R.id.nav_orders, bundle, CartUtils.slideNavOptions());
        }
    }
