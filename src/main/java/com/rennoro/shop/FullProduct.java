/*
 * Shows the detail screen for one product, looked up from the local database by the int extra
 * "IDtovar". onCreate finds the Book, stores a HisBook history row, logs an analytics view, and
 * then fills in the name, prices, sales text, category buttons, image pager, HTML description and
 * up to five related products. If the lookup or the history save fails, an error toast is shown
 * and the activity finishes before any of that UI is built. onCreateOptionsMenu adds the share
 * action and the cart badge, and onResume refreshes that badge. onResume also closes the screen
 * when any MainActivity pending flag is set, which is also how a category button hands control
 * back to MainActivity.
 */
package com.rennoro.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.HisBook;

import androidx.core.view.NestedScrollingChild;

import java.util.ArrayList;
import java.util.List;

import app.orm.DatabaseHelper;

import app.shop.listeners.ProductPageChangeListener;

import app.adapters.ProductListAdapter;

import gallery.ImagePagerAdapter;

import app.styledtoast.ToastUtils;

import app.cart.CartUtils;
import app.cart.CategoryRef;
import app.cart.HeightAnimation;

public class FullProduct extends AppCompatActivity {
    /**
     * Image URLs split from the product's imgMass. They are static, so they outlive this instance
     * and are overwritten by the next product opened; null when the split fails.
     */
    public static String[] imageUrls;
    public static TextView cartCountView;
    public static ViewPager pager;

    public ArrayList<String> imageList;
    /**
     * Set to the number of images in onCreate, just after the pager gets its adapter.
     */
    public static int pageCount = 0;
    public TextView cartBadgeView;
    public List<View> categoryViews;
    public Book product;
    public static int lastPosition = 0;
    public RecyclerView relatedRecycler;
    public ProductListAdapter relatedAdapter;
    public ConstraintLayout productLayout;
    public Context context = this;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setContentView(R.layout.activity_full_product);
        TextView name = (TextView) findViewById(R.id.nametovar);
        TextView cena1 = (TextView) findViewById(R.id.Cena1Pro);
        CardView cardgRED = (CardView) findViewById(R.id.cardView3);
        TextView cena2 = (TextView) findViewById(R.id.Cena2Pro);
        TextView sales = (TextView) findViewById(R.id.TextHEATpro);
        Button addcart = (Button) findViewById(R.id.btAddCartFull);
        ImageButton favoriteBtn = (ImageButton) findViewById(R.id.btFAVORITEFull);
        productLayout = (ConstraintLayout) findViewById(R.id.layouted);

        final Intent intent = getIntent();
        NestedScrollView sv = (NestedScrollView) findViewById(R.id.scrollView2);
        try {
            // A hardware layer is requested for the scroll view; any exception is swallowed so the
            // screen still opens.
            sv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception ignored) {
        }
        // Disable nested scrolling so the inner lists scroll together with the page
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sv.setNestedScrollingEnabled(false);
            } else if (sv instanceof NestedScrollingChild) {
                sv.setNestedScrollingEnabled(false);
            }
        } catch (Exception ignored) {
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls by the negative of the current offsets, which lands at (0,0) over 250
                // ms; for example, scrollY 900 gives a scroll of -900.
                sv.smoothScrollBy(0 - sv.getScrollX(), 0 - sv.getScrollY(), 250);
            }
        });
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The button is hidden while scrolling down or when at the very top, and shown
                // only while scrolling up away from the top.
                if (scrollY > oldScrollY || scrollY == 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });
        try {
            // get(0) throws when no row matches the id, and that exception is what sends the user
            // to the error toast and finish() below. The same happens when the "IDtovar" extra is
            // missing.
            product = DatabaseHelper.findWithQuery(Book.class, "Select * from Book where idd = " + intent.getExtras().getInt("IDtovar")).get(0);
            Log.d("sizerek", String.valueOf(DatabaseHelper.findWithQuery(Book.class, "Select * from Book where idd = " + intent.getExtras().getInt("IDtovar")).size()));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CartUtils.showToast(ToastUtils.error(FullProduct.this,
                        "Не удалось найти товар"), FullProduct.this);
                FullProduct.this.finish();
            } catch (Exception e1) {
                FullProduct.this.finish();
            }
            return;
        }
        try {
            ArrayList<HisBook> list = new ArrayList<>();
            // Each opening of the screen adds one HisBook row with this product's id. If saving
            // fails, the screen closes, just as it does for a lookup failure.
            list.add(new HisBook(product.getIDd()));
            DatabaseHelper.saveInTx(list);
        } catch (Exception e1) {
            try {
                CartUtils.showToast(ToastUtils.error(FullProduct.this,
                        "Не удалось найти товар"), FullProduct.this);
                FullProduct.this.finish();
            } catch (Exception e2) {
                FullProduct.this.finish();
            }
            return;
        }
        try {
            name.setText(product.getName() + " Артикул: " + product.getIDd());
        } catch (Exception e1) {
            try {
                CartUtils.showToast(ToastUtils.error(FullProduct.this,
                        "Не удалось найти товар"), FullProduct.this);
                FullProduct.this.finish();
            } catch (Exception e2) {
                FullProduct.this.finish();
            }
        }
        final LinearLayout ll = (LinearLayout) findViewById(R.id.linelays);
        categoryViews = new ArrayList<>();
        // Logs a VIEW_ITEM analytics event whose ITEM_ID is the product id as a string.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(product.getIDd()));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        final List<CategoryRef> categoryList = CartUtils.getCategoryPath(product.getCategoryId());
        // The category path is walked from the last entry to the first, so buttons are added in
        // reverse list order. index copies i because the click listener needs an effectively
        // final value.
        for (int i = categoryList.size() - 1; i >= 0; i--) {
            final int index = i;
            final View itemList = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_edittext_layout, null);
            // Получить кнопку категории
            Button cat = itemList.findViewById(R.id.BTNcat);
            cat.setText(categoryList.get(i).categoryName);
            cat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pending category id is written to MainActivity's static fields before
                    // finish(). onResume checks the same pendingCategory flag to close this
                    // screen.
                    MainActivity.pendingCategory = true;
                    MainActivity.pendingCategoryId = categoryList.get(index).categoryId;
                    FullProduct.this.finish();
                }
            });
            categoryViews.add(itemList);
            ll.addView(itemList);
        }


        // An old price of 0 means there is no discount, so only the current price is shown, in
        // red. Otherwise cena1 shows the old price struck through and cena2 shows the current
        // price in red.
        if (product.getOldCENA() == 0) {
            cena1.setText(product.getCENA() + " ₽");
            cena1.setTextColor(ContextCompat.getColor(cena1.getContext(), R.color.Red));
            cena2.setVisibility(View.GONE);
        } else {


            // The strike-through flag is OR-ed into the existing paint flags so the TextView's
            // other flags are kept.
            cena1.setPaintFlags(cena1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            cena1.setText(product.getOldCENA() + " ₽");
            cena2.setText(product.getCENA() + " ₽");
            cena2.setTextColor(ContextCompat.getColor(cena1.getContext(), R.color.Red));

        }
        sales.setText(product.getsales());

        // The sales label is hidden when its text has nothing but spaces: "  " becomes "" after
        // replaceAll, has length 0, and so the view is GONE.
        if (String.valueOf(sales.getText()).replaceAll(" ", "").length() == 0) {
            sales.setVisibility(View.GONE);
        }


        try {
            // imgMass holds image URLs separated by spaces. The thumbnail path segment is swapped
            // for the popup one so the pager loads larger images. If this throws, imageUrls is
            // cleared.
            imageUrls = product.getImgMass().replaceAll("thumbnail_images",
                    "popup_images").split(" ");
        } catch (Exception ignored) {
            imageUrls = null;
        }

        // This scale animation runs when the favorite button is tapped. It plays a sound at the
        // start and swaps the favorite icon at the end.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
        myAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // A new MediaPlayer is created on every animation start, the sound begins once
                // it is prepared, and the player is released when the sound ends.
                MediaPlayer.create(FullProduct.this, R.raw.blup).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Releasing the player on completion frees it once the short sound ends,
                        // because a new player is created every time the animation starts.
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The favorite state is toggled only once the animation ends. Picasso then loads
                // whatever CartUtils.toggleFavorite returns as the new button image.
                Picasso.get().load(CartUtils.toggleFavorite(context, product.getIDd(),
                        false)).into(favoriteBtn, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // The starting favorite icon comes from CartUtils.getFavoriteIcon for this product id.
        Picasso.get().load(CartUtils.getFavoriteIcon(product.getIDd())).into(favoriteBtn, null);

        addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is passed here rather than the activity.
                CartUtils.animateAddToCart(getApplicationContext(), product, addcart);
            }
        });

        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteBtn.startAnimation(myAnim);
            }
        });


        imageList = new ArrayList<>();
        try {
            ArrayList<String> list = new ArrayList<>();
            // When imageUrls is null, reading length throws. The catch then hides the image area,
            // and imageList stays the empty list created just above.
            for (int i = 0; i < imageUrls.length; i++) {
                list.add(imageUrls[i]);
            }
            imageList = list;
        } catch (Exception ignored) {
            ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.layouted);
            cl.setVisibility(View.GONE);
        }
        WebView w = (WebView) findViewById(R.id.webvv);
        w.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true only for ACTION_MOVE consumes drag moves, so the WebView does not
                // scroll on its own and the outer scroll view moves the page. Taps and other
                // events still reach the WebView.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }

        });
        w.loadData(product.getDescription(), "text/html", "utf-8");
        CardView m = (CardView) findViewById(R.id.cardWebV);
        w.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are sent to an external ACTION_VIEW intent, and
                // returning true stops the WebView from loading them itself. Any other scheme
                // returns false and is left to the WebView.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

        });
        w.loadDataWithBaseURL(null, product.getDescription(),
                "text/html", "UTF-8", null);

        pager = (ViewPager) findViewById(R.id.pagerer);
        // The pager shows imageList, which is empty when the URLs could not be split.
        pager.setAdapter(new ImagePagerAdapter(FullProduct.this, imageList));
        final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(pager);

        final float density = getResources().getDisplayMetrics().density;

        // The indicator radius is given in dp and converted to pixels; at density 2.0 that is 10
        // px.
        indicator.setRadius(5 * density);
        FullProduct.pageCount = imageList.size();

        // Page changes go to ProductPageChangeListener, which is set through the indicator rather
        // than on the pager directly.
        indicator.setOnPageChangeListener(new ProductPageChangeListener(FullProduct.this));

       //----- РЕКОМЕНДАЦИИ ПО ЭТОМУ ТОВАРУ -------

        final String categoryID = String.valueOf(product.getCategoryId());
        final String idoftovar = String.valueOf(product.getIDd());

        // The query picks up to five random books from the same category, excluding this product.
        // The result may be empty when the category has no other items.
        List<Book> smallList = DatabaseHelper.findWithQuery(Book.class,
                "Select * from Book where category_ID == "+categoryID+" and idd != " +
                        idoftovar + " ORDER BY RANDOM() LIMIT 5");
        relatedRecycler = findViewById(R.id.RecListFull);
        relatedAdapter = new ProductListAdapter(smallList, R.layout.activity_tovarsmall,
                getApplicationContext());
        // CartUtils.setupBookList connects the adapter, the list and the RecyclerView for the
        // related-products section.
        CartUtils.setupBookList(context, relatedAdapter, smallList, relatedRecycler, true);

        context = this;
        // Grow the image area from 0 to 72% of the screen width
        HeightAnimation anim = new HeightAnimation(productLayout);
        anim.setDuration(500);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The target height is 72% of the display width, rounded; on a 1080 px wide screen that is
        // 777.6, which rounds to 778.
        int width = (int) Math.round(point.x * 0.72);
        anim.baseHeight = 0;
        anim.heightDelta = width;
        // The animation starts with baseHeight 0 and a delta equal to that width, so the image
        // area grows from collapsed to its full height over 500 ms.
        productLayout.startAnimation(anim);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The search item from the shared main menu is hidden on this screen, and the share item
        // is made visible.
        menu.findItem(R.id.app_bar_search).setVisible(false);
        MenuItem item = menu.findItem(R.id.korzz);
        MenuItem share = menu.findItem(R.id.sharee);
        share.setVisible(true);
        View v = item.getActionView();
        cartCountView = v.findViewById(R.id.textCartCount);
        // Both fields point to the same badge TextView. cartBadgeView stays null until the menu is
        // created, which is why onResume wraps its update in a try.
        cartBadgeView = v.findViewById(R.id.textCartCount);

        // "NULL" is the sentinel for "no link". It stays in place when product is null or getUrl
        // throws, and the click handler then shows a toast instead of sharing.
        String url = "NULL";
        try {
            url = product.getUrl();
        } catch (Exception ignored) {
        }
        final String share_ = url;

        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A product without a link gets the toast too.
                if (share_ != null && !share_.equals("NULL")) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, share_);
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    } catch (Exception ignored) {
                    }
                } else {
                    CartUtils.showToast(ToastUtils.message(FullProduct.this,
                            "Не удалось получть ссылку на товар.", Toast.LENGTH_LONG),
                            FullProduct.this.getApplicationContext());
                }
                // Returning false lets the menu's default item handling still run after this
                // listener.
                return false;
            }
        });

        // The badge is set from CartUtils.getCartItemCount when the menu is built, and set again
        // in each onResume.
        cartCountView.setText(String.valueOf(CartUtils.getCartItemCount()));
        LinearLayout btnCart = v.findViewById(R.id.cv);
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart button plays the same scale animation first, and kart opens only in
                // onAnimationEnd. This means the cart screen appears after the animation finishes.
                final Animation myAnim = AnimationUtils.loadAnimation(FullProduct.this, R.anim.scale);
                myAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startActivity(new Intent(FullProduct.this, kart.class));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                view.startAnimation(myAnim);
            }
        });

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If MainActivity has a pending category, history or order request, this screen closes as
        // soon as it resumes. For example, coming back here from the cart with an order pending
        // returns straight to MainActivity.
        if (MainActivity.pendingCategory || MainActivity.pendingHistory ||
                MainActivity.pendingOrder) {
            finish();
        }

        // The related list is redrawn on each resume from the same smallList, which is not queried
        // again.
        relatedAdapter.notifyDataSetChanged();

        try {
            // The badge is refreshed on resume so it matches the cart after returning from another
            // screen. It is skipped silently when the menu has not been created yet.
            cartBadgeView.setText(String.valueOf(CartUtils.getCartItemCount()));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Up/Home simply finishes this activity instead of using parent navigation.
        if (itemId == android.R.id.home) {  // Respond to the action bar's Up/Home button
            FullProduct.this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The support Up action also just finishes, so both Up paths behave the same.
        finish();
        return true;
    }
}
