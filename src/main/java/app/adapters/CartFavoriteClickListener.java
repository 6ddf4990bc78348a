package app.adapters;

import android.view.View;
import android.view.animation.Animation;

/**
 * Листенер на кнопку избранного в CartAdapter.
 * Запускает анимацию; избранное переключается по её окончании (CartFavoriteAnimationListener).
 */
public class CartFavoriteClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;
    public final Animation animation;

    public CartFavoriteClickListener(CartAdapter a, CartAdapter.CartViewHolder h, Animation ani) {
        adapter = a;
        holder = h;
        animation = ani;
    }

    @Override
    public void onClick(View v) {
        holder.favoriteButton.startAnimation(animation);
    }
}
