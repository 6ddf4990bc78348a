/*
 * Handles a failed order submission from the Order_Info screen. If the error carries a response
 * body, it parses the body as JSON and shows the first entry of its "message" array as an error
 * toast. A body that is not JSON, or that lacks that array, gets a generic "update the app"
 * message instead. No body at all gets a "check your connection" message. Each branch pairs its
 * message with the same unlock steps: re-enable the offer button, stop the spinner, re-enable the
 * home button and clear isSending so the order can be sent again.
 */
package app.shop.listeners;

import android.widget.Toast;

import app.cart.CartUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.styledtoast.ToastUtils;

import com.rennoro.shop.Order_Info;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderErrorListener implements Response.ErrorListener {
    /**
     * The screen whose widgets and isSending flag are reset when the request fails.
     */
    public final Order_Info orderInfo;
    public OrderErrorListener(Order_Info info) {
        this.orderInfo = info;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            NetworkResponse networkResponse = error.networkResponse;
            // Volley leaves networkResponse null when no HTTP response arrived, for example on a
            // timeout or with no connection, so that case gets the connectivity message.
            if (networkResponse != null && networkResponse.data != null) {
                JSONObject jsonObject;
                try {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    jsonObject = new JSONObject(new String(networkResponse.data));
                } catch (JSONException e) {
                    try {
                        orderInfo.btnOrderOffer.setEnabled(true);
                        orderInfo.rotateLoading.stop();
                        orderInfo.actionBar.setHomeButtonEnabled(true);
                        orderInfo.isSending = false;
                        CartUtils.showToast(ToastUtils.error(orderInfo, "Не удалось отправить заказ. Пожалуйста обновите приложение.", Toast.LENGTH_LONG), orderInfo);
                        return;
                    } catch (Exception ignored) {
                        // The form is unlocked before the message, so a failing message leaves it
                        // unlocked.
                        return;
                    }
                }
                try {
                    // Expects a body like {"message": ["text", ...]} and shows only element 0. A
                    // missing key, a non-array value or an empty array throws JSONException and
                    // leads to the generic message.
                    String message = jsonObject.getJSONArray("message").getString(0);
                    CartUtils.showToast(ToastUtils.error(orderInfo, message, Toast.LENGTH_LONG), orderInfo);
                    // Here the toast comes before the unlock. A non-JSON exception from the toast
                    // skips the catch below, reaches the outer catch, and is handled there with
                    // the connectivity message and the unlock.
                    orderInfo.btnOrderOffer.setEnabled(true);
                    orderInfo.rotateLoading.stop();
                    orderInfo.actionBar.setHomeButtonEnabled(true);
                    orderInfo.isSending = false;
                    return;
                } catch (JSONException e) {
                    try {
                        // If this toast throws, the unlock lines after it are skipped, the
                        // exception is swallowed, and control falls through to the unlock block at
                        // the end of the method.
                        CartUtils.showToast(ToastUtils.error(orderInfo, "Не удалось отправить заказ. Пожалуйста обновите приложение.", Toast.LENGTH_LONG), orderInfo);
                        orderInfo.btnOrderOffer.setEnabled(true);
                        orderInfo.rotateLoading.stop();
                        orderInfo.actionBar.setHomeButtonEnabled(true);
                        orderInfo.isSending = false;
                        return;
                    } catch (Exception ignored) {
                    }
                }
            } else {
                try {
                    // The same fall-through applies here: a failing toast leaves the final block
                    // to unlock the form.
                    CartUtils.showToast(ToastUtils.error(orderInfo, "Не удалось отправить заказ. Проверьте интернет подключение.", Toast.LENGTH_LONG), orderInfo);
                    orderInfo.btnOrderOffer.setEnabled(true);
                    orderInfo.rotateLoading.stop();
                    orderInfo.actionBar.setHomeButtonEnabled(true);
                    orderInfo.isSending = false;
                    return;
                } catch (Exception ignored) {
                }
            }

        } catch (Exception e) {
            try {
                // Unlike the other branches, this one calls show() on the toast directly instead
                // of going through CartUtils.showToast.
                ToastUtils.error(orderInfo, "Не удалось отправить заказ. Проверьте интернет подключение.", Toast.LENGTH_LONG).show();
                orderInfo.btnOrderOffer.setEnabled(true);
                orderInfo.rotateLoading.stop();
                orderInfo.actionBar.setHomeButtonEnabled(true);
                orderInfo.isSending = false;
                return;
            } catch (Exception ignored) {
            }
        }

        // Showing the message failed: still unlock the order form
        try {
            orderInfo.btnOrderOffer.setEnabled(true);
            orderInfo.rotateLoading.stop();
            orderInfo.actionBar.setHomeButtonEnabled(true);
        } catch (Exception ignored) {
            // A failure among these three calls returns before isSending is cleared.
            return;
        }
        try {
            orderInfo.isSending = false;
        } catch (Exception ignored) {
        }


    }
}
