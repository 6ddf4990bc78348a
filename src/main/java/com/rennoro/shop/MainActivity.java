/*
 * Hosts the main screen: a toolbar, a navigation drawer and a navigation host driven by a
 * NavController. On creation it requests a Firebase instance token, shows a toast chosen by
 * splashscreen.startMode and then clears that mode, caches per-category counts and all book names,
 * and wires the drawer toggle to two shared fade animators. Most state sits in static fields, so
 * other screens can reach the controller, drawer and badges, and can queue a navigation through
 * pending flags that onResume consumes. Badge updates read the cart count and compare News and
 * Handb publish dates against stored update timestamps.
 */
package com.rennoro.shop;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;

import androidx.appcompat.app.AppCompatActivity;

import app.cart.CartUtils;
import app.styledtoast.ToastUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orm.SugarRecord;

import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.DateUPD;
import com.rennoro.shop.Database.HandBDateUPD;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.Database.News;
import com.rennoro.shop.Database.NewsDateUPD;
import com.rennoro.shop.ui.home.HomeFragment;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.OnCompleteListener;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.firebase.iid.InstanceIdResult;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so static helpers such as setBadgeCount can reach the drawer menu; each onCreate
     * overwrites it with the newest activity's view.
     */
    public static NavigationView navigationView;

    /**
     * Assigned in onCreateOptionsMenu and null until the menu is first inflated, which is why
     * onResume wraps updateCartBadge in a try.
     */
    public static TextView cartCountView;

    public static AppBarConfiguration appBarConfiguration;

    public static DrawerLayout drawerLayout;
    public static ActionBarDrawerToggle drawerToggle;

    public static boolean firstLaunch = true;

    /**
     * Shared by every instance of this activity; their values (0 to 1, and 1 to 0) are passed to
     * drawerToggle.onDrawerSlide over 300 ms.
     */
    public static final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
    public static final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);

    /**
     * Filled asynchronously by the instance ID listener in onCreate; it stays null until that task
     * succeeds and is left unchanged when the task fails.
     */
    public static String fcmToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {

                if (!task.isSuccessful()) {
                    Log.w("", "getInstanceId failed", task.getException());
                    return;
                }
                // Get new Instance ID token
                fcmToken = task.getResult().getToken();

            }
        });
        Log.d("Encriptedy", CartUtils.decodeSecret("3") + "sd");
        try {
            // Each startMode value set by splashscreen picks one toast: 1 is info, 2 is success
            // plus saving the update stamp, and 3 and 4 are errors, while any other value shows
            // nothing. Each toast has its own catch, so a toast failure does not skip the steps
            // after it.
            if (splashscreen.startMode == 1) {
                try {
                    CartUtils.showToast(
                            ToastUtils.custom(getApplicationContext(), "Обновление списка не требуется", AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_info_outline_white_24dp), ContextCompat.getColor(getApplicationContext(), R.color.infoColor), ContextCompat.getColor(getApplicationContext(), R.color.defaultTextColor), Toast.LENGTH_LONG, true, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            } else if (splashscreen.startMode == 2) {
                try {
                    CartUtils.showToast(ToastUtils.success(getApplicationContext(), "Список товаров обновлён!", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
                // Formats the current hour as ten digits in the form yyyyMMddHH, which parseInt
                // accepts because the value stays below 2147483647.
                int upd_date = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(new Date()));
                // Old rows are cleared first, so DateUPD ends up holding one record: the new stamp
                // together with the installed version name.
                SugarRecord.deleteAll(DateUPD.class);
                SugarRecord.saveInTx(new DateUPD(upd_date, getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
            } else if (splashscreen.startMode == 3) {
                try {
                    CartUtils.showToast(ToastUtils.error(getApplicationContext(), "Не удалось обновить данные. Проверьте интернет подключение!", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            } else if (splashscreen.startMode == 4) {
                try {
                    CartUtils.showToast(ToastUtils.error(getApplicationContext(), "Не удалось обновить данные.", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            }
            // If the mode 2 storage or this query throws, the outer catch skips the reset below,
            // and startMode keeps its value for the next onCreate.
            loadCategoryCounts();
            splashscreen.startMode = 0;
        } catch (Exception ignored) {
        }

        // Collects every Book name into bookNames in listAll order; an empty table gives an empty
        // array.
        List<Book> bookList = SugarRecord.listAll(Book.class);

        ArrayList<String> bookNameList = new ArrayList<String>();

        for (int i = 0; i < bookList.size(); i++) {
            bookNameList.add(bookList.get(i).getName());
        }
        bookNames = bookNameList.toArray(new String[bookNameList.size()]);



        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);

        // Destinations listed here count as top level, so the toolbar shows the drawer icon on
        // them and an up arrow on every other destination.
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_kart, R.id.nav_news, R.id.nav_history,
                R.id.nav_handbook, R.id.nav_tools, R.id.app_bar_search, R.id.korzz);

        builder.setDrawerLayout(drawerLayout);
        appBarConfiguration = builder.build();
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Sync the drawer indicator with the current drawer state
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener lets its icon follow the drawer's slide;
        // the fade animators drive the same icon through onDrawerSlide.
        drawerLayout.setDrawerListener(drawerToggle);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The animators are static and outlive the activity, so old listeners are removed first;
        // otherwise each recreation would add another listener bound to an earlier MainActivity
        // instance.
        fadeOutAnimator.removeAllUpdateListeners();
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawerToggle.onDrawerSlide(MainActivity.this.getCurrentFocus(), value);
            }
        });

        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimator.setDuration(300);// you can change it to what ever you like
        fadeInAnimator.removeAllUpdateListeners();
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawerToggle.onDrawerSlide(MainActivity.this.getCurrentFocus(), value);
            }
        });

        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.setDuration(300);// you can change it to what ever you like

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.rennoro.shop.R.menu.main, menu);
        // The cart item uses a custom action view, and its badge TextView is kept in cartCountView
        // for updateCartBadge.
        final View actionView = menu.findItem(R.id.korzz).getActionView();
        cartCountView = (TextView) actionView.findViewById(R.id.textCartCount);

        updateCartBadge();

        LinearLayout cv = actionView.findViewById(R.id.cv);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting kart from onAnimationEnd lets the scale animation finish before the new
                // screen opens.
                final Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startActivity(new Intent(MainActivity.this, kart.class));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Use custom animation:
                v.startAnimation(myAnim);
            }
        });

        // By this point onCreate has set navigationView, so the drawer badges can be filled.
        updateBadges();
        return true;
    }
    /**
     * Other screens set these flags before this activity resumes. onResume consumes at most one
     * per resume, checking history first, then order, then category, and clears the flag it uses.
     */
    public static Boolean pendingCategory = false;
    public static Boolean pendingHistory = false;

    public static int pendingCategoryId;

    public static long pendingOrderId;
    public static boolean pendingOrder = false;
    @Override
    public void onResume() {
        super.onResume();
        try {
            updateCartBadge();
        } catch (Exception ignored) {
        }

        if(pendingHistory){
            pendingHistory = false;
            navController.navigate(R.id.nav_history, null, null);
            drawerLayout.closeDrawers();
        }else if(pendingOrder){
            // Navigating to history first leaves it beneath the order screen on the back stack, so
            // pressing back from the order returns to history.
            pendingOrder = false;
            navController.navigate(R.id.nav_history, null, null);
            Bundle b = new Bundle();
            b.putLong("ID", pendingOrderId);
            navController.navigate(R.id.nav_orders, b, null);

        }else if(pendingCategory) {
            pendingCategory = false;
            Bundle b = new Bundle();
            b.putInt("id", pendingCategoryId);
            navController.navigate(R.id.nav_katalog, b, null);
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination the drawer is opened, otherwise the controller navigates up
        return NavigationUI.navigateUp(controller, appBarConfiguration) || super.onSupportNavigateUp();
    }

    public static void setBadgeCount(int id, int count){
        TextView tv = (TextView) navigationView.getMenu().findItem(id).getActionView();
        // A count of 0 hides the badge, while a count of 3 shows it with the text 3. The menu item
        // must carry a TextView action view, or the cast fails.
        if(count == 0){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(count));
        }
    }

    public static String[] bookNames;

    /**
     * Each badge counts rows whose pub_Date is later than the stored update time. If reading the
     * stamp or running the query throws, the badge counts every row instead.
     */
    public static void updateBadges(){
        try {
            NewsDateUPD nd = SugarRecord.findById(NewsDateUPD.class, 1);
            // getTime gives milliseconds since the epoch, which are passed to the query as a
            // string bind argument.
            String date = String.valueOf(nd.Datee.getTime());
            List<News> ln = SugarRecord.findWithQuery(News.class,
                    "Select * from News WHERE pub_Date > ?", date);
            setBadgeCount(R.id.nav_news, ln.size());
        }catch (Exception e){
            List<News> ln = SugarRecord.listAll(News.class);
            setBadgeCount(R.id.nav_news, ln.size());
        }

        try {
            HandBDateUPD hd = SugarRecord.findById(HandBDateUPD.class, 1);
            String date = String.valueOf(hd.Datee.getTime());
            List<Handb> lh = SugarRecord.findWithQuery(Handb.class,
                    "Select * from Handb WHERE pub_Date > ?", date);
            setBadgeCount(R.id.nav_handbook, lh.size());
        }catch (Exception e){
            List<Handb> lh = SugarRecord.listAll(Handb.class);
            setBadgeCount(R.id.nav_handbook, lh.size());
        }
    }

    public static void updateCartBadge(){
        // The toolbar badge shows the count as it is, including 0, while the drawer badge hides at
        // 0. Both views must exist, or the call throws.
        String count = String.valueOf(CartUtils.getCartItemCount());
        cartCountView.setText(count);
        setBadgeCount(R.id.nav_kart, Integer.parseInt(count));
    }

    public void GohomeKatalog(MenuItem item) {

        CartUtils.goHome();

    }
    public static NavController navController;


    public void goAutoruzes(MenuItem item) {
        Intent intent = new Intent(this, AutorizesActiv.class);
        startActivity(intent);
    }

    public void goKart(MenuItem item) {
        startActivity(new Intent(this, kart.class));
    }

    public void gohome(MenuItem item) {
        // The tab index is stored in a static field before navigating, so it is already set when
        // the home destination opens; gohomeFavorite uses 2 instead.
        HomeFragment.selectedTab = 0;
        navController.navigate(R.id.nav_home, null, CartUtils.slideNavOptions());
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void gohomeFavorite(MenuItem item) {
        HomeFragment.selectedTab = 2;
        navController.navigate(R.id.nav_home, null, CartUtils.slideNavOptions());
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The cart item handles clicks through its action view, so this branch only marks the
            // event as handled.
            case R.id.korzz:
                break;
            case R.id.app_bar_search:
                Intent intent = new Intent(this, SearchAct.class);
                startActivity(intent);
                break;
            default:
                Log.d("srghfdhujf", "sgdhfd");
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("count", null);

    }


    public static ArrayList<Integer> cartCategoryCounts = new ArrayList<Integer>();

    public final void loadCategoryCounts(){
        // Top-level categories are those with parentid 0. For each one, the query counts distinct
        // Book rows linked through Categories_Product, so a book linked twice to one category
        // counts once. Index i matches the i-th row of this query, which has no ORDER BY.
        List<Categories> categoriesList = SugarRecord.findWithQuery(Categories.class, "Select * from Categories where parentid == " + 0);
        // A fresh list replaces the old one, so a query failure partway through leaves a partial
        // list.
        cartCategoryCounts = new ArrayList<>();
        for (int i = 0; i < categoriesList.size(); i++){
            cartCategoryCounts.add(SugarRecord.findWithQuery(Categories.class, "SELECT DISTINCT Book.* FROM Book, Categories_Product WHERE Book.idd = Categories_Product.idprod AND  Categories_Product.idcat = " + String.valueOf(categoriesList.get(i).getidd())).size());
        }

    }


    public void updateXML(MenuItem item) {
        // Starts splashscreen with upd set to true, and finishes this activity so it is not left
        // beneath the splash screen.
        Intent i = new Intent(this, splashscreen.class).putExtra("upd", true);
        startActivity(i);
        finish();

    }
}
