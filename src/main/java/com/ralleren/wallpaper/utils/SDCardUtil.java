/*
 * Holds one helper whose file names carry a millisecond timestamp, so two saves within the same
 * second still get separate files.
 */
package com.ralleren.wallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDCardUtil {

    /** Saves the bitmap as a JPEG in the app's external pictures folder and returns its path. */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing; when it already exists the call simply returns
        // false.
        dir.mkdirs();
        // The name is IMG_ followed by the date, an underscore, the time down to milliseconds, and
        // .jpg.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail at the largest file size; try-with-resources
            // closes the stream on both success and failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
