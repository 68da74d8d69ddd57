/*
 * Routes every resource lookup of its subclass activities through FontCompatUtils.getResources.
 */
package com.ralleren.wallpaper.view.main.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.ralleren.wallpaper.utils.FontCompatUtils;

/**
 * 父activity
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(FontCompatUtils.shouldChangeFontScale(newConfig)){
            // When FontCompatUtils.shouldChangeFontScale accepts the new configuration, the
            // adjusted resources are fetched once before the superclass handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        return FontCompatUtils.getResources(resources);
    }
}
