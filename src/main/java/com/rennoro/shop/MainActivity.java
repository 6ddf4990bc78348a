package com.rennoro.shop;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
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
import androidx.navigation.j_2;
import androidx.navigation.k_2$a;
import androidx.navigation.q_2;

import c.g_2;

import app.cart.CartUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.DateUPD;
import com.rennoro.shop.Database.HandBDateUPD;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.Database.News;
import com.rennoro.shop.Database.NewsDateUPD;
import com.rennoro.shop.ui.History.historyFragment;
import com.rennoro.shop.ui.home.HomeFragment;

import e.f_2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import p2.h_2;

import u.n_2;

import v0.c_2;
import v0.d_2;
import v0.e_2;

import y4.k_2;

/**
 * Main drawer screen. Its views, navigation controller and pending flags are kept in static fields
 * so other screens can reach them; each onCreate overwrites them.
 */
public class MainActivity extends g_2 {

    public static NavigationView navigationView;

    public static TextView cartCountView;

    public static c_2 appBarConfiguration;

    public static DrawerLayout drawerLayout;
    public static c.b_2 drawerToggle;

    public static boolean firstLaunch = true;

    /**
     * Shared by every instance of this activity; their values (0 to 1, and 1 to 0) are passed to
     * drawerToggle.c over 300 ms.
     */
    public static final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
    public static final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);

    public static String fcmToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token arrives asynchronously, so fcmToken stays null until the first successful
        // callback; a failed task leaves the previous value untouched.
        FirebaseInstanceId.f().g().c(new p2.c_2<k_2>() {
            @Override
            public void b(h_2<k_2> task) {

                if (!task.n()) {
                    Log.w("", "getInstanceId failed", task.i());
                    return;
                }
                // Get new Instance ID token
                fcmToken = task.j().a();

            }
        });
        Log.d("Encriptedy", CartUtils.decodeSecret("3") + "sd");
        try {
            // startMode is set by splashscreen. It is reset to 0 only after loadCategoryCounts, so
            // any exception before that leaves it set and the outer catch swallows it.
            if (splashscreen.startMode == 1) {
                try {
                    CartUtils.showToast(
                            e6.a_2.a(getApplicationContext(), "Обновление списка не требуется", d.a_2.b(getApplicationContext(), R.drawable.ic_info_outline_white_24dp), v.a_2.a(getApplicationContext(), R.color.infoColor), v.a_2.a(getApplicationContext(), R.color.defaultTextColor), Toast.LENGTH_LONG, true, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            } else if (splashscreen.startMode == 2) {
                try {
                    CartUtils.showToast(e6.a_2.g(getApplicationContext(), "Список товаров обновлён!", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
                // yyyyMMddHH gives ten digits, which fit in an int only while the year is at most
                // 2147.
                int upd_date = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(new Date()));
                // Deleting before saving keeps exactly one DateUPD row.
                l5.c_2.deleteAll(DateUPD.class);
                l5.c_2.saveInTx(new DateUPD(upd_date, getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
            } else if (splashscreen.startMode == 3) {
                try {
                    CartUtils.showToast(e6.a_2.d(getApplicationContext(), "Не удалось обновить данные. Проверьте интернет подключение!", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            } else if (splashscreen.startMode == 4) {
                try {
                    CartUtils.showToast(e6.a_2.d(getApplicationContext(), "Не удалось обновить данные.", Toast.LENGTH_LONG, true), getApplicationContext());
                } catch (Exception ignored) {
                }
            }
            loadCategoryCounts();
            splashscreen.startMode = 0;
        } catch (Exception ignored) {
        }

        // Names follow listAll order; an empty Book table gives an empty array.
        List<Book> bookList = l5.c_2.listAll(Book.class);

        ArrayList<String> bookNameList = new ArrayList<String>();

        for (int i = 0; i < bookList.size(); i++) {
            bookNameList.add(bookList.get(i).getName());
        }
        bookNames = bookNameList.toArray(new String[bookNameList.size()]);



        // The layout must be set before any findViewById below, or they return null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        p().y(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);

        // Destinations listed here are treated as top level, so the toolbar shows the drawer icon
        // instead of an up arrow on them.
        c_2.b_2 builder = new c_2.b_2(
                R.id.nav_home, R.id.nav_kart, R.id.nav_news, R.id.nav_history,
                R.id.nav_handbook, R.id.nav_tools, R.id.app_bar_search, R.id.korzz);

        builder.b = drawerLayout;
        appBarConfiguration = new c_2(builder.a, drawerLayout, null, null);
        drawerToggle = new c.b_2(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Sync the drawer indicator with the current drawer state
        if (true != drawerToggle.e) {
            f_2 arrowDrawable = drawerToggle.c;
            DrawerLayout toggleDrawer = drawerToggle.b;
            View drawerView = toggleDrawer.f(8388611);
            drawerToggle.e(arrowDrawable, (drawerView != null ? toggleDrawer.o(drawerView) : false) ? drawerToggle.g : drawerToggle.f);
            drawerToggle.e = true;
        }
        // The toggle has to receive drawer events so its icon follows the drawer.
        drawerLayout.setDrawerListener(drawerToggle);

        navController = q_2.a(this, R.id.nav_host_fragment);

        navController.a(new v0.b_2(this, appBarConfiguration));
        NavController navController = MainActivity.navController;
        navigationView.setNavigationItemSelectedListener(new d_2(navController, navigationView));
        // A weak reference keeps the controller listener from holding the navigation view after
        // the activity is gone.
        final WeakReference<NavigationView> weakReference = new WeakReference<>(navigationView);
        navController.a(new e_2(weakReference, navController));

        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawerToggle.c(MainActivity.this.getCurrentFocus(), value);
            }
        });

        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimator.setDuration(300);// you can change it to what ever you like
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawerToggle.c(MainActivity.this.getCurrentFocus(), value);
            }
        });

        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.setDuration(300);// you can change it to what ever you like

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.rennoro.shop.R.menu.main, menu);
        // The cart item uses a custom action view. cartCountView must be assigned before
        // updateCartBadge, which reads it.
        final View actionView = menu.findItem(R.id.korzz).getActionView();
        cartCountView = (TextView) actionView.findViewById(R.id.textCartCount);

        updateCartBadge();

        LinearLayout cv = actionView.findViewById(R.id.cv);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // kart is started only when the scale animation ends, so the tap animation is
                // visible first.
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

        updateBadges();
        return true;
    }
    /**
     * Other screens set these flags. onResume handles at most one per resume, in the order
     * history, order, category, and clears it.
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
            // cartCountView is assigned only in onCreateOptionsMenu; until then updateCartBadge
            // can throw, and that is ignored here.
            updateCartBadge();
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(this, FullProduct.class);

        if(pendingHistory){
            pendingHistory = false;
            int historyTab = historyFragment.INITIAL_TAB;
            navController.f(R.id.nav_history, null, null);
            drawerLayout.e(false);
        }else if(pendingOrder){
            pendingOrder = false;
            int historyTab = historyFragment.INITIAL_TAB;
            navController.f(R.id.nav_history, null, null);
            // The order id travels under key "ID"; the history destination is requested just
            // before the order destination.
            Bundle b = new Bundle();
            b.putLong("ID", pendingOrderId);
            navController.f(R.id.nav_orders, b, null);

        }else if(pendingCategory) {
            pendingCategory = false;
            Bundle b = new Bundle();
            b.putInt("id", pendingCategoryId);
            navController.f(R.id.nav_katalog, b, null);
        }


    }

    @Override
    public boolean s() {
        NavController controller = q_2.a(this, R.id.nav_host_fragment);
        c_2 configuration = MainActivity.appBarConfiguration;
        k0.c_2 openableLayout = configuration.b;
        j_2 currentDestination = controller.d();
        Set<Integer> topLevelIds = configuration.a;
        boolean fallbackResult = false;
        int handled;
        // On a top-level destination the drawer is opened, otherwise the controller navigates up
        if (openableLayout != null && currentDestination != null && v0.f_2.b(currentDestination, topLevelIds)) {
            openableLayout.a();
            handled = 1;
        } else {
            boolean navigatedUp;
            upNavigation:
            {
                // In this branch the task is rebuilt from a deep link to the nearest suitable
                // parent graph, and the current activity is finished.
                if (controller.e() == 1) {
                    // Find the first parent graph whose start destination differs from the child
                    j_2 destination = controller.d();
                    int childId;
                    androidx.navigation.k_2 parent;
                    // Climbs while the parent's k equals the child's id. Running out of parents
                    // means nothing was handled.
                    do {
                        childId = destination.d;
                        parent = destination.c;
                        destination = parent;
                        if (destination == null) {
                            navigatedUp = false;
                            break upNavigation;
                        }
                    } while (parent.k == childId);
                    Bundle extras = new Bundle();
                    Activity hostActivity = controller.b;
                    // The launching intent and any arguments matched from its data are carried
                    // into the rebuilt stack.
                    if (hostActivity != null && hostActivity.getIntent() != null && controller.b.getIntent().getData() != null) {
                        extras.putParcelable("android-support-nav:controller:deepLinkIntent", controller.b.getIntent());
                        j_2.a_2 deepLinkMatch = controller.d.l(new o.d_2(controller.b.getIntent()));
                        if (deepLinkMatch != null) {
                            extras.putAll(deepLinkMatch.c);
                        }
                    }
                    Context context = controller.a_5;
                    Intent intent;
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // 268468224 is FLAG_ACTIVITY_NEW_TASK (268435456) combined with
                    // FLAG_ACTIVITY_CLEAR_TASK (32768).
                    intent.addFlags(268468224);
                    androidx.navigation.k_2 graph = controller.d;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int destinationId = destination.d;
                    // Breadth-first search of the graph and its nested graphs; the first
                    // destination with a matching id wins.
                    ArrayDeque<j_2> deque = new ArrayDeque<>();
                    deque.add(graph);
                    j_2 found = null;
                    while (!deque.isEmpty() && found == null) {
                        j_2 candidate = deque.poll();
                        if (candidate.d == destinationId) {
                            found = candidate;
                            continue;
                        }
                        if (candidate instanceof androidx.navigation.k_2) {
                            androidx.navigation.k_2 candidateGraph = (androidx.navigation.k_2) candidate;
                            k_2$a iterator = new k_2$a(candidateGraph);
                            while (iterator.hasNext()) {
                                deque.add((j_2) iterator.next());
                            }
                        }
                    }
                    if (found == null) {
                        String displayName = j_2.k(context, destinationId);
                        throw new IllegalArgumentException("Navigation destination " + displayName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkIds", found.i());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", extras);
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    n_2 taskStack = new n_2(context);
                    taskStack.h(new Intent(intent));
                    // Every intent in the stack carries the deep-link intent, not just the last
                    // one.
                    for (int i = 0; i < taskStack.b.size(); i++) {
                        taskStack.b.get(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStack.j();
                    Activity finishingActivity = controller.b;
                    if (finishingActivity != null) {
                        finishingActivity.finish();
                    }
                    navigatedUp = true;
                } else {
                    navigatedUp = controller.h();
                }
            }
            if (!navigatedUp) {
                handled = 0;
            } else {
                handled = 1;
            }
        }
        // fallbackResult is always false, so this is true exactly when this code or super.s()
        // handled the press.
        return handled != 0 || super.s() ? true : fallbackResult;
    }

    /**
     * The menu item's action view must be a TextView. A count of 0 hides it; any other value,
     * including a negative one, is shown as text.
     */
    public static void setBadgeCount(int id, int count){
        TextView tv = (TextView) navigationView.getMenu().findItem(id).getActionView();
        if(count == 0){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(count));
        }
    }

    public static String[] bookNames;

    public static void updateBadges(){
        try {
            // Row 1 holds the date to compare against. Any failure, such as a missing row, falls
            // back to counting every News row.
            NewsDateUPD nd = l5.c_2.findById(NewsDateUPD.class, 1);
            String date = DateFormat.format("dd-MM-yyyy", nd.Datee).toString();
            List<News> ln = l5.c_2.findWithQuery(News.class,
                    "Select * from News WHERE pub_Date < " + date);
            setBadgeCount(R.id.nav_news, ln.size());
        }catch (Exception e){
            List<News> ln = l5.c_2.listAll(News.class);
            setBadgeCount(R.id.nav_news, ln.size());
        }

        try {
            // Same rule as news: a missing or unreadable row 1 makes the badge count all Handb
            // rows.
            HandBDateUPD hd = l5.c_2.findById(HandBDateUPD.class, 1);
            String date = DateFormat.format("dd-MM-yyyy", hd.Datee).toString();
            List<Handb> lh = l5.c_2.findWithQuery(Handb.class,
                    "Select * from Handb WHERE pub_Date < " + date);
            setBadgeCount(R.id.nav_handbook, lh.size());
        }catch (Exception e){
            List<Handb> lh = l5.c_2.listAll(Handb.class);
            setBadgeCount(R.id.nav_handbook, lh.size());
        }
    }

    public static void updateCartBadge(){
        // The count is shown in the toolbar and mirrored on the drawer cart item, where 0 hides
        // the badge.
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
        // The tab index is set before the home destination is requested; favourites use index 2.
        HomeFragment.selectedTab = 0;
        navController.f(R.id.nav_home, null, CartUtils.slideNavOptions());
        drawerLayout.c(3);
    }

    public void gohomeFavorite(MenuItem item) {
        HomeFragment.selectedTab = 2;
        navController.f(R.id.nav_home, null, CartUtils.slideNavOptions());
        drawerLayout.c(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The cart item is consumed here; taps on its action view are handled by the listener
            // set in onCreateOptionsMenu.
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
        // The key "count" is always saved as null.
        outState.putString("count", null);

    }


    public static ArrayList<Integer> cartCategoryCounts = new ArrayList<Integer>();

    /**
     * One entry per category with parentid 0, in query order, so index i belongs to the i-th root
     * category. Each entry is the number of distinct books linked to that category.
     */
    public final void loadCategoryCounts(){
        List<Categories> categoriesList = l5.c_2.findWithQuery(Categories.class, "Select * from Categories where parentid == " + 0);
        cartCategoryCounts = new ArrayList<>();
        for (int i = 0; i < categoriesList.size(); i++){
            cartCategoryCounts.add(l5.c_2.findWithQuery(Categories.class, "SELECT DISTINCT Book.* FROM Book, Categories_Product WHERE Book.idd = Categories_Product.idprod AND  Categories_Product.idcat = " + String.valueOf(categoriesList.get(i).getidd())).size());
        }

    }


    public void updateXML(MenuItem item) {
        // The splash screen is reopened in update mode and this activity finishes, so it is
        // recreated afterwards.
        Intent i = new Intent(this, splashscreen.class).putExtra("upd", true);
        startActivity(i);
        finish();

    }
}
