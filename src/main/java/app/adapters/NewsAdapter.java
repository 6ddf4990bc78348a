/*
 * Shows news items as cards with a title, a formatted publication date and a description. Each
 * card gets a NewsClickListener that opens the full item by its GUID. Every bind sets all three
 * text views, so a recycled card keeps nothing from an earlier item.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoro.shop.Database.News;
import com.rennoro.shop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//список новостей
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder>{
    /**
     * Items bound by position; NewsClickListener reads this list again when a card is clicked.
     */
    public List<News> news;

    public NewsAdapter(List<News> news) {
        this.news = news;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView dateView;
        public final CardView card;

        public NewsViewHolder(View v) {
            super(v);
            dateView = v.findViewById(R.id.txtDATE);
            descriptionView = v.findViewById(R.id.txtFullHEADER);
            titleView = v.findViewById(R.id.txtHEADER);
            card = v.findViewById(R.id.cardV);
        }
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_adapter, viewGroup, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, final int position) {
        holder.titleView.setText(news.get(position).getTitle());
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy H:mm:ss zzz", Locale.US);
        try {
            // If reading or formatting the date fails, dateView is emptied, so a recycled row
            // shows no other item's date.
            final Date date = news.get(position).getPubDate();
            // The output is the abbreviated weekday, day.month.year and 24-hour time with seconds.
            // No locale is passed, so the weekday name follows the device's default locale.
            final SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd.MM.yyyy H:mm:ss");
            final String dateFormatted = formatter.format(date);
            holder.dateView.setText(dateFormatted);
        } catch (Exception e){
            //скрытые ошибки
            holder.dateView.setText("");
        }
        holder.descriptionView.setText(news.get(position).getDescription());

        // The listener stores only the position and fetches the item from news at click time.
        holder.card.setOnClickListener(new NewsClickListener(this, position));
    }
}
