package com.ralleren.wallpaper.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the layouts at their sizes whatever the system font size: fontScale is reset to 1.
 */
public class FontCompatUtils {

    public static boolean shouldChangeFontScale(Configuration configuration) {
        return configuration.fontScale != 1;
    }

    public static Resources getResources(Resources resources) {
        if (shouldChangeFontScale(resources.getConfiguration())) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
