/*
 * A fragment holding a tabbed pager. onCreateView inflates the layout and builds a TabPagerAdapter
 * on the child fragment manager. It binds that adapter to the ViewPager and the TabLayout and then
 * selects INITIAL_TAB. onResume asks the adapter to refresh, which relies on onCreateView having
 * created it first; the fragment lifecycle runs onCreateView before onResume. The other lifecycle
 * overrides only log or call super.
 */
package com.rennoro.shop.ui.History;

import app.shop.ui.TabPagerAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennoro.shop.R;

import java.util.ArrayList;

//основная вкладка истории
public class historyFragment extends Fragment {

    //корневое представление вкладки
    public View rootView;
    //сам ViewPager
    public ViewPager viewPager;
    // адаптер для него
    public TabPagerAdapter pagerAdapter = null;
    //начальная вкладка
    public static final int INITIAL_TAB = 0;

    static {
        new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the pager re-read the adapter's page count and positions, so tabs pick up changes
        // made while the fragment was paused.
        pagerAdapter.notifyDataSetChanged();

    }

    //старт
    @Override
    public void onStart() {
        super.onStart();
        Log.d("myLogs","MainActivity: onStart()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("myLogs","MainActivity: create()");
    }


    //основной обработчик заполнения вкладок списка в основеом меню
    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //поиск-привязка вьюшки
        rootView = inflater.inflate(R.layout.fragment_home, container, false);


        Log.d("myLogs","по id определяем кнопку, вызвавшую этот обработчик");

        //создаем адаптер вкладок
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager());
        //находим пейджер
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // Keeps up to 3 pages on each side of the current one alive; e.g. with 4 tabs, none is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled from the adapter, and keeps the tab selection
        // and the pager position in sync.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(INITIAL_TAB);
        //лог , дабы было видно что мы дошли до конца
        Log.d("myLogs", "MainActivity: viewcreate()");

        return rootView;
    }
}
