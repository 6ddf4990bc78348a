package com.rennoro.shop;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import f5.k_2;
import f5.l_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The message is only logged here. The data payload is logged only when it is non-empty.
     */
    @Override
    public void d(l_2 remoteMessage) {
        Log.d("", "From: " + remoteMessage.b.getString("from"));

        if (remoteMessage.q().size() > 0) {
            Log.d("", "Message data payload: " + remoteMessage.q());
        }

        // Builds the notification part of the message if it carries one
        if (remoteMessage.d == null && k_2.l(remoteMessage.b)) {
            remoteMessage.d = new l_2.b_2(new k_2(remoteMessage.b), null);
        }
    }
}
