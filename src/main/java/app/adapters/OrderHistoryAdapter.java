/*
 * Lists past orders as cards that show the total sum with a ruble sign, the order date and the
 * order id. Clicking a card opens that order's details through OrderClickListener.
 */
package app.adapters;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.R;

import java.util.List;

//список истории заказов
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder>{
    public List<OrderHisBookInfo> orders;

    public OrderHistoryAdapter(List<OrderHisBookInfo> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds the row's views, found once per inflated adapt_cart layout.
     */
    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder{
        public final TextView sumView;
        public final TextView itemCountView;
        public final TextView dateView;
        public CardView card;

        public OrderHistoryViewHolder(View v) {
            super(v);
            sumView = v.findViewById(R.id.SummaTXT);
            itemCountView = v.findViewById(R.id.NumbTovTXT);
            dateView = v.findViewById(R.id.datetovTXT);
            card = v.findViewById(R.id.cardV);
        }
    }

    @NonNull
    @Override
    public OrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapt_cart, viewGroup, false);
        return new OrderHistoryViewHolder(v);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHistoryViewHolder holder, final int position) {
        holder.sumView.setText(String.valueOf(orders.get(position).fullsumm) + " \u20bd");
        // android.text.format.DateFormat formats the stored date with the weekday, day, month
        // name, year and 24-hour time without seconds.
        holder.dateView.setText(DateFormat.format("EEE, dd MMM yyyy H:mm", orders.get(position).date).toString());
        // itemCountView receives the order's Offerid, the same value the click listener sends as
        // "ID".
        holder.itemCountView.setText(String.valueOf(orders.get(position).Offerid));
        holder.card.setOnClickListener(new OrderClickListener(this, position));
    }
}
