/*
 * Opens the full news screen for a clicked card through the static MainActivity.navController. It
 * passes the item's GUID and an idlay value of 1.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;

import app.cart.CartUtils;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

/**
 * Листенер на карточку новости в NewsAdapter.
 * Открывает экран полной новости по GUID.
 */
public class NewsClickListener implements View.OnClickListener{
        public final NewsAdapter adapter;
        public final int position;

        public NewsClickListener(NewsAdapter a, int p) {
            adapter = a;
            position = p;
        }

        @Override
        public void onClick (View v){
            Bundle bundle = new Bundle();
            // Reads the GUID from the adapter's current list at the position bound to the card.
            bundle.putInt("GUID", adapter.news.get(position).getGuid());
            bundle.putInt("idlay", 1);
            // MainActivity.navController must already be set when a card is clicked.
            MainActivity.navController.navigate(R.id.nav_newsfull, bundle, CartUtils.slideNavOptions());
        }
    }
