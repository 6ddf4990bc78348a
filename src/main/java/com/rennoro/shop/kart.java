/*
 * Shows the cart, built by joining Book with kartdata, and keeps the subtotal, coupon discount and
 * order sum in step with the coupon field. The cart is reloaded on each resume. The order button
 * refuses an empty cart and refuses stale data judged from the first DateUPD row. Otherwise it
 * opens Order_Info and passes along the coupon text.
 */
package com.rennoro.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.DateUPD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.orm.DatabaseHelper;

import app.styledtoast.ToastUtils;

import app.adapters.CartAdapter;

import app.cart.CartUtils;

public class kart extends AppCompatActivity {
    /**
     * Static and set in onCreate. onResume uses it to build the adapter and layout manager.
     */
    public static Context appContext;
    public RecyclerView cartList;
    public List<Book> cartItems;
    public TextView summaryText, totalText, saleNoteText;
    public EditText couponInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kart);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        cartList = findViewById(R.id.ProdKartList);
        appContext = this;
        summaryText = findViewById(R.id.summText);
        couponInput = findViewById(R.id.couponTXT);
        saleNoteText = findViewById(R.id.saleNote);
        totalText = findViewById(R.id.summTXT);
        Button orderButton = findViewById(R.id.BtnOrderOffer);
        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Totals are recomputed on every keystroke, so the discount appears or disappears
                // as soon as the text matches the code exactly or stops matching it.
                updateTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cartItems is loaded in onResume, which always runs before the button can be
                // tapped.
                if (cartItems.size() == 0) {
                    try {
                        CartUtils.showToast(ToastUtils.message(kart.this, "Добавьте товары в корзину.", Toast.LENGTH_LONG), kart.this);

                    } catch (Exception ignored) {
                    }
                } else {


                    // Packs year, month, day and hour into one int. Within one day the difference
                    // is just the hour gap, which is at most 23. Across a day it jumps: hour 23 to
                    // the next day's hour 00 gives 100 - 23 = 77.
                    int timeNow = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(new Date()));
                    List<DateUPD> timedb = DatabaseHelper.listAll(DateUPD.class);

                    // An update stamp too old or in the future means the data must be refreshed first
                    boolean needUPD = false;
                    try {
                        Log.d("getTimes", String.valueOf(timeNow - timedb.get(0).getDate()));
                        Log.d("getTimes", String.valueOf(timeNow));
                        Log.d("getTimes", String.valueOf(timedb.get(0).getDate()));

                        // So a refresh is needed whenever the stamp is from an earlier day or lies
                        // ahead of now. A missing DateUPD row throws here and leaves needUPD
                        // false, so the order proceeds.
                        if (timeNow - timedb.get(0).getDate() >= 24 || timeNow - timedb.get(0).getDate() < 0) {
                            needUPD = true;
                        } else needUPD = false;
                    } catch (Exception ignored) {
                    }
                    if (!needUPD) {
                        startActivity(new Intent(kart.this, Order_Info.class)
                                .putExtra("coupon", couponInput.getText().toString()));
                    } else
                        CartUtils.showToast(ToastUtils.message(kart.this, "Необходимо обновить данные.", Toast.LENGTH_LONG), kart.this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.pendingOrder) {
            finish();
        }

        if (MainActivity.pendingCategory) {
            finish();
        }
        // Newest cart entries come first because of the descending kartdata.ID. DISTINCT removes
        // duplicate join rows.
        cartItems = DatabaseHelper.findWithQuery(Book.class, "SELECT DISTINCT Book.* FROM Book, kartdata  WHERE Book.idd= kartdata.idd ORDER BY kartdata.ID DESC");

        updateTotals();
        updateTotals();
        Log.d("myLogs", "-----------------------------------");
        RecyclerView.Adapter adapter = new CartAdapter((ArrayList<Book>) cartItems, appContext, kart.this);
        LinearLayoutManager ln = new LinearLayoutManager(appContext);
        cartList.setLayoutManager(ln);
        cartList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateTotals() {
        // The amounts use two decimals in the default locale, so the decimal separator follows
        // device settings before the digits are grouped.
        summaryText.setText(new StringBuilder().append("Итого: ").append(CartUtils.groupDigits(String.format("%.2f", CartUtils.getCartTotal()))).append(" р.").toString());
        // The coupon gives a 10 percent discount
        if (couponInput.getText().toString().equals("ZDRV2018")) {
            // If percentOf(total, 10.0) gives 150 for a total of 1500, the discount shows 150.00
            // and the order sum below shows 1350.00.
            saleNoteText.setText(new StringBuilder().append("Cкидка - ").append(CartUtils.groupDigits(String.format("%.2f", CartUtils.percentOf(CartUtils.getCartTotal(), 10.0)))).append(" р.").toString());
            totalText.setText(new StringBuilder().append("Cумма заказа: ").append(CartUtils.groupDigits(String.format("%.2f", CartUtils.getCartTotal() - CartUtils.percentOf(CartUtils.getCartTotal(), 10.0)))).append(" + доставка").toString());

        } else {
            saleNoteText.setText("Cкидка - 0 р.");
            totalText.setText(new StringBuilder().append("Cумма заказа: ").append(CartUtils.groupDigits(String.format("%.2f", CartUtils.getCartTotal()))).append(" р. + Доставка").toString());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow in the action bar closes the cart and returns to the previous screen.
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
    }
}
