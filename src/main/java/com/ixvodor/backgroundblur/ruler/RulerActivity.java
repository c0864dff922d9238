/*
 * Hosts the ruler view and a back button that closes the screen.
 */
package com.ixvodor.backgroundblur.ruler;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.support.IdRes;
import app.support.LayoutRes;

/**
 * A ruler along the screen in centimetres and millimetres.
 */
public class RulerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ruler);
        // Back closes the screen.
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
