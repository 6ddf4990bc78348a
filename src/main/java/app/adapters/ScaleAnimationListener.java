package app.adapters;

import android.media.MediaPlayer;
import android.view.animation.Animation;

import app.home.FavoritesFragment;
import app.cart.CartUtils;
import com.rennoro.shop.R;

/**
 * Листенер анимации нажатия на кнопку избранного в ProductListAdapter.
 * При старте — играет звук, при окончании — перерисовывает иконку
 * и обновляет список избранного.
 */
public class ScaleAnimationListener implements Animation.AnimationListener{
        public final ProductListAdapter adapter;
        public final int position;
        public final ProductListAdapter.ProductViewHolder holder;

        public ScaleAnimationListener(ProductListAdapter a, int p, ProductListAdapter.ProductViewHolder h) {
            adapter = a;
            position = p;
            holder = h;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The click sound plays as the scale animation starts. A new MediaPlayer is created on
            // every press and released when the sound ends.
            MediaPlayer mp = MediaPlayer.create(adapter.context, R.raw.blup);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }
            });
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.get();
                // The favourite state is toggled only when the animation ends. The value
                // toggleFavorite returns is loaded as the button's new icon.
                com.squareup.picasso.RequestCreator request = picasso.load(CartUtils.toggleFavorite(adapter.context, adapter.books.get(position).getIDd(), false));
                request.noFade();
                request.noPlaceholder();
                request.into(holder.favoriteButton, null);
            } catch (Exception e) {
                //скрытая ошибка
            }
            // The favourites list is reloaded even when the icon update above threw.
            FavoritesFragment.loadFavorites();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
