/*
 * Lists all news newest first and records the moment they were viewed. onCreateView stamps the
 * current time into NewsDateUPD record 1 and asks MainActivity to refresh its badges. It then
 * loads every News row, ordered by PUB_DATE descending, into a NewsAdapter.
 */
package com.rennoro.shop.ui.newsAct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;

import com.rennoro.shop.Database.News;
import com.rennoro.shop.Database.NewsDateUPD;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

import java.util.Calendar;
import java.util.List;

import app.orm.DatabaseHelper;

public class newsActFragment extends Fragment {


    public NewsAdapter newsAdapter;
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragmhome_fragment, container, false);
        // Remember when the news were last viewed
        try {
            NewsDateUPD newsDate = DatabaseHelper.findById(NewsDateUPD.class, 1);
            newsDate.Datee = Calendar.getInstance().getTime();
            newsDate.save();
        }
        catch (Exception ex){
            NewsDateUPD newsDate = new NewsDateUPD();
            newsDate.Datee = Calendar.getInstance().getTime();
            newsDate.save();
        }
        // Runs only after the view time is saved, so the new timestamp is already stored when the
        // badges update.
        MainActivity.updateBadges();
        List<News> list = DatabaseHelper.findWithQuery(News.class, "SELECT * FROM News ORDER BY PUB_DATE DESC");
        newsAdapter = new NewsAdapter(list);
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newsAdapter);
        return rootView;
    }
}
