/*
 * Shows one stored article. It reads the guid and the idlay choice from the fragment arguments,
 * then loads the matching News or Handb row through DatabaseHelper. It fills the header, the date
 * when there is one, and a WebView with the article's HTML.
 */
package com.rennoro.shop.ui.newsAct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.Database.News;
import com.rennoro.shop.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.orm.DatabaseHelper;

/**
 * The full article: the news item (idlay 1) or handbook entry (any other idlay) whose guid is the
 * "GUID" argument.
 */
public class NewsFullFragment extends Fragment {

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_newsfull, container, false);
        // The guid arrives as an int and is turned into text for the query's placeholder.
        String guid = String.valueOf(getArguments().getInt("GUID"));
        String title;
        Date date;
        String content;
        // News rows are matched on the guid column and handbook rows on guidd.
        if (getArguments().getInt("idlay") == 1) {
            News news = DatabaseHelper.find(News.class, "guid = ?", guid).get(0);
            title = news.getTitle();
            date = news.getPubDate();
            content = news.getContentencoded();
        } else {
            Handb entry = DatabaseHelper.find(Handb.class, "guidd = ?", guid).get(0);
            title = entry.getTitle();
            date = entry.getPubDate();
            content = entry.getContentencoded();
        }
        ((TextView) rootView.findViewById(R.id.txtHEADER)).setText(title);
        // Without a publication date, the date view keeps the text from its layout.
        if (date != null) {
            ((TextView) rootView.findViewById(R.id.txtDATE)).setText(new SimpleDateFormat("EEE, dd.MM.yyyy H:mm:ss").format(date));
        }
        ((WebView) rootView.findViewById(R.id.webvv)).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        return rootView;
    }
}
