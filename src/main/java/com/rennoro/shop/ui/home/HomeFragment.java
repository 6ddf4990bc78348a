/*
 * Hosts a tabbed ViewPager whose pages come from MainPagerAdapter, and keeps the open tab in
 * static state. onCreateView publishes this fragment in the static instance, builds the adapter on
 * the child fragment manager, links the TabLayout and reopens selectedTab. onResume then refreshes
 * the adapter, which relies on onCreateView having created it first.
 */
package com.rennoro.shop.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.MainPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.rennoro.shop.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    public ViewPager viewPager;
    public View rootView;
    public MainPagerAdapter pagerAdapter = null;
    static {
        new ArrayList<>();
    }
public static Fragment instance;
    /**
     * Tab index applied when the view is built, so whatever it holds at that moment decides which
     * page opens; 0 by default.
     */
    public static int selectedTab;

    public HomeFragment() {

    }




    @Override
    public void onResume() {
        super.onResume();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("myLogs", "MainActivity: onStart()");
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("myLogs", "MainActivity: create()");
    }



    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(
            @NonNull  LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
                rootView = inflater.inflate(R.layout.fragment_home, container, false);
instance = this;
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new MainPagerAdapter(
                getContext(),
                getChildFragmentManager()
        );

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(selectedTab);
        Log.d("myLogs", "MainActivity: viewcreate()");
        return rootView;
    }



}
