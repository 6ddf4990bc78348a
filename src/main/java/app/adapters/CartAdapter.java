/*
 * Binds each cart Book to a row card that shows the name, the old and current price with a
 * computed discount, a sales label, a favorite icon and the product image. For each row it looks
 * up the matching kartdata record by the book's id and hands that record to the increment,
 * decrement, delete and count-input listeners. Those listeners change the stored count and call
 * updateTotals() on the kart passed in. The books list is shared with the delete listener, which
 * removes an entry by position and then calls notifyDataSetChanged. That call rebinds every row,
 * so each listener's captured position is refreshed.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.orm.SugarRecord;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartUtils;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.R;
import com.rennoro.shop.kart;

import java.util.List;

//адаптер списка товаров в корзине
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder>{
    /**
     * Rows to show, one per Book; the listeners created in onBindViewHolder read and change this
     * list, so its order defines the positions they capture.
     */
    public List<Book> books;
    public Context context;
    /**
     * Screen whose updateTotals() every quantity and delete listener calls after it changes the
     * cart.
     */
    public kart cart;

    public CartAdapter(List<Book> books, Context context, kart cart) {
        this.books = books;
        this.context = context;
        this.cart = cart;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder{
        public final ImageView image;
        public final TextView quantity;
        public final TextView sumTitle;
        public final TextView oldPrice;
        public final TextView price;
        public final EditText countInput;
        public final CardView card;
        public final FrameLayout imageFrame;
        public final ImageButton favoriteButton;
        public final TextView discountText;
        public final Button addButton;
        public final Button removeButton;
        public final ImageButton deleteButton;

        public CartViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imDialog);
            quantity = v.findViewById(R.id.textHEAT);
            sumTitle = v.findViewById(R.id.SummaTXT);
            oldPrice = v.findViewById(R.id.Cena1);
            price = v.findViewById(R.id.Cena2);
            countInput = v.findViewById(R.id.countes);
            card = v.findViewById(R.id.cardV);
            imageFrame = v.findViewById(R.id.frameLayout);
            favoriteButton = v.findViewById(R.id.btFAVORITE);
            discountText = v.findViewById(R.id.SAleText);
            addButton = v.findViewById(R.id.btADDcount);
            removeButton = v.findViewById(R.id.btDELLCound);
            deleteButton = v.findViewById(R.id.btDEL);
        }
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_tovarsmall_kart, viewGroup, false);
        return new CartViewHolder(v);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, final int position) {
        holder.sumTitle.setText(books.get(position).getName());

        // An old price of 0 means no discount, so the struck-through old price and the discount
        // badge are hidden; they are hidden explicitly here because a recycled row may still show
        // them from an earlier item.
        if (books.get(position).getOldCENA() == 0) {
            holder.oldPrice.setVisibility(View.GONE);
            holder.price.setText(books.get(position).getCENA() + " \u20bd");
            holder.discountText.setVisibility(View.GONE);
        } else {
            // ORs the strike-through flag into the existing paint flags, so other flags already
            // set on the view are kept.
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.setText(books.get(position).getOldCENA() + " \u20bd");
            holder.price.setText(books.get(position).getCENA() + " \u20bd");
            holder.discountText.setVisibility(View.VISIBLE);
            // Percentage off the old price: CENA 750 with an old price of 1000 gives 100 -
            // 75000/1000 = 25, which %.0f shows as "- 25%".
            final double perc = (100 - ((books.get(position).getCENA() * 100) / books.get(position).getOldCENA()));
            holder.discountText.setText("- " + String.format("%.0f", perc) + "%");
        }

        holder.quantity.setText(books.get(position).getsales());
        // Hides the sales label when its text is empty or only spaces; INVISIBLE keeps the label's
        // space in the layout.
        if (String.valueOf(holder.quantity.getText()).replaceAll(" ", "").length() == 0) {
            holder.quantity.setVisibility(View.INVISIBLE);
        } else {
            holder.quantity.setVisibility(View.VISIBLE);
        }

        try {
            // The icon source comes from CartUtils.getFavoriteIcon for the book's id, and noFade
            // shows it without a cross-fade. Any exception leaves the button as it was.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(CartUtils.getFavoriteIcon(books.get(position).getIDd()));
            request.noFade();
            request.into(holder.favoriteButton, null);
        } catch (Exception e) {
            //скрытая ошибка
        }

        try {
            // If starting the image load throws, the whole image frame is collapsed with GONE
            // rather than shown empty.
            com.squareup.picasso.Picasso.get().load(books.get(position).getImage()).into(holder.image, null);
            holder.imageFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.imageFrame.setVisibility(View.GONE);
        }

        final Animation animation;
        final Animation animationFavorite;
        animation = AnimationUtils.loadAnimation(context, R.anim.scale);
        // These are two separate instances of the same scale animation. Only the favorite instance
        // gets a listener, so clicking plus or minus never triggers the favorite handling.
        animationFavorite = AnimationUtils.loadAnimation(context, R.anim.scale);

        animationFavorite.setAnimationListener(new CartFavoriteAnimationListener(this, position, holder));

        holder.favoriteButton.setOnClickListener(new CartFavoriteClickListener(this, holder, animationFavorite));

        //запроc на вывод из локальной базы данных
        String questions = String.valueOf(books.get(position).getIDd());
        // Loads this book's cart record; every book in the list is expected to have one, because
        // element 0 is read below without a check.
        List<kartdata> kartBook= SugarRecord.findWithQuery(kartdata.class, "Select * from kartdata where idd = " + questions);

        //устанавливаем text на количество кнопки
        holder.countInput.setText(kartBook.get(0).getKount());

        // The plus and minus listeners share one animation and the same kartdata object, so both
        // edit one record and write its count back into countInput.
        holder.addButton.setOnClickListener(new CartIncrementListener(this, holder, animation, kartBook.get(0)));

        holder.removeButton.setOnClickListener(new CartDecrementListener(this, holder, animation, kartBook.get(0)));

        holder.card.setOnClickListener(new OpenProductListener(this, position));

        holder.deleteButton.setOnClickListener(new CartDeleteListener(this, kartBook.get(0), position));

        // A typed count is saved only when Enter is pressed; until then the field holds unsaved
        // text.
        holder.countInput.setOnKeyListener(new CountKeyListener(this, kartBook.get(0), holder));
    }
}
