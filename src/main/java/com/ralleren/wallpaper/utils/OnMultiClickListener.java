package com.ralleren.wallpaper.utils;

import android.view.View;

/**
 * Passes a click on to onMultiClick unless it comes within a second of the last one passed on.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 1000) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
