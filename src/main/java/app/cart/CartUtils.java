/*
 * Static helpers for the shop app's cart, favorites and shared UI behaviour. Cart rows (kartdata)
 * and favorite rows (FavoriteData) are stored by DatabaseHelper and keyed by idd, the same key
 * Book rows use, so counts, totals and icons come from queries that join or look up by that key.
 * After a cart write, addToCart refreshes counters that live as static members of other screens.
 * The remaining helpers cover toasts, navigation, button animations, price formatting, phone
 * validation, product list setup and showing a server error message.
 */
package app.cart;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import app.home.FavoritesFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rennoro.shop.Adapters.AutoFitGridLayoutManager;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.FavoriteData;
import com.rennoro.shop.Database.SettingsDB;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.FullProduct;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;
import com.rennoro.shop.SearchAct;
import com.rennoro.shop.ui.home.HomeFragment;

import app.crypto.SecretCipher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ProductListAdapter;

import app.styledtoast.ToastUtils;
import me.drakeet.support.toast.ToastCompat;
import app.orm.DatabaseHelper;

public class CartUtils {
    /**
     * The given toast only supplies its view; a new toast wrapped by ToastCompat is what gets
     * shown.
     */
    public static void showToast (Toast toast,Context context){
        // The empty text never appears, because setView below replaces the whole layout with the
        // given toast's view.
        ToastCompat newtoast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT);

        newtoast.setView(toast.getView());
        newtoast.show();
    }

    /**
     * Adds one unit of the book to the cart, either by raising the count of its existing row or by
     * creating a row with count one. It then shows a toast and refreshes the cart counters. Any
     * exception that escapes the inner catches ends the method silently at the outer catch.
     */
    public static void addToCart (Context context,Book book){
        try {
            List<kartdata> dataarr =
                    DatabaseHelper.findWithQuery( kartdata.class,"Select * from kartdata where idd = "+book.getIDd());
            Log.d("fsrgdsrg",String.valueOf(dataarr.size()));

            Toast toast = null;
            if (dataarr.size() != 0) {
                //если найден объект в kartdata
                kartdata data = dataarr.get(0);
                //изменяем значение количества, если оно не максимально (9999)
                if (Integer.parseInt(data.getKount()) != 9999) {
                    // The count is stored as a string, so it is parsed again to increment; for
                    // example "3" is saved as 4. At 9999 nothing is saved, but the toast still
                    // shows 9999.
                    data.setKount(Integer.parseInt(data.getKount()) + 1);
                    data.save();
                }
                //всплывает уведомление что в корзине N товаров
                try {
                    toast = ToastUtils.withIcon(context, "В корзине: " + data.getKount(), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.shopping_cart_24px), true);
                } catch (Exception ignored) {
                }

            } else {
                //если не найден объект в kartdata - создаём его
                try {
                    // A new product row is refused once the table already holds 100 rows; rows
                    // that already exist can still grow in count.
                    if (DatabaseHelper.listAll(kartdata.class).size() >= 100) {
                        toast = ToastUtils.warning(context, "Слишком много товаров в корзине.");
                    } else {
                        // dataarr is empty in this branch, so the transaction saves only the new
                        // row.
                        dataarr.add(new kartdata(book.getIDd()));
                        DatabaseHelper.saveInTx(dataarr);
                        //всплывает уведомление что в корзине 1 товар
                        toast = ToastUtils.withIcon(context, "В корзине: 1", Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.shopping_cart_24px), true);
                    }
                } catch (Exception ignored) {
                }


            }
            try {
                // If building the toast failed, toast is still null here, and the exception from
                // showToast is swallowed, so nothing is shown.
                CartUtils.showToast(toast,context);
            } catch (Exception ignored) {
            }
            // Each screen's counter is refreshed in its own try, so a failure on one screen does
            // not skip the others. The MainActivity badge is covered only by the outer catch.
            try {
                // This shows the number of distinct products in the cart, not the sum of their
                // quantities.
                FullProduct.cartCountView.setText(String.valueOf(CartUtils.getCartItemCount()));
            } catch (Exception ignored) {
            }
            try {
                SearchAct.updateCartBadge();
            } catch (Exception ignored) {
            }
            MainActivity.updateCartBadge();

        } catch (Exception ignored) {
        }}
    /**
     * Logs an add-to-cart analytics event with quantity 1, adds the book to the cart, then plays
     * the scale animation on the button. A sound plays when that animation starts.
     */
    public static void animateAddToCart (Context context,Book book, Button button){
            Bundle bundle = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, book.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(book.getCategoryId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, book.getVendor());
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1L);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

            Animation animCartButton = AnimationUtils.loadAnimation(context, R.anim.scale);
            // The cart write runs before the animation starts and does not depend on the animation
            // running or finishing.
            try { CartUtils.addToCart(context,book);} catch (Exception ignored){}
            animCartButton.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // play some sound
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.blup);
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            // Each animation start creates its own player, and releasing it on
                            // completion frees that player once the sound ends.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    });
                }

                @Override
                @SuppressLint("ResourceAsColor")
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            button.startAnimation(animCartButton);
        }
    /**
     * Toggles the favorite state of the product with this id and returns the heart drawable for
     * its new state. When no row exists, get(0) throws and control moves to the catch, which acts
     * as the add branch. The favorites list reloads only when the call does not come from the home
     * screen.
     */
    public static int toggleFavorite (Context context,int id,Boolean sourceHome) {
        try {
            FavoriteData favData = DatabaseHelper.findWithQuery(FavoriteData.class, "Select * from FAVORITE_DATA where idd = " + id).get(0);
            DatabaseHelper.delete(favData);
            if (!sourceHome) {
                FavoritesFragment.loadFavorites();
            }
            return R.drawable.ic_action_heart_grey_empty;
        } catch (Exception ex) {
            try {
                FirebaseAnalytics.getInstance(context);
            } catch (Exception ignored) {
            }
            FavoriteData favoriteData = new FavoriteData(id);
            // After the row is saved, the next call finds it and deletes it, so successive calls
            // alternate between the two icons.
            DatabaseHelper.saveInTx(favoriteData);
            if (!sourceHome) {
                FavoritesFragment.loadFavorites();
            }
            return R.drawable.ic_actionheartfull;


        }
    }

    /**
     * Navigation options with slide animations, used by goHome and available to other navigations.
     */
    public static NavOptions slideNavOptions (){
        return new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_out_right).setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_back_left).setPopExitAnim(R.anim.slide_back_right)
                .build();

}

    /**
     * Joins Book with kartdata on idd. DISTINCT makes each product count once, so one product with
     * quantity 5 counts as 1, and cart rows with no matching Book are not counted.
     */
    public static int getCartItemCount(){
        String query = "SELECT DISTINCT Book.* FROM Book, kartdata " +
                " WHERE Book.idd= kartdata.idd";
        List<Book> kartbooktovarsorgins = DatabaseHelper.findWithQuery( Book.class,query);
        return kartbooktovarsorgins.size();
    }
    /**
     * Fades the text colour to transparent over 250 ms, swaps in the new text, then fades back to
     * the original colour over another 250 ms. Any exception during setup is swallowed and the
     * text is left unchanged.
     */
    public static void animateButtonText(Button button,String text) {
        try {
            // The colour is captured before the first fade starts, so the second fade can restore
            // it after the text has gone transparent.
            final int originalColor = button.getTextColors().getDefaultColor();
            final ObjectAnimator colorAnim = ObjectAnimator.ofInt(button, "textColor", button.getTextColors().getDefaultColor(), Color.TRANSPARENT);
            colorAnim.setDuration(250);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    button.setText(text);


                    ObjectAnimator colorAndAlphaAnim = ObjectAnimator.ofInt(button, "textColor", Color.TRANSPARENT, originalColor);
                    colorAndAlphaAnim.setDuration(250);
                    colorAndAlphaAnim.setEvaluator(new ArgbEvaluator());

                    colorAndAlphaAnim.start();


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            colorAnim.start();

        } catch (Exception ignored){}
    }

    /**
     * Inserts a space every three characters, moving left from six characters before the end, so
     * the last three characters are treated as a suffix. For example "1234567.89" becomes "1 234
     * 567.89", with spaces inserted at index 4 and then at index 1.
     */
    public static String groupDigits(String str)
    {
        StringBuffer strBuff = new StringBuffer(str);
        // Inserting at the higher index first keeps the lower indices valid for the later inserts.
        for ( int i=strBuff.length()-6; i > 0; i -= 3) strBuff.insert( i, " " );
        return strBuff.toString();
    }

    /**
     * Converts the string to bytes with SecretCipher, unwraps them and builds a string with the
     * platform default charset. Any exception is printed and turned into a null result.
     */
    public static String decodeSecret (String secret){
        SecretCipher secretCipher = new SecretCipher();
        try {
            return new String(SecretCipher.unwrap(secretCipher.toBytes(secret)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static String stripHtml(String html) {
        // fromHtml parses the markup and toString keeps only the text, with entities resolved.
        return Html.fromHtml(html).toString();
    }

    /**
     * Runs an unwrap on MainActivity.fcmToken and then decrypts the secret with the same
     * SecretCipher instance. A failure in either step returns null.
     */
    public static String decodeSecretWithKey (String secret){
        SecretCipher secretCipher = new SecretCipher();
        try {
            SecretCipher.unwrap(secretCipher.toBytes(MainActivity.fcmToken));
            return new String(secretCipher.decrypt(secret));
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * For each cart row, looks up its Book by idd and adds price × quantity to the total. Rows
     * whose Book is missing are skipped, so an empty cart or a cart with no matching books gives
     * 0.0.
     */
    public static double getCartTotal (){
        Double totalcartCost = 0.0;
        List<kartdata> kartdataList = DatabaseHelper.listAll(kartdata.class);

        for (int i = 0 ; i < kartdataList.size() ; i++){
            String query = "SELECT DISTINCT * FROM Book " +
                    " WHERE idd = " + kartdataList.get(i).getidd();
            List<Book> books = DatabaseHelper.findWithQuery( Book.class,query);
            if (books.size() != 0) {
                // если найденный по idd в  kartdata товар есть среди товаров из списка загруженных
                Book correctBook = books.get(0);

                totalcartCost += correctBook.getCENA() * Double.parseDouble(kartdataList.get(i).getKount());
                // добавляем к сумме (totalcartCost) цену товара, умноженную на кол-во из kartdata
            }
        }
        // Rounds to cents. For example, 199.99 × 3 is about 599.97 in floating point, ×100 rounds
        // to 59997, and /100 gives 599.97.
        double cartCost = ((double)Math.round(totalcartCost*100))/100;

        return cartCost;
    }
    /**
     * Builds the chain from the given category up through its parents, starting category first.
     * The loop ends, returning what has been collected so far, when no row matches the idd or when
     * parentid does not parse as an integer. For example, 12 → 3 → no parent gives [12, 3].
     */
    public static List<CategoryRef> getCategoryPath (Integer idd){
        List<CategoryRef> reflist = new ArrayList<>();
    while (true) {
        try {
            //находим категорию по idd
            Categories categorydata = DatabaseHelper.findWithQuery(Categories.class, "SELECT * FROM Categories WHERE idd = " + idd).get(0);
            //добавляем в список
            reflist.add(new CategoryRef(categorydata.getidd(), categorydata.getName()));
            idd = Integer.parseInt(categorydata.getParentid());
        } catch (Exception e) { return reflist; }

    }

    }
    /**
     * Returns the full heart when a favorite row exists for the id. An empty result makes get(0)
     * throw, which returns the grey empty heart.
     */
    public static int getFavoriteIcon (int id){
        try {
            FavoriteData favData = DatabaseHelper.findWithQuery(FavoriteData.class, "Select * from FAVORITE_DATA where idd = " + id).get(0);
            return R.drawable.ic_actionheartfull;

        } catch (Exception ex) {
            return R.drawable.ic_action_heart_grey_empty;

        }}

    public static double percentOf (double value, double percentage){
        // For example, percentOf(200, 15) = 200 / 100 × 15 = 30.
        return (double)(value / 100) * percentage;
    }
    /**
     * Sets HomeFragment.selectedTab to 1, navigates to the home destination with the slide
     * animations and closes the left drawer.
     */
    public static void goHome (){
        HomeFragment.selectedTab = 1;
        MainActivity.navController.navigate(R.id.nav_home, null, CartUtils.slideNavOptions());
        MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);

    }
    /**
     * Validates a phone number after removing the bracket characters matched by the pattern. The
     * digits are checked with a numeric parse, and the length is checked by the first character.
     */
    public static final boolean isValidPhone(String phone) {
        String muString = phone.replaceAll("[\\\\[\\\\](){}]", "");

        // Double.parseDouble accepts a decimal point and the d/f type suffixes, so these
        // characters are rejected first to keep the parse check below to plain numbers.
        if (muString.contains("@")) {
            return false;
        } else if (muString.contains(".")) {
            return false;
        } else if (muString.contains("d")) {
            return false;
        } else if (muString.contains("f")) {
            return false;
        }
        try {
            Log.d("muString",muString);
            // An empty string throws in substring here and returns false through this catch,
            // before the empty check below runs.
            Double.parseDouble(((muString.substring(0, 1).equals("+")) ? muString.replace("+", "") : muString));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        if (muString.equals(""))
            return false;
        else if ((muString.substring(0, 1).equals("8") || muString.substring(0, 1).equals("7")) && muString.length() != 11) {
            return false;
        } else if (muString.substring(0, 1).equals("+") && muString.length() != 12) {
            return false;
        } else if (!muString.substring(0, 1).equals("8") && !muString.substring(0, 1).equals("7") && !muString.substring(0, 1).equals("+") && muString.length()!= 10){
            return false;
        }
        else Log.d("phonenumb",muString);
        return true;
    }
    /**
     * Builds a list-style adapter and layout manager, then switches both to the grid variants if
     * settings row 1 has gridlayout set. If that row is missing, the exception keeps the list
     * defaults. The bookListAdapter argument is only reassigned locally, so callers must keep the
     * returned adapter.
     */
    public static ProductListAdapter setupBookList (Context context,ProductListAdapter bookListAdapter, List<Book> booklist, RecyclerView recyclerView, Boolean nested){
        ProductListAdapter productListAdapter = new ProductListAdapter(booklist, R.layout.activity_tovarsmall, context);
                            AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context, 800); // 500 для грида
                            try {
                                SettingsDB settingsDB = DatabaseHelper.findById(SettingsDB.class, 1);

                                boolean gridlayout = settingsDB.gridlayout;
                                if (gridlayout) {
                                    productListAdapter = new ProductListAdapter(booklist, R.layout.activity_tovarsmall_grid, context);
                                    autoFitGridLayoutManager = new AutoFitGridLayoutManager(context, 500);
                                }

                            } catch (Exception e) {
                            }
                            bookListAdapter = productListAdapter;
                            // The adapter is set last, after the layout manager, so the items are
                            // laid out by the chosen manager.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(autoFitGridLayoutManager);
                            // When nested, the RecyclerView does not scroll on its own, so
                            // scrolling passes to the enclosing scrolling parent.
                            if (nested) recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setAdapter(bookListAdapter);
                            return bookListAdapter;
    }
    /**
     * Shows the "otvet" string from the JSON error body as a long toast. If there is no response
     * or no body, nothing is shown. If the body is not JSON, j stays null and the exception from
     * getString is caught by the outer catch, so again nothing is shown.
     */
    public static void showServerResponse(VolleyError response,Context context){

        String message;
        try{

        NetworkResponse responseData =  response.networkResponse;
        if (responseData != null && responseData.data != null) {
            byte[] responseBytes = responseData.data;
            JSONObject j = null;
            try {
                j = new JSONObject(new String(responseBytes));
            } catch (JSONException jsonException) {}

            try {
                Log.d("Otvet", new String(responseBytes));
                    message = j.getString("otvet");
                Toast toastotv = ToastUtils.message(context,message, Toast.LENGTH_LONG);
                showToast(toastotv,context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        }
        catch (Exception ex){}
    }}
