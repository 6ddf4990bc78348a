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

import network.RequestQueue;
import network.TimeoutRetryPolicy;

import com.rennoro.shop.Database.OrderHisBook;
import com.rennoro.shop.Database.OrderHisBookInfo;
import com.rennoro.shop.Database.Statusorders;
import com.rennoro.shop.Database.Totalsorders;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.MainActivity;
import com.rennoro.shop.R;
import com.rennoro.shop.kart;

import requests.ApiRequest;
import requests.Volleys;

import security.TokenEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import orm.DatabaseHelper;

/**
 * Shows one stored order: its header fields, items, totals and status history. It also holds the
 * pay and repeat-order buttons and asks the server for the current status.
 */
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
    public ApiRequest request;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.order_info_look, container, false);
        g();

        numberText = (TextView)root.findViewById(R.id.numberTXT);
        dateText = (TextView)root.findViewById(R.id.dateTXT);
        nameText = (TextView)root.findViewById(R.id.nameTXT);
        mailText = (TextView)root.findViewById(R.id.mailTXT);
        phoneText = (TextView)root.findViewById(R.id.phoneTXT);
        addressText = (TextView)root.findViewById(R.id.addressTXT);
        commentText = (TextView)root.findViewById(R.id.CommentTXT);

        itemsList = (RecyclerView)root.findViewById(R.id.recV);
        statusList = (RecyclerView)root.findViewById(R.id.recVstatus);
        // Only the first matching row is used. If no row has this Offerid, get(0) throws and the
        // view is never returned.
        orderInfo = (OrderHisBookInfo) DatabaseHelper.findWithQuery(OrderHisBookInfo.class, "SELECT * FROM Order_His_Book_Info WHERE Offerid= " + g_4.getLong("ID")).get(0);
        numberText.setText(String.valueOf(orderInfo.Offerid));
        // H is the hour in 24-hour form without padding, so nine o'clock shows as 9:07.
        dateText.setText(DateFormat.format("EEE, dd MMM yyyy H:mm", orderInfo.date).toString());
        // String.valueOf on a null field shows the literal text "null".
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

                // Order, phone, name and email are taken from the text views filled above, so they
                // match what the user sees. The amount comes from fullsumm.
                Intent iii = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        t(R.string.payPage)+"?" +
                                "order="+numberText.getText().toString() +
                                "&phone="+phoneText.getText().toString() +
                                "&name="+nameText.getText().toString() +
                                "&amount="+orderInfo.fullsumm +
                                "&email="+mailText.getText().toString()));
                startActivity(iii);
            }
        });

        itemsList.setLayoutManager(new LinearLayoutManager(g()));
        totalsList.setLayoutManager(new LinearLayoutManager(g()));
        statusList.setLayoutManager(new LinearLayoutManager(g()));
        Button repeatOrderBtn = (Button)root.findViewById(R.id.repeatOrderBTN);
        repeatOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                List<OrderHisBook> listOrder = (List<OrderHisBook>) DatabaseHelper.findWithQuery(OrderHisBook.class,
                        "SELECT DISTINCT * FROM Order_His_Book WHERE  " +
                                "Order_His_Book.Order_ID = " + orderInfo.Offerid + "  ORDER BY ID DESC");
                // Each item of this order is added to the cart. An existing cart row with the same
                // idd gets the counts summed, for example 2 in the cart plus 3 ordered gives 5.
                // Otherwise a new row is created with the ordered count.
                for(i=0;i<listOrder.size();i++){
                    kartdata product = null;
                    String Query = "Select * from kartdata where idd = "+listOrder.get(i).idd;
                    List<kartdata> listkartas = (List<kartdata>) DatabaseHelper.findWithQuery(kartdata.class, Query);
                    Log.d("fsrgdsrg",String.valueOf(listkartas.size()));
                    int count;
                    if(listkartas.size() != 0){
                        product = listkartas.get(0);
                        // The cart quantity is stored as a string, so a non-numeric value makes
                        // parseInt throw here.
                        count = Integer.parseInt(product.getKount()) + listOrder.get(i).count;
                    }else{
                        product = new kartdata(listOrder.get(i).idd);
                        count = listOrder.get(i).count;
                    }

                    product.setKount(count);
                    product.save();
                }

                // The cart opens only after every row has been saved.
                startActivity(new Intent(g(), kart.class));
            }
        });

        // These loaders need orderInfo, so they must run after it has been loaded above.
        loadItems();
        loadTotals();
        loadStatus();

        TokenEncoder tokenEncoder = new TokenEncoder();
        // If encoding fails, the value stays empty and the request is still sent with an empty
        // parameter.
        String jwtToken = "";
        try {
            jwtToken = TokenEncoder.format(tokenEncoder.encode(String.valueOf(orderInfo.Offerid)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = "";
        try {
            token = TokenEncoder.format(tokenEncoder.encode(MainActivity.fcmToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Url = "https://shop.example/app_order_status.php" + "?order=" + jwtToken+"&key="+token;
        Log.d("ordertoken",jwtToken);
        // ключ в лог не выводится
        Log.d("url",Url.substring(0, Url.lastIndexOf("&key=")));
        RequestQueue mRequestQueue = Volleys.newRequestQueue(g());

        request = new ApiRequest(0, Url, null, new OrderStatusListener(this), new OrderStatusErrorListener(this));
        // The first argument is 10 s converted to milliseconds, which is 10000.
        request.retryPolicy = new TimeoutRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 1, 1.0F);
        mRequestQueue.add(request);


        return root;
    }

    //отмена запроса статуса заказа
    @Override
    public void G() {
        // This requires request to have been created in onCreateView; otherwise it is null here.
        D = true;
        // Read once into a local, so both locked blocks act on the same request.
        ApiRequest request = this.request;
        // Marks the request as canceled and drops both listeners under their locks, so no callback
        // reaches this fragment afterwards.
        synchronized (request.lock) {
            request.canceled = true;
            request.errorListener = null;
        }
        synchronized (request.listenerLock) {
            request.listener = null;
        }


    }

    public final void loadTotals() {
        // Параметры запроса
        List<Totalsorders> listProductItems = (List<Totalsorders>) DatabaseHelper.findWithQuery(Totalsorders.class,
                "SELECT  * FROM Totalsorders WHERE ordersid = "+ orderInfo.Offerid + " ORDER BY sortorder");
        TotalsAdapter totalsAdapter = new TotalsAdapter(listProductItems);
        totalsList.setAdapter(totalsAdapter);
    }

    public final void loadStatus() {
        // Параметры запроса
        List<Statusorders> listStatusItems = (List<Statusorders>) DatabaseHelper.findWithQuery(Statusorders.class,
                "SELECT  * FROM Statusorders WHERE ordersid = "+ orderInfo.Offerid + " ORDER BY ordersstatushistoryid DESC");
        StatusAdapter statusAdapter = new StatusAdapter(listStatusItems);
        statusList.setAdapter(statusAdapter);
     }

    public final void loadItems() {
        // Параметры запроса
        orderItems = new ArrayList<OrderHisBook>();
        // No ORDER BY is given, so items appear in whatever order the database returns them.
        orderItems = (List<OrderHisBook>) DatabaseHelper.findWithQuery(OrderHisBook.class,
                "SELECT DISTINCT * FROM Order_His_Book WHERE  " +
                        "Order_His_Book.Order_ID = "+ orderInfo.Offerid + "  ");
        Log.d("JsonArrayRequestsize", String.valueOf(orderItems.size()));
        OrderInfoAdapter itemsAdapter = new OrderInfoAdapter(orderItems, orderInfo.Offerid, g());
        itemsList.setAdapter(itemsAdapter);
    }

}
