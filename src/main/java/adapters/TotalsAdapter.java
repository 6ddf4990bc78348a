/*
 * Shows an order's total lines in a RecyclerView. Each Totalsorders record fills one totals_adapt
 * row with its title and text fields, which are bound as given with no formatting.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.Totalsorders;
import com.rennoro.shop.R;

import java.util.List;

//итоги заказа (строки суммы от сервера)
public class TotalsAdapter extends RecyclerView.Adapter<TotalsAdapter.TotalsViewHolder> {
    /**
     * Kept by reference; the adapter neither copies nor sorts it.
     */
    public List<Totalsorders> totals;

    public TotalsAdapter(List<Totalsorders> totals) {
        this.totals = totals;
    }

    @Override
    public int getItemCount() {
        return totals.size();
    }

    /**
     * Holds the title and value views, found once when the row view is created.
     */
    public static class TotalsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView textView;

        public TotalsViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.txtTITLE);
            textView = v.findViewById(R.id.txtTEXT);
        }
    }

    @NonNull
    @Override
    public TotalsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TotalsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.totals_adapt, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TotalsViewHolder holder, int position) {
        // Both texts are shown exactly as the record holds them, so any currency or number
        // formatting must already be in them.
        holder.titleView.setText(totals.get(position).title);
        holder.textView.setText(totals.get(position).text);
    }
}
