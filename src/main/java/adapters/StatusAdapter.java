/*
 * Lists an order's status records in a RecyclerView. Each status_adapt row shows the status name,
 * the date it was added and its comment, read straight from the public fields of Statusorders.
 */
package adapters;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.Statusorders;
import com.rennoro.shop.R;

import java.util.List;

//история статусов заказа
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * Kept by reference; getItemCount and binding read it directly.
     */
    public List<Statusorders> statuses;

    public StatusAdapter(List<Statusorders> statuses) {
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Finds the three text views once per row view, so binding does not search the layout again.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public final TextView statusView;
        public final TextView dateView;
        public final TextView commentView;

        public StatusViewHolder(View v) {
            super(v);
            statusView = v.findViewById(R.id.txtSTATUS);
            dateView = v.findViewById(R.id.txtDATE);
            commentView = v.findViewById(R.id.txtCOMMENT);
        }
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_adapt, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        Statusorders status = statuses.get(position);
        holder.statusView.setText(status.name);
        // A null date gives an empty string, which also clears a date left in a recycled row; the
        // pattern shows the hour without a leading zero, e.g. 9:07.
        holder.dateView.setText(status.dateadded == null ? "" : DateFormat.format("dd.MM.yyyy H:mm", status.dateadded).toString());
        holder.commentView.setText(status.comments);
    }
}
