/*
 * Runs a countdown on the static send-code button of AutorizesActiv. Each tick animates the
 * remaining whole seconds onto the button, and finishing re-enables the button and restores its
 * request-code text.
 */
package app.shop.listeners;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import app.cart.CartUtils;

import com.rennoro.shop.AutorizesActiv;

/**
 * Counts down on the code request button and enables it again when finished.
 */
public class ConfirmCodeTimer extends CountDownTimer{


    public ConfirmCodeTimer(AutorizesActiv activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        AutorizesActiv.sendCodeButton.setEnabled(true);
        CartUtils.animateButtonText(AutorizesActiv.sendCodeButton,"Запросить код");
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,900 ms left shows as 4 seconds, and the last tick can
        // read 0 before onFinish runs.
        CartUtils.animateButtonText(AutorizesActiv.sendCodeButton,millisUntilFinished / 1000 + " cек.");
    }
}
