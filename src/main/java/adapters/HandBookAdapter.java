/*
 * Binds each Handb record in entries to a news_adapter row, using NewsAdapter's holder. A row
 * shows the entry's title, its description and, when present, its date. A tap hands the entry's
 * GUID to the full-article destination through MainActivity's NavController.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;
import app.cart.CartUtils;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

import java.text.SimpleDateFormat;
import java.util.List;

//список статей справочника: двойник NewsAdapter для записей Handb
public class HandBookAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    /**
     * A click opens the same full-article screen as a news item, with idlay 2 for the handbook.
     */
    public List<Handb> entries;

    /**
     * The list is kept by reference, not copied; the adapter reads it on every count and bind.
     */
    public HandBookAdapter(List<Handb> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NewsAdapter.NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapter.NewsViewHolder holder, final int position) {
        final Handb entry = entries.get(position);
        holder.titleView.setText(entry.getTitle());
        if (entry.getPubDate() != null) {
            // H prints the hour without a leading zero, so nine o'clock shows as 9:00:00; the day
            // name and the zone come from the device defaults.
            holder.dateView.setText(new SimpleDateFormat("EEE, dd.MM.yyyy H:mm:ss").format(entry.getPubDate()));
        }
        holder.descriptionView.setText(entry.getDescription());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // entry is final so the anonymous listener can capture it, and the click sends the
                // GUID of the entry bound here.
                bundle.putInt("GUID", entry.getGuid());
                bundle.putInt("idlay", 2);
                // Uses the static MainActivity.navController, so it must be set before a row is
                // tapped.
                MainActivity.navController.navigate(R.id.nav_newsfull, bundle, CartUtils.slideNavOptions());
            }
        });
    }
}
