/*
 * Shows one stored order. The header row is found by the "ID" argument and its fields fill the
 * text views. Three lists, namely items, totals and status history, are loaded from local tables
 * keyed by the order's Offerid. The pay button opens a payment page built from the shown fields.
 * The repeat button merges the order's lines into the cart and then opens the cart screen. A
 * single Volley GET is also sent to the order-status address with the encoded order id and
 * messaging token, and its listeners receive this fragment. onDestroy cancels the request and
 * stops the queue. orderInfo is shared by the loaders and both click handlers, so it must be set
 * before any of them run.
 */
package com.rennoro.shop.ui.OrderFullInfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OrderInfoAdapter;
import adapters.StatusAdapter;
import adapters.TotalsAdapter;

import listeners.OrderStatusErrorListener;
import listeners.OrderStatusListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.rennoro.shop.Database.OrderHisBook;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.Database.Statusorders;
import com.rennoro.shop.Database.Totalsorders;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;
import com.rennoro.shop.kart;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.crypto.SecretCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.orm.DatabaseHelper;

public class OrderFullInfoFragment extends Fragment {

    public OrderHisBookInfo orderInfo; //Заголовок
    public List<OrderHisBook> orderItems = new ArrayList<>(); //Список позиций

    public TextView numberText;
    public TextView dateText;
    public TextView nameText;
    public TextView mailText;
    public TextView phoneText;
    public TextView addressText;
    public TextView commentText;
    public RecyclerView itemsList;
    public RecyclerView totalsList;
    public RecyclerView statusList;
    public Button payButton;
    public JsonObjectRequest request;
    public RequestQueue mRequestQueue;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.order_info_look, container, false);

        numberText = (TextView)root.findViewById(R.id.numberTXT);
        dateText = (TextView)root.findViewById(R.id.dateTXT);
        nameText = (TextView)root.findViewById(R.id.nameTXT);
        mailText = (TextView)root.findViewById(R.id.mailTXT);
        phoneText = (TextView)root.findViewById(R.id.phoneTXT);
        addressText = (TextView)root.findViewById(R.id.addressTXT);
        commentText = (TextView)root.findViewById(R.id.CommentTXT);

        itemsList = (RecyclerView)root.findViewById(R.id.recV);
        statusList = (RecyclerView)root.findViewById(R.id.recVstatus);
        // Expects a long "ID" argument (Bundle.getLong yields 0 if it is absent); if no row
        // matches, get(0) throws and the view is never built.
        orderInfo = DatabaseHelper.findWithQuery(OrderHisBookInfo.class, "SELECT * FROM Order_His_Book_Info WHERE Offerid= " + getArguments().getLong("ID")).get(0);
        numberText.setText(String.valueOf(orderInfo.Offerid));
        // H gives the hour from 0 to 23 without padding, while mm pads minutes to two digits.
        dateText.setText(DateFormat.format("EEE, dd MMM yyyy H:mm", orderInfo.date).toString());
        nameText.setText(String.valueOf(orderInfo.name));
        mailText.setText(String.valueOf(orderInfo.mail));
        phoneText.setText(String.valueOf(orderInfo.phone));
        addressText.setText(String.valueOf(orderInfo.address));
        commentText.setText(String.valueOf(orderInfo.comment));

        totalsList = (RecyclerView)root.findViewById(R.id.recVtotals);
        payButton = (Button)root.findViewById(R.id.payOrder);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Phone, name and email are URI-encoded because they may hold spaces or symbols;
                // the order number and amount are inserted as they are. ACTION_VIEW hands the link
                // to whatever app handles it, usually a browser.
                Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        getString(R.string.payPage)+"?" +
                                "order="+numberText.getText().toString() +
                                "&phone="+Uri.encode(phoneText.getText().toString()) +
                                "&name="+Uri.encode(nameText.getText().toString()) +
                                "&amount="+orderInfo.fullsumm +
                                "&email="+Uri.encode(mailText.getText().toString())));
                startActivity(payIntent);
            }
        });

        itemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        totalsList.setLayoutManager(new LinearLayoutManager(getContext()));
        statusList.setLayoutManager(new LinearLayoutManager(getContext()));
        Button repeatOrderBtn = (Button)root.findViewById(R.id.repeatOrderBTN);
        repeatOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                // Reloads the order's lines at click time instead of reusing orderItems.
                List<OrderHisBook> listOrder = DatabaseHelper.findWithQuery(OrderHisBook.class,
                        "SELECT DISTINCT * FROM Order_His_Book WHERE  " +
                                "Order_His_Book.Order_ID = " + orderInfo.Offerid + "  ORDER BY ID DESC");
                for(i=0;i<listOrder.size();i++){
                    kartdata product = null;
                    String Query = "Select * from kartdata where idd = "+listOrder.get(i).idd;
                    List<kartdata> listkartas = DatabaseHelper.findWithQuery(kartdata.class, Query);
                    Log.d("fsrgdsrg",String.valueOf(listkartas.size()));
                    int count;
                    // If the item is already in the cart, the quantities are added, e.g. a cart
                    // count of "2" plus an ordered count of 3 gives 5. Otherwise a new cart row
                    // starts at the ordered count. A cart count that is not numeric makes
                    // Integer.parseInt throw.
                    if(listkartas.size() != 0){
                        product = listkartas.get(0);
                        count = Integer.parseInt(product.getKount()) + listOrder.get(i).count;
                    }else{
                        product = new kartdata(listOrder.get(i).idd);
                        count = listOrder.get(i).count;
                    }

                    product.setKount(count);
                    product.save();
                }

                startActivity(new Intent(getContext(), kart.class));
            }
        });

        // These calls run after all three layout managers are set, and each reads
        // orderInfo.Offerid.
        loadItems();
        loadTotals();
        loadStatus();

        SecretCipher tokenEncoder = new SecretCipher();
        String jwtToken = "";
        // If encoding fails, the value stays empty and the request is still sent with an empty
        // parameter.
        try {
            jwtToken = SecretCipher.format(tokenEncoder.encode(String.valueOf(orderInfo.Offerid)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = "";
        try {
            token = SecretCipher.format(tokenEncoder.encode(MainActivity.fcmToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key is appended last and "&key=" always appears literally, so lastIndexOf below
        // never returns -1 and the substring cannot throw.
        String Url = getString(R.string.orderStatus) + "?order=" + jwtToken+"&key="+token;
        Log.d("ordertoken",jwtToken);
        // ключ в лог не выводится
        Log.d("url",Url.substring(0, Url.lastIndexOf("&key=")));
        mRequestQueue = Volley.newRequestQueue(getContext());

        request = new JsonObjectRequest(Request.Method.GET, Url, null, new OrderStatusListener(this), new OrderStatusErrorListener(this));
        // The first attempt waits 10000 ms. One retry is allowed, and with a multiplier of 1.0
        // Volley doubles the timeout, so the retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 1, 1.0F));
        mRequestQueue.add(request);


        return root;
    }

    //отмена запроса статуса заказа
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the request as canceled and drops its listeners, so no callback reaches this
        // fragment afterwards.
        request.cancel();
        // Stops the queue's dispatcher threads; the queue was created for this fragment alone.
        mRequestQueue.stop();


    }

    /**
     * Totals rows for this order are shown in ascending sortorder.
     */
    public final void loadTotals() {
        // Параметры запроса
        List<Totalsorders> listProductItems = DatabaseHelper.findWithQuery(Totalsorders.class,
                "SELECT  * FROM Totalsorders WHERE ordersid = "+ orderInfo.Offerid + " ORDER BY sortorder");
        TotalsAdapter totalsAdapter = new TotalsAdapter(listProductItems);
        totalsList.setAdapter(totalsAdapter);
    }

    /**
     * Status history rows are shown with the largest history id first.
     */
    public final void loadStatus() {
        // Параметры запроса
        List<Statusorders> listStatusItems = DatabaseHelper.findWithQuery(Statusorders.class,
                "SELECT  * FROM Statusorders WHERE ordersid = "+ orderInfo.Offerid + " ORDER BY ordersstatushistoryid DESC");
        StatusAdapter statusAdapter = new StatusAdapter(listStatusItems);
        statusList.setAdapter(statusAdapter);
     }

    /**
     * Replaces orderItems with this order's lines and builds an adapter that also receives the
     * order id and context.
     */
    public final void loadItems() {
        // Параметры запроса
        orderItems = new ArrayList<OrderHisBook>();
        orderItems = DatabaseHelper.findWithQuery(OrderHisBook.class,
                "SELECT DISTINCT * FROM Order_His_Book WHERE  " +
                        "Order_His_Book.Order_ID = "+ orderInfo.Offerid + "  ");
        Log.d("JsonArrayRequestsize", String.valueOf(orderItems.size()));
        OrderInfoAdapter itemsAdapter = new OrderInfoAdapter(orderItems, orderInfo.Offerid, getContext());
        itemsList.setAdapter(itemsAdapter);
    }

}
