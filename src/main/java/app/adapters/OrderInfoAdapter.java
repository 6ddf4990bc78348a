/*
 * Lists the lines of one order, each with the product name, the quantity with a pieces suffix and
 * a line total rounded to two decimals. Clicking a line hands its position to
 * OrderItemClickListener, which uses the stored context to open the product.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.OrderHisBook;
import com.rennoro.shop.R;

import java.util.List;

//список состава каждого заказа
public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderInfoViewHolder>{
    public List<OrderHisBook> items;
    /**
     * OrderItemClickListener needs this context to start the product activity and to show its
     * toast.
     */
    public Context context;

    public OrderInfoAdapter(List<OrderHisBook> items, int orderId, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OrderInfoViewHolder extends RecyclerView.ViewHolder{
        public final TextView nameView;
        public final TextView sumView;
        public final TextView countView;
        public final CardView card;

        public OrderInfoViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.nameTovTxt);
            sumView = v.findViewById(R.id.summTovTXT);
            countView = v.findViewById(R.id.countTovTXT);
            card = v.findViewById(R.id.cardV);
        }
    }

    @NonNull
    @Override
    public OrderInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_info_adapt, viewGroup, false);
        return new OrderInfoViewHolder(v);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderInfoViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).name);
        Log.d("count", String.valueOf(items.get(position).count));
        holder.countView.setText(items.get(position).count + " шт.");
        try {
            // The line total is rounded to cents by scaling: 3 × 19.99 is multiplied by 100 to
            // about 5997, rounded to 5997 and divided back to 59.97, which drops floating-point
            // tails.
            double finalprice = items.get(position).count * items.get(position).cena;
            finalprice *= 100;
            finalprice = (double) Math.round(finalprice);
            finalprice /= 100;
            // String.valueOf on a double prints a whole sum with one decimal, so 2 × 30 shows
            // "60.0  ₽".
            holder.sumView.setText(String.valueOf(finalprice) + "  \u20bd");
        } catch (Exception e){
            // On failure the sum is cleared, so a recycled row shows no earlier total.
            holder.sumView.setText("");
        }
        holder.card.setOnClickListener(new OrderItemClickListener(this, position));
    }
}
