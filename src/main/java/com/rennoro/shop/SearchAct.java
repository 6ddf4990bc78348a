/*
 * Runs a product search over the local Book table and shows the matches in a list. The query text,
 * the chosen sort column and the direction arrow are read from the views. performSearch builds an
 * article-number section and a name section, each headed by a header Book. The search button, the
 * Enter key, the arrow toggle and the spinner all start the same chain of animations, and the
 * search runs at the end of that chain. A cart badge in the app bar is refreshed on resume, and
 * tapping it opens the cart screen.
 */
package com.rennoro.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.victor.loading.rotate.RotateLoading;
import com.rennoro.shop.Database.Book;

import java.util.ArrayList;
import java.util.List;

import app.orm.DatabaseHelper;

import app.utils.KeyboardUtils;

import app.adapters.ProductListAdapter;

import app.cart.CartUtils;

public class SearchAct extends AppCompatActivity {


    public AutoCompleteTextView searchText;
    public RecyclerView resultList;
    // Set while the result list is running its refresh animation
    public Boolean searchAnimating = false;
    public ImageView sortImage;
    public Spinner sortSpinner;
    /**
     * Static so that the static updateCartBadge can reach it without an activity instance; it
     * stays unset until the options menu is built.
     */
    public static TextView cartCountView;
    public ProductListAdapter adapter;
    /**
     * Reads searchText, sortImage, sortSpinner and resultList, so it can only run after onCreate
     * and onStart have assigned them. Each call replaces the list's adapter with a fresh one built
     * from the new results.
     */
    public static void performSearch(SearchAct activity) {
        final String searchQuery = activity.searchText.getText().toString();

        // A failure in analytics logging is swallowed so it never blocks the search.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("search_term", searchQuery);
            mFirebaseAnalytics.logEvent("search", bundle);

        } catch (Exception ignored) {
        }
        // Hiding the keyboard fails when nothing has focus; that failure is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((activity.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
        }
        // The arrow icon shown on the sort button decides the direction
        String sortD;
        // Drawables are compared through their constant states, so an arrowdown image gives ASC
        // and anything else gives DESC.
        if (activity.sortImage.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.arrowdown).getConstantState())
            sortD = "ASC";
        else sortD = "DESC";
        String sortIT;
        // Spinner positions follow SPINNERLIST in onCreate: 0 sorts by name, 1 by cena, 2 by idd,
        // and any other position falls back to name.
        if (activity.sortSpinner.getSelectedItemPosition() == 0)
            sortIT = " ORDER BY name ";
        else if (activity.sortSpinner.getSelectedItemPosition() == 1)
            sortIT = " ORDER BY cena ";
        else if (activity.sortSpinner.getSelectedItemPosition() == 2)
            sortIT = " ORDER BY idd ";
        else sortIT = " ORDER BY name ";
        ArrayList<Book> resultAll = new ArrayList<Book>();
        try {
            // Trimmed first, so " 123 " still counts as a number; "12a" fails the digit check and
            // skips this section.
            String userEnter = String.valueOf(activity.searchText.getText()).trim();
            // Only a plain number is put into the article query
            if (userEnter.matches("\\d+")) {
                List<Book> result4 = DatabaseHelper.findWithQuery(Book.class,
                        "Select * from Book where idd = " + userEnter + sortIT + sortD);
                // The header row is added only when there are matches, so an empty section leaves
                // no header behind.
                if (!result4.isEmpty()) {
                    Book cat4 = new Book(0, "MyHeader", "0", "0", "Поиск по артикулу", "", null, "", "", 0, false, false, false, false, "", "");
                    resultAll.add(cat4);
                    resultAll.addAll(result4);
                }
            }

        } catch (Exception ignored) {
        }
        try {
            // Quotes are doubled so the input stays inside the SQL string literal
            String userEnter2 = String.valueOf(activity.searchText.getText()).replace("'", "''");
            // This runs for every input, digits included, so "12" can fill both the article
            // section (idd = 12) and the name section (names containing "12"). Errors here are
            // printed, while errors in the article query are silently dropped.
            List<Book> result3 = DatabaseHelper.findWithQuery(Book.class,
                    "Select * from Book where name LIKE  UPPER ('%" + userEnter2 + "%')" + sortIT + sortD);
            if (!result3.isEmpty()) {
                Book cat3 = new Book(0, "MyHeader", "0", "0", "Поиск по названию", "", null, "", "", 0, false, false, false, false, "", "");
                resultAll.add(cat3);
                resultAll.addAll(result3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<Book> uniquesearch = new ArrayList<>();
            for (Book searchItem : resultAll) {
                if (!uniquesearch.contains(searchItem)) {
                    uniquesearch.add(searchItem);
                }
            }
        } catch (Exception ignored) {
        }

        // The adapter gets resultAll with both sections and their headers in order: the article
        // section first, then the name section.
        activity.adapter = new ProductListAdapter(resultAll, R.layout.activity_tovarsmall, activity);
        LinearLayoutManager ln = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity.resultList.setLayoutManager(ln);
        activity.resultList.setHasFixedSize(true);
        activity.resultList.setAdapter(activity.adapter);


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The search item is hidden because this screen is already the search.
        MenuItem menuItem1 = menu.findItem(R.id.app_bar_search);
        menuItem1.setVisible(false);
        // The cart item uses a custom action view, so its count label and click area have to be
        // looked up inside that view.
        final MenuItem menuItem2 = menu.findItem(R.id.korzz);
        View actionView = menuItem2.getActionView();
        updateCartBadge();
        cartCountView =(TextView) actionView.findViewById(R.id.textCartCount);
        updateCartBadge();
        LinearLayout rel = (LinearLayout)actionView.findViewById(R.id.cv);

        rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                // The cart opens only when the scale animation ends, so the tap feedback plays out
                // first.
                final Animation animScale = AnimationUtils.loadAnimation(SearchAct.this, R.anim.scale);
                animScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        Intent in = new Intent(SearchAct.this, kart.class);
                        startActivity(in);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                v.startAnimation(animScale);


            }

        });

        return true;
    }
    @Override
    public void onResume(){
        super.onResume();
        try {
            // Refreshes the rows in case the cart changed on another screen; this fails harmlessly
            // before the first search has set an adapter.
            resultList.getAdapter().notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        // Either flag set in MainActivity closes this screen as soon as it returns to the
        // foreground.
        if (MainActivity.pendingOrder) {
            finish();
        }
        if (MainActivity.pendingCategory) {
            finish();
        }
        try{
            updateCartBadge();}
        catch(Exception ignored)
        {
        }

    }
    /**
     * Writes the current cart item count into the badge. Any failure, such as the badge not
     * existing yet, is ignored.
     */
    public static void updateCartBadge() {
        try {
            cartCountView.setText(String.valueOf(CartUtils.getCartItemCount()));
        } catch (Exception ignored) {
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.logEvent("В окне поиска", SearchAct.this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_kart,
                R.id.nav_tools, R.id.app_bar_search, R.id.korzz);
        setContentView(R.layout.activity_search);
        searchText = findViewById(R.id.searchText);
        try {
            // Autocomplete suggestions come from MainActivity.bookNames. If building the adapter
            // fails, the field simply has no suggestions.
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                    (this, android.R.layout.simple_dropdown_item_1line, MainActivity.bookNames);
            searchText.setAdapter(adapter2);
        } catch (Exception ignored) {

        }

        RotateLoading loadingView = findViewById(R.id.rotateloading);
        loadingView.start();
        sortSpinner = findViewById(R.id.spinner2);
        // This listener is replaced by the one set later in onCreate, so spinner changes go
        // through the animation chain instead.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchAct.performSearch(SearchAct.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        try {
            // The order of these labels must match the position checks in performSearch.
            String SPINNERLIST[] = new String[]{"Названию", "Цене", "Артикулу"};
            ArrayAdapter<String> adapter = new
                    ArrayAdapter<String>(
                    SearchAct.this,
                    android.R.layout.simple_spinner_item, SPINNERLIST);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sortSpinner.setAdapter(adapter);
        } catch (Exception ignored) {
        }
        final FrameLayout searchFrame = findViewById(R.id.framel);
        final ImageButton searchBTN = findViewById(R.id.searchBTN);
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.scale);
        final Animation animLst = AnimationUtils.loadAnimation(this, R.anim.animlist);
        animLst.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // animLst2 plays on the list before a search and animLst plays after it. The flag set here
        // stops a second search from starting while one is under way.
        final Animation animLst2 = AnimationUtils.loadAnimation(this, R.anim.animlist2);
        animLst2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Order matters: the results are loaded first, then the list animates in, and only
                // then is the flag cleared.
                SearchAct.performSearch(SearchAct.this);
                resultList.startAnimation(animLst);
                searchAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // A trigger that arrives while the list animation is running just scales the frame
                // and starts no extra search.
                if (!searchAnimating) {
                    resultList.startAnimation(animLst2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        searchBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFrame.startAnimation(animScale);
            }
        });
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchFrame.startAnimation(animScale);
                    KeyboardUtils.hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        sortImage = findViewById(R.id.Imagesort);
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the arrow, which performSearch reads as the sort direction, then searches
                // again.
                if (sortImage.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.arrowdown).getConstantState())
                    sortImage.setImageResource(R.drawable.arrowup);
                else sortImage.setImageResource(R.drawable.arrowdown);

                searchFrame.startAnimation(animScale);
            }
        });
        // Replaces the earlier spinner listener, so a new sort column searches through the same
        // animation path as the button.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                searchFrame.startAnimation(animScale);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Starts a first search when the screen opens. It depends on resultList, which onStart
        // assigns.
        searchFrame.startAnimation(animScale);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The result list is looked up here rather than in onCreate, so performSearch needs
        // onStart to have run.
        resultList = findViewById(R.id.Prodlist);
    }
}
