/*
 * Shows a no-connection screen whose Update button restarts splashscreen with the upd extra set to
 * true.
 */
package com.rennoro.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NothaveConnect extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nothave_connect);
        ((Button) findViewById(R.id.Update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so pressing back from the splash screen does not
                // return to it.
                startActivity(new Intent(NothaveConnect.this, splashscreen.class).putExtra("upd", true));
                finish();
            }
        });
    }
}
