/*
 * Shows the about text stored in the database inside a WebView and hands web links to outside
 * apps. onCreateView inflates the layout, reads record 1 of AboutS and loads its AboutUS HTML. It
 * then enlarges the text and installs a client that sends http and https links out through an
 * ACTION_VIEW intent.
 */
package com.rennoro.shop.ui.aboutUs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennoro.shop.Database.AboutS;
import com.rennoro.shop.R;

import app.orm.DatabaseHelper;

public class AboutUS_fragment extends Fragment {



    public AboutUS_fragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle
    ) {
        View rootView = layoutInflater.inflate(R.layout.about_us_fragment, viewGroup, false);
        try {

            WebView view = (WebView) rootView.findViewById(R.id.webvv);
            // Any failure from here on, including a missing record, is swallowed by the catch
            // below, so the layout is still returned without content.
            AboutS about = DatabaseHelper.findById(AboutS.class, 1);
            view.loadDataWithBaseURL(null, about.AboutUS, "", "UTF-8", null);
            WebSettings settings = view.getSettings();
            // Adds 50 percentage points to the current zoom, so a default of 100 becomes 150.
            settings.setTextZoom(settings.getTextZoom() + 50);
            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Web links are opened in an external browser
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        // Other schemes return false, so the WebView loads them itself.
                        return false;
                    }
                }
            });
        } catch (Exception ex) {

        }

        return rootView;


    }


}
