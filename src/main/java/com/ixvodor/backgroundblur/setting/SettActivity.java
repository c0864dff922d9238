/*
 * Fills in the app's label and its versionName from the package manager.
 */
package com.ixvodor.backgroundblur.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.support.IdRes;
import app.support.LayoutRes;

/**
 * Shows the app's name and version, read from the package.
 */
public class SettActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_sett);
        PackageManager packageManager = getPackageManager();
        ((TextView) findViewById(IdRes.app_name_text)).setText(getApplicationInfo().loadLabel(packageManager));
        // The package looks up its own name, so this lookup should find it. If it throws, the
        // version text keeps whatever the layout set.
        try {
            ((TextView) findViewById(IdRes.version_text)).setText("Version " + packageManager.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Back closes the screen.
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
