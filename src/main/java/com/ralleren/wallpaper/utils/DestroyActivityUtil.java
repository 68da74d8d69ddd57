/*
 * Keeps activities in a static map keyed by name; adding a second activity under an existing name
 * replaces the first.
 */
package com.ralleren.wallpaper.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class DestroyActivityUtil {
    private static Map<String, Activity> destoryMap = new HashMap<>();

    public static void addDestoryActivityToMap(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }
}
