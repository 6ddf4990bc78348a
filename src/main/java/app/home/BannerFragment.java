/*
 * Builds the home tab: a collapsible app bar, a list of the 50 newest books from the database, and
 * an image banner pager that turns pages by itself. The banner's position lives in static fields
 * (viewPager, currentPage, pageCount) that PageAdvancer moves forward and BannerPageListener
 * resets after a swipe. One Timer, made only while the static timer is null, runs HandlerTask
 * every 3 seconds. HandlerTask posts PageAdvancer to a Handler created on the main thread in
 * onCreateView.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.ImagesMain;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;

import app.cart.CartUtils;
import app.orm.DatabaseHelper;
import slider.ImageSliderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BannerFragment extends Fragment {

    public int sectionNumber = 0;
    public View view;
    /**
     * These statics are shared with PageAdvancer and BannerPageListener, so each new view replaces
     * the pager that the running timer moves.
     */
    public static ViewPager viewPager;
    public static RecyclerView recyclerView;
    public static Context context;
    public static int currentPage = 0;
    public static int pageCount;
    public AppBarLayout appBar;
    public static Timer timer;
    public static List<Book> books;

    public  BannerFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionNumber ++;
        Bundle args = getArguments();
        if (args != null) {
            // The increment above is overwritten here when arguments exist; Bundle.getInt gives 0
            // if "section_number" is absent.
            sectionNumber = args.getInt("section_number");
        }
        Log.d("myLogs", "-------crrr-------------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmhome_fragmentt, container, false);
        appBar =  view.findViewById(R.id.appbar);
        appBar.setExpanded(true);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset){
                MainActivity.firstLaunch = verticalOffset == 0;
            }
        });
        appBar.setExpanded(MainActivity.firstLaunch);
        context = getActivity();
        recyclerView = view.findViewById(R.id.list);
        try {
            // Takes the 50 newest books by idd. Any exception here is logged, so the banner
            // below is still set up.
            List<Book> items = DatabaseHelper.findWithQuery(Book.class, "Select * from Book ORDER BY idd DESC LIMIT 50");
            books = items;
            CartUtils.setupBookList(context, null, items, recyclerView, false);
        } catch (Exception e){
            Log.e("BannerFragment", "newest books not shown", e);
        }
        viewPager = view.findViewById(R.id.pagerer);
        ImageSliderAdapter adapter = new ImageSliderAdapter(getActivity(), (ArrayList<ImagesMain>) DatabaseHelper.listAll(ImagesMain.class));
        viewPager.setAdapter(adapter);
        // A second query, used only to log how many banner images exist.
        List<?> object = DatabaseHelper.listAll(ImagesMain.class);
        Log.d("myLogs", String.valueOf(object.size()));
        final CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, e.g. density 2.0 gives a 10 px dot radius.
        indicator.setRadius(5 * density);
        // Fixed wrap point, not read from the adapter; PageAdvancer goes back to page 0 when
        // currentPage reaches 15.
        pageCount = 15;
        // Auto start of viewpager
        try {
        final Handler handler = new Handler();
        final Runnable Update = new PageAdvancer(this);
        // Because timer is static, it is created once, and later views keep the first Handler and
        // PageAdvancer, which still move the current static viewPager.
        if (timer == null) {
            timer = new Timer();
            // The first tick comes 3000 ms after scheduling and then every 3000 ms, on the Timer's
            // own thread.
            timer.schedule(new HandlerTask(this, handler, Update), 3000, 3000);
        }}catch (Exception ignored){

        }

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new BannerPageListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Redraws the newest-books rows on return; a missing adapter's NullPointerException is
            // swallowed.
            recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception ignored) {}

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

}
