/*
 * Binds Book records to rows inflated from the layout given at construction; each row shows either
 * a section header or a product card with prices, discount, image, favourite icon and an add
 * button. Taps on the card go to ProductClickListener and the add button calls
 * CartUtils.animateAddToCart. The favourite button plays the scale animation, and
 * ScaleAnimationListener handles the toggle. onCreateViewHolder fills context when none was given,
 * and the bound listeners use it, so rows are created before they are bound, as RecyclerView does.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartUtils;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

//адаптер списка товаров (главная, каталог, избранное, история, поиск, рекомендации)
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    /**
     * Rows use the given item layout (list or grid). A Book named "MyHeader" is a section title
     * row whose text is its description.
     */
    public List<Book> books;
    /**
     * Layout resource inflated for every row; it must contain every view the holder looks up.
     */
    public int layout;
    public Context context;

    /**
     * Without a context the adapter takes the list's own context when it creates its rows.
     */
    public ProductListAdapter(List<Book> books, int layout) {
        this(books, layout, null);
    }

    public ProductListAdapter(List<Book> books, int layout, Context context) {
        this.books = books;
        this.layout = layout;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Looks up all views once per row. The layout needs both the header and the card, because
     * binding switches between them.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final CardView card;
        public final FrameLayout imageFrame;
        public final ImageView image;
        public final TextView name;
        public final TextView oldPrice;
        public final TextView price;
        public final TextView discountText;
        public final TextView salesNote;
        public final ImageButton favoriteButton;
        public final Button addButton;

        public ProductViewHolder(View v) {
            super(v);
            header = v.findViewById(R.id.headerTXT);
            card = v.findViewById(R.id.cardV);
            imageFrame = v.findViewById(R.id.frameLayout);
            image = v.findViewById(R.id.imDialog);
            name = v.findViewById(R.id.SummaTXT);
            oldPrice = v.findViewById(R.id.Cena1);
            price = v.findViewById(R.id.Cena2);
            discountText = v.findViewById(R.id.SAleText);
            salesNote = v.findViewById(R.id.textHEAT);
            favoriteButton = v.findViewById(R.id.btFAVORITE);
            addButton = v.findViewById(R.id.btAddCart);
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The first created row fixes the context for the adapter's lifetime; later parents do not
        // change it.
        if (context == null) {
            context = viewGroup.getContext();
        }
        // Inflation always uses the parent's context, even when another context was passed in.
        return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        final Book book = books.get(position);
        // Header rows hide the card and replace any listener a recycled product row left on the
        // item view; the return skips all product fields.
        if ("MyHeader".equals(book.getName())) {
            holder.header.setText(book.getDescription());
            holder.header.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new EmptyClickListener(this));
            return;
        }
        // Visibility is set both ways, because a recycled holder may last have shown a header.
        holder.header.setVisibility(View.GONE);
        holder.card.setVisibility(View.VISIBLE);
        holder.name.setText(book.getName());
        holder.price.setText(book.getCENA() + " \u20bd");
        // An old price of 0 means no discount: the old price and the percent label are hidden.
        boolean discounted = book.getOldCENA() != 0;
        holder.oldPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
        holder.discountText.setVisibility(discounted ? View.VISIBLE : View.GONE);
        if (discounted) {
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setText(book.getOldCENA() + " \u20bd");
            // Only reached with a non-zero old price, so the division is safe from zero. Example:
            // price 750 and old price 1000 give 100 - 75000/1000 = 25, shown as "- 25%".
            holder.discountText.setText("- " + String.format("%.0f", 100 - book.getCENA() * 100 / book.getOldCENA()) + "%");
        }
        holder.salesNote.setText(book.getsales());
        try {
            // If starting the load throws, for example because of an unusable image path, the
            // image frame is hidden; otherwise the placeholder shows until the image arrives.
            Picasso.get().load(book.getImage()).placeholder(R.drawable.ic_placeholder).into(holder.image);
            holder.imageFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.imageFrame.setVisibility(View.GONE);
        }
        // The favourite icon is reloaded on every bind, so a recycled row does not keep another
        // book's icon.
        Picasso.get().load(CartUtils.getFavoriteIcon(book.getIDd())).noFade().into(holder.favoriteButton);

        // ProductClickListener receives the position as it is at bind time.
        holder.card.setOnClickListener(new ProductClickListener(this, position));
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's context, which onCreateViewHolder has set if the constructor
                // got none.
                CartUtils.animateAddToCart(context, book, holder.addButton);
            }
        });
        // A new Animation and listener are made on every bind, which ties the toggle to this
        // position and holder.
        final Animation animationFavorite = AnimationUtils.loadAnimation(context, R.anim.scale);
        animationFavorite.setAnimationListener(new ScaleAnimationListener(this, position, holder));
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.favoriteButton.startAnimation(animationFavorite);
            }
        });
    }
}
