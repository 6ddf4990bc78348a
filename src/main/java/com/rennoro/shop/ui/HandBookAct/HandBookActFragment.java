package com.rennoro.shop.ui.HandBookAct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.HandBookAdapter;

import com.rennoro.shop.Database.HandBDateUPD;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.orm.DatabaseHelper;

//пример списка словаря
public class HandBookActFragment extends Fragment {

    //адаптер для списка
    public HandBookAdapter adapter;

    //генирация окна, вкладки
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On every open, this stores the current time as the update date in record 1.
        final View root = inflater.inflate(R.layout.fragmhome_fragment, container, false);
        //если еще ничего не обновлено,данных нет, там и выборки не будет,так что прыгаем
        //в катч обработчик
        try {
            //установка даты обновления словаря
            HandBDateUPD handBDateUPD = DatabaseHelper.findById(HandBDateUPD.class,1);
            // If record 1 cannot be read or written, the catch branch saves a new record instead.
            handBDateUPD.Datee = Calendar.getInstance().getTime();
            handBDateUPD.save();

        }
        catch (Exception e){
            //первое создание даты, в последствии обновление
            HandBDateUPD handBDateUPD = new HandBDateUPD();
            handBDateUPD.Datee = Calendar.getInstance().getTime();
            handBDateUPD.save();
        }
        MainActivity.updateBadges();

        //звполнение списка
        final ArrayList<Handb> entries = (ArrayList<Handb>) DatabaseHelper.findWithQuery(
                Handb.class, "SELECT * FROM HANDB ORDER BY PUB_DATE DESC");
        //заливаем данные в адаптер
        adapter = new HandBookAdapter(entries);
        //находим список
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list);
        //задаем для списка вывод их в единственную колонку
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Items are shown as a single vertical column.
        recyclerView.setLayoutManager(layoutManager);
        //устанавливаем адаптер
        recyclerView.setAdapter(adapter);
        //возвращаем заполненное представление
        return root;
    }
}
