/*
 * Handles the favourite toggle of a CartAdapter row through the scale animation's callbacks. The
 * start plays the R.raw.blup sound. The end toggles the book at the stored position and loads the
 * icon that the toggle returns into that row's favourite button.
 */
package app.adapters;

import android.media.MediaPlayer;
import android.view.animation.Animation;

import app.cart.CartUtils;
import com.rennoro.shop.R;
import com.squareup.picasso.Picasso;

/**
 * Листенер анимации кнопки избранного в CartAdapter.
 * При старте — играет звук, при окончании — переключает избранное и перерисовывает иконку.
 */
public class CartFavoriteAnimationListener implements Animation.AnimationListener {
    public final CartAdapter adapter;
    /**
     * The index is read from adapter.books again when the animation ends, so it acts on whichever
     * book is at that index then.
     */
    public final int position;
    public final CartAdapter.CartViewHolder holder;

    public CartFavoriteAnimationListener(CartAdapter a, int p, CartAdapter.CartViewHolder h) {
        adapter = a;
        position = p;
        holder = h;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A new player is made on each start; it starts once prepared and releases itself when
        // playback completes.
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
        // toggleFavorite also reloads the favourites tab.
        Picasso.get().load(CartUtils.toggleFavorite(adapter.context, adapter.books.get(position).getIDd(), false))

                .noFade().into(holder.favoriteButton);
    }

    /**
     * Nothing to do when the animation repeats.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
