package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.cart.CartUtils;
import app.styledtoast.ToastUtils;
import com.rennoro.shop.FullProduct;

/**
 * Листенер на позицию товара в списке состава заказа (OrderInfoAdapter).
 * Открывает экран полной карточки товара с переданным ID,
 * при отсутствии товара показывает сообщение об ошибке.
 */
public class OrderItemClickListener implements View.OnClickListener{
        public final OrderInfoAdapter adapter;
        public final int position;

        public OrderItemClickListener(OrderInfoAdapter a, int p) {
            adapter = a;
            position = p;
        }

        @Override
        public void onClick (View v){
            try {
                // The bare get makes a bad position throw before any Intent is built. Any
                // exception ends in the "товар отсутствует" toast, and a failing toast is ignored
                // too.
                adapter.items.get(position);
                adapter.context.startActivity((new Intent(adapter.context, FullProduct.class).putExtra("IDtovar", adapter.items.get(position).idd)));
            } catch (Exception ex){
                try {
                    CartUtils.showToast(ToastUtils.message(adapter.context
, "товар отсутствует.", Toast.LENGTH_LONG), adapter.context);
                } catch (Exception ignored){
                    //скрытые ошибки
                }
            }
        }
    }
