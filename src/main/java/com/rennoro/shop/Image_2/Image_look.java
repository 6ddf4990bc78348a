/*
 * A full-screen image gallery screen. It reads the image paths ("Imgs") and the start page
 * ("currPage") from the launching intent and hands the paths to an ImagePagerAdapter on the
 * ViewPager. A circle indicator is bound to the pager and then jumps to the requested page. The
 * static pager and currentPage fields are shared state, and currentPage follows every page
 * selection. Any failure while building the screen closes it, and the up arrow closes it too.
 */
package com.rennoro.shop.Image_2;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.viewpagerindicator.CirclePageIndicator;
import com.rennoro.shop.Database.ImagesMain;
import com.rennoro.shop.R;

import java.util.ArrayList;
import java.util.List;

import gallery.ImagePagerAdapter;
import app.orm.DatabaseHelper;

//главный класс для работы с галереей изображений
public class Image_look extends AppCompatActivity {
    public static ViewPager pager;
    public static int currentPage = 0;
    public static int pageLimit;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {

                return super.dispatchTouchEvent(ev);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    @Override
    //запуск
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view_photo);
        try {


            // If the theme supplies no action bar, ab is null, and the resulting exception reaches
            // the catch, which finishes the activity.
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ArrayList<String> imPaths = (ArrayList<String>) getIntent().getSerializableExtra("Imgs");

            // A missing extras bundle throws and closes the screen; a missing key yields 0, the
            // first page.
            int selpos = getIntent().getExtras().getInt("currPage");

            setupPager(imPaths, selpos);
        }catch (Exception e) {
            finish();
        }
    }

    //заполнение данных в галерею
    public final void setupPager(ArrayList<String> imPaths, final Integer selpos){
        pager = (ViewPager) findViewById(R.id.pagerer);

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getApplicationContext(),imPaths);
        pager.setAdapter(imagePagerAdapter);


        final List<ImagesMain> collection =
                DatabaseHelper.listAll(ImagesMain.class);
        Log.d("myLogs",String.valueOf(collection.size()));
        CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator2);
        // The indicator must be bound here before setCurrentItem below, because an unbound
        // indicator throws.
        indicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        pageLimit = 15;

// Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        indicator.setCurrentItem(selpos);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case (android.R.id.home):{
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);

    }
}
