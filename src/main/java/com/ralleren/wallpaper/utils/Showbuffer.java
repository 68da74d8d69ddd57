/*
 * Shows a transparent dialog that the user cannot dismiss. It holds either a spinner or a given
 * image. Each show method returns the instance, so callers can keep it and call closedialog later.
 */
package com.ralleren.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Modal loading dialog. Each show call replaces the dialog this instance holds.
 */
public class Showbuffer {
    private Dialog dialog;

    public Showbuffer showdialog(Activity activity) {
        return show(activity, new ProgressBar(activity));
    }

    public Showbuffer showdialogload(Activity activity, int drawable) {
        ImageView image = new ImageView(activity);
        image.setImageResource(drawable);
        return show(activity, image);
    }

    private Showbuffer show(Activity activity, View view) {
        // Dismisses the previous dialog before the field is overwritten; otherwise that dialog
        // would stay up with no reference left to close it.
        closedialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The transparent window background leaves only the spinner or image visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot dismiss it, so it stays until closedialog is
        // called.
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // The check makes closedialog a no-op before any show and after the dialog is already
        // gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
