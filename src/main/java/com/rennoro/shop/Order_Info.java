/*
 * An Android checkout screen that collects the buyer's contact details, checks the phone number
 * and posts the cart as an order in JSON to the URL in the uriorder string resource. onCreate
 * fills the form from stored User record 1, shows the cart total and any coupon discount, and asks
 * Firebase for a push token that is later sent with the order. A button click saves the form back
 * to that record, validates the phone, then calls CreateOrder, which reads the cart and Book
 * tables, builds the payload and queues one Volley POST. The isSending flag is shared by the click
 * handler, the token callback, CreateOrder's error path and back handling, so the user can neither
 * resend nor leave while a request is in flight. Replies go to OrderSubmitListener and
 * OrderErrorListener, which receive this activity.
 */
package com.rennoro.shop;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.KeyboardUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.cart.CartUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.victor.loading.rotate.RotateLoading;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.User;
import com.rennoro.shop.Database.kartdata;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.orm.SugarRecord;

import app.shop.listeners.OrderErrorListener;
import app.shop.listeners.OrderSubmitListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.styledtoast.ToastUtils;

import com.google.firebase.iid.InstanceIdResult;

public class Order_Info extends AppCompatActivity {

    public TextInputEditText fullname;
    public TextInputEditText phone;
    public TextInputEditText mail;
    public TextInputEditText adress;
    public TextInputEditText komment;
    public RotateLoading rotateLoading;
    public TextView summTXT;
    public ActionBar actionBar;
    public CheckBox checkBox;
    /**
     * True from the moment a valid order starts sending. onBackPressed reads it to block leaving,
     * and the push-token callback reads it so it does not re-enable the button mid-send.
     */
    public boolean isSending;
    public TextView summText;
    public Button btnOrderOffer;
    public List<kartdata> cartItems;
    public TextInputLayout phoneBox;
    public TextView saleNote;

    /**
     * Stays null until the Firebase callback succeeds, and is read only when the payload is built
     * in CreateOrder.
     */
    public String pushToken;
    /**
     * Static and set from the package versionName in onCreate; CreateOrder sends it as "version".
     * It stays null if the package lookup fails.
     */
    public static String appVersion;
    /**
     * Created lazily on the first send and reused for later ones; onDestroy stops it.
     */
    public RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__info);
        fullname = (TextInputEditText) findViewById(R.id.fullname);
        phone = (TextInputEditText) findViewById(R.id.phone);
        mail = (TextInputEditText) findViewById(R.id.mail);
        adress = (TextInputEditText) findViewById(R.id.adress);
        komment = (TextInputEditText) findViewById(R.id.komment);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        summText = (TextView) findViewById(R.id.summText);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        btnOrderOffer = (Button) findViewById(R.id.BtnOrderOffer);
        phoneBox = findViewById(R.id.phoneBOX);
        saleNote = findViewById(R.id.saleNote);
        summTXT = findViewById(R.id.summTXT);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        isSending = false;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName ;
            Log.d("VersionName",appVersion);

        }catch(PackageManager.NameNotFoundException e){
        }

        // If record 1 does not exist, book is null, the first setText throws, the catch swallows
        // it, and the form simply starts empty.
        try {
            User book = SugarRecord.findById(User.class, 1);
            fullname.setText(book.fullname);
            phone.setText(book.phone);
            mail.setText(book.mail);
            adress.setText(book.adress);
        }catch (Exception ex){
        }

        // Puts the screen in its idle state: spinner stopped, home button usable, nothing sending.
        rotateLoading.stop();
        actionBar.setHomeButtonEnabled(true);
        isSending = false;

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the phone error shown by a failed validation as soon as the user edits
                // the number.
                phoneBox.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnOrderOffer.setEnabled(true);
        btnOrderOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.logEvent("Попытка_отправки_заказа", Order_Info.this);
                try {
                    // The form is saved before validation, so even a rejected number is stored and
                    // prefilled next time. When record 1 is missing, the update throws and the
                    // catch saves a new User instead.
                    User user = SugarRecord.findById(User.class, 1);
                    user.updateall(fullname.getText().toString(),phone.getText().toString(),mail.getText().toString(),adress.getText().toString());
                    user.save();
                }catch (Exception e){
                    User user = new User(fullname.getText().toString(),phone.getText().toString(),mail.getText().toString(),adress.getText().toString());
                    user.save();
                }
                // Validation runs in tiers. An empty field is rejected here, which also ensures
                // substring(0, 1) below always has a first character.
                if (phone.getText().length() ==0) {
                    try {
                        CartUtils.showToast(ToastUtils.warning(Order_Info.this, "Ошибка! Введите номер телефона!", Toast.LENGTH_LONG), Order_Info.this);
                    } catch (Exception ex) {
                    }
                    phoneBox.setError("Ошибка!");
                    Log.d("sgsdghdsh", fullname.getText().toString() + "Я внутри");
                } else if ((!phone.getText().toString().substring(0, 1).equals("8") && !phone.getText().toString().substring(0, 1).equals("7")) || phone.getText().toString().length() >= 11) {
                    Log.d("sdfggtsgsw", String.valueOf(phone.getText().toString().length()));


                    // A number in + form needs at least 12 characters; for example, +7916123456
                    // (11 characters) is rejected here, while +79161234567 (12 characters) passes.
                    if (phone.getText().toString().substring(0, 1).equals("+") && phone.getText().toString().length() < 12) {
                        try {
                            CartUtils.showToast(ToastUtils.warning(Order_Info.this, "Ошибка! Неправильный номер телефона!", Toast.LENGTH_LONG), Order_Info.this);
                        } catch (Exception ex) {
                        }
                        phoneBox.setError("Ошибка!");
                    } else if (phone.getText().toString().substring(0, 1) == "8" && phone.getText().toString().substring(0, 1) == "7" && phone.getText().toString().substring(0, 1) == "+" || phone.getText().toString().length() >= 10) {
                        // Once sending starts, the spinner runs, the home button and order button
                        // are disabled and isSending is set, so back presses and the token
                        // callback leave the button off until the send ends.
                        rotateLoading.start();
                        actionBar.setHomeButtonEnabled(false);
                        isSending = true;
                        btnOrderOffer.setEnabled(false);

                        try {
                            KeyboardUtils.logEvent("Поля_верны", Order_Info.this);

                        }catch (Exception ex){
                        }

                        CreateOrder();

                    } else {
                        try {
                            CartUtils.showToast(ToastUtils.warning(Order_Info.this, "Ошибка! Неправильный номер телефона!", Toast.LENGTH_LONG), Order_Info.this);
                        } catch (Exception ex) {
                        }
                        phoneBox.setError("Ошибка!");
                        Log.d("sgsdghdsh", fullname.getText().toString() + "Я внутри");

                    }
                } else {
                    try {
                        CartUtils.showToast(ToastUtils.warning(Order_Info.this, "Ошибка! Неправильный номер телефона!", Toast.LENGTH_LONG), Order_Info.this);
                    } catch (Exception ex) {
                    }
                    Log.d("sgsdghdsh", fullname.getText().toString() + "Я внутри");
                    phoneBox.setError("Ошибка!");
                }

            }
        });


        //получение пуш токена
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }

                        // The button is turned on only when no send is running. Tokens that arrive
                        // after a send has started are still stored, but only requests built after
                        // that point include them.
                        pushToken = task.getResult().getToken();
                        // The button is enabled again once the push token arrives, unless an order
                        // is being sent. It is also enabled at start, so ordering does not wait for
                        // the token.
                        btnOrderOffer.setEnabled(!isSending);

                    }
                });
        // The total is formatted to two decimals with String.format, which uses the device
        // locale's decimal separator, then passed through CartUtils.groupDigits.
        summText.setText("Итого: "+CartUtils.groupDigits(String.format("%.2f", CartUtils.getCartTotal()))+" р.");

        // The launching intent must supply a "coupon" extra; a null value throws here. Only this
        // one coupon code gets a discount, equal to CartUtils.percentOf of the cart total at 10.0,
        // and that amount is taken off the displayed order sum.
        if (getIntent().getStringExtra("coupon").equals("ZDRV2018")) {
            saleNote.setText("Cкидка - "+CartUtils.groupDigits(String.format("%.2f",CartUtils.percentOf(CartUtils.getCartTotal(), 10.0)))+" р.");
            summTXT.setText("Cумма заказа: " + CartUtils.groupDigits(String.format("%.2f",CartUtils.getCartTotal()-CartUtils.percentOf(CartUtils.getCartTotal(), 10.0))) + " + доставка");
        }else{
            saleNote.setText("Cкидка - 0 р.");
            summTXT.setText("Cумма заказа: " + CartUtils.groupDigits(String.format("%.2f",CartUtils.getCartTotal())) + " р. + Доставка");
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes directly. The home button is disabled during a send, and back presses
                // are handled separately in onBackPressed.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // While an order is sending, back shows a warning and stays on the screen, so the
        // request's listeners still have a live activity.
        if ((isSending)) {
            ToastUtils.warning(Order_Info.this, "Идёт отправка заказа...", Toast.LENGTH_LONG).show();

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue only if CreateOrder ever created one.
        if (queue != null) queue.stop();
    }

    private void CreateOrder() {

        //---------- инициализация запроса
        if (queue == null) queue = Volley.newRequestQueue(this);
        // формирование json для отправки
        JSONObject jLead = new JSONObject();

        try {
            // Cart rows are read newest-ID first, so offerList is built in that order.
            cartItems = SugarRecord.findWithQuery(kartdata.class,
                    "SELECT * FROM kartdata ORDER BY ID DESC");
            jLead.put("address", adress.getText().toString());
            jLead.put("adminEmail", "order@shop.example");
            jLead.put("email", mail.getText().toString());
            jLead.put("os", "android");
            jLead.put("comment", komment.getText().toString());
            jLead.put("delivery", "По согласованию с менеджером при звонке для подтверждения заказа");
            jLead.put("isSubscribeMailDelivery", String.valueOf(checkBox.isChecked()));
            jLead.put("coupon", getIntent().getStringExtra("coupon"));
            // The discount sent uses the same coupon rule and percentOf call as the amount shown
            // in onCreate, so the server gets the value the user saw, or 0.0 without that coupon.
            jLead.put("skidka", getIntent().getStringExtra("coupon").equals("ZDRV2018") ? CartUtils.percentOf(CartUtils.getCartTotal(), 10.0) : 0.0);
            jLead.put("name", fullname.getText().toString());
            jLead.put("nearestMetro", "");

            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < cartItems.size(); i++) {

                int idd = cartItems.get(i).getidd();

                // Each cart row is matched to its product by idd. Rows with no matching Book are
                // skipped, so offerList can be shorter than the cart or empty.
                List<Book> books = SugarRecord.findWithQuery(Book.class,
                        "SELECT DISTINCT * FROM Book WHERE Book.idd = " + idd);
                if (books.size() != 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("available", books.get(0).getAvailable());
                    // The install time is written to the top-level order, not to the item, and is
                    // rewritten with the same value for each matched product. It is present only
                    // if at least one product matched and the lookup succeeded.
                    try {
                        PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                       long firstInstalltime = pInfo.firstInstallTime;
                        DateFormat df = new DateFormat();
                        String firstInstalltimeFormated = df.format("yyyy-MM-dd HH:mm:ss", new Date(firstInstalltime)).toString();

                        jLead.put("dateinstall", firstInstalltimeFormated);

                    }catch(Exception e){
                    }
                    obj.put("cartPrice", books.get(0).getPrice());
                    obj.put("categoryId", books.get(0).getCategoryId());
                    // The stored count is a string and is parsed to an int here.
                    obj.put("count", Integer.parseInt(cartItems.get(i).getKount()));
                    obj.put("currencyId", "RUR");
                    obj.put("delivery", false);
                    obj.put("description", "");
                    obj.put("id", 0);
                    obj.put("minQuantity", 0);
                    obj.put("name", books.get(0).getName());
                    obj.put("offerId", books.get(0).getIDd());
                    obj.put("oldprice", books.get(0).getOldCENA());
                    obj.put("parameters", "");
                    JSONObject ps = new JSONObject();
                    ps.put("selectedAdditionals", "");
                    ps.put("selectedOptionsMap", "");
                    obj.put("params", ps);
                    try {
                        // Only the first space-separated token of the image field is sent. Any
                        // exception, such as a null image, falls back to an empty URL.
                        obj.put("pictureUrl", books.get(0).getImage().split(" ")[0]);
                    } catch (Exception ex) {
                        obj.put("pictureUrl", "");
                    }
                    obj.put("price", books.get(0).getPrice());
                    obj.put("salesNotes", books.get(0).getSales_notes());
                    Log.d("segsdhg", String.valueOf(books.get(0).getIDd()));
                    obj.put("url", books.get(0).getUrl());
                    list.add(obj);


                }

            }

            // The collected item objects become a JSONArray in the same newest-first order.
            jLead.put("offerList", new JSONArray(list));
            jLead.put("orderNumber", "0");
            jLead.put("phone", phone.getText().toString());
            jLead.put("shopName", "Образцово");
            jLead.put("shopPhone", "8-800-000-00-00");
            // With org.json, putting a null value removes the key, so an order sent before the
            // push token arrives has no "token" field.
            jLead.put("token", pushToken);
            jLead.put("version", appVersion);

        } catch (JSONException ex) {
            try {
                CartUtils.showToast(ToastUtils.error(Order_Info.this, "Непредвиденная ошибка."), Order_Info.this);
            }catch (Exception ex2){
            }

            btnOrderOffer.setEnabled(true);
            rotateLoading.stop();
            actionBar.setHomeButtonEnabled(true);
            isSending = false;
            return;
        }


        String url = getResources().getString(R.string.uriorder);
        Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jLead, new OrderSubmitListener(this), new OrderErrorListener(this));
        // The request has a 10-second timeout, and a retry count of -1 leaves Volley no retries,
        // so the first timeout goes straight to OrderErrorListener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // добавление экземпляра запроса в очередь
        queue.add(jsObjRequest);

    }

}
