package com.ralleren.wallpaper.utils;

import android.content.Context;

import com.ralleren.wallpaper.view.sonview.my.login.LoginActivity;

public class Versionname {

    /** The installed version with the channel, e.g. "V1.0(1000)". */
    public static String getviersion(String appStore, Context context) {
        return "V" + LoginActivity.getPackageInfo(context).versionName + "(" + appStore + ")";
    }
}
