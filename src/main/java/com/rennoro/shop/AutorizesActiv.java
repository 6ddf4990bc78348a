/*
 * Runs phone login as two requests on one Volley queue. The send button posts the phone to
 * uriSendCode; the confirm button posts phone and code to uriConfirmCode, whose answer goes to
 * OrderHistorySyncListener. Both buttons first call checkPhone, which marks the phone field and
 * stops the request when the number is refused. Once a code is sent, the send button is disabled
 * and ConfirmCodeTimer counts down on the static sendCodeButton. Failures of either request go to
 * ResponseErrorListener.
 */
package com.rennoro.shop;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CartUtils;
import app.shop.listeners.ConfirmCodeTimer;
import app.shop.listeners.OrderHistorySyncListener;
import app.shop.listeners.ResponseErrorListener;
import app.styledtoast.ToastUtils;

/**
 * Login by phone: the server sends a code by SMS, and confirming it brings that phone's orders
 * into the history (OrderHistorySyncListener).
 */
public class AutorizesActiv extends AppCompatActivity {

    /**
     * Static so ConfirmCodeTimer can count down on it.
     */
    public static Button sendCodeButton;
    /**
     * This spinner is started before each request and stopped in the send-code success handler.
     */
    public RotateLoading loadingView;
    public TextInputLayout phoneBox;
    public TextInputEditText phoneInput;
    public EditText codeInput;
    public RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autorizes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneBox = findViewById(R.id.phoneAuthBOX);
        phoneInput = findViewById(R.id.phoneAuth);
        codeInput = findViewById(R.id.codeAuth);
        loadingView = findViewById(R.id.rotateloading);
        sendCodeButton = findViewById(R.id.sendCodeBTN);
        // One queue per activity instance, created before either click listener can fire.
        queue = Volley.newRequestQueue(this);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                loadingView.start();
                queue.add(new JsonObjectRequest(Request.Method.POST, getString(R.string.uriSendCode),
                        body("phone", phoneInput.getText().toString()), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadingView.stop();
                        // The toast shows the server's otvet field; optString gives an empty
                        // string when the field is absent, so the toast then has no text.
                        CartUtils.showToast(ToastUtils.success(AutorizesActiv.this, response.optString("otvet"), Toast.LENGTH_LONG), AutorizesActiv.this);
                        // The next code can be asked for once the countdown ends.
                        sendCodeButton.setEnabled(false);
                        // The timer runs 60000 ms in 1000 ms steps, which is sixty ticks before it
                        // finishes.
                        new ConfirmCodeTimer(AutorizesActiv.this, 60000, 1000).start();
                    }
                }, new ResponseErrorListener(AutorizesActiv.this)));
            }
        });

        findViewById(R.id.confirmBTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                loadingView.start();
                // The phone is read again at click time, so the number checkPhone just accepted is
                // the one sent.
                JSONObject request = body("phone", phoneInput.getText().toString());
                try {
                    request.put("code", codeInput.getText().toString());
                } catch (JSONException ignored) {
                }
                // OrderHistorySyncListener handles the confirm answer, so this activity keeps no
                // state about it.
                queue.add(new JsonObjectRequest(Request.Method.POST, getString(R.string.uriConfirmCode), request,
                        new OrderHistorySyncListener(AutorizesActiv.this), new ResponseErrorListener(AutorizesActiv.this)));
            }
        });
    }

    /**
     * Shows the phone error and returns false when CartUtils.isValidPhone refuses the number.
     */
    public boolean checkPhone() {
        if (CartUtils.isValidPhone(phoneInput.getText().toString())) {
            // Clearing the error on success removes a mark left by an earlier refused attempt.
            phoneBox.setError(null);
            return true;
        }
        phoneBox.setError("Ошибка!");
        CartUtils.showToast(ToastUtils.warning(this, "Ошибка! Неправильный номер телефона!", Toast.LENGTH_LONG), this);
        return false;
    }

    /**
     * Builds a one-field JSON body; the confirm handler adds the code to the object this returns.
     */
    public static JSONObject body(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
