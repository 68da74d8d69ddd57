/*
 * Requests the latest version for the channel named by the joinType string resource. The request
 * runs on the io scheduler and the result is handled on the main thread, where the dialog can be
 * built. A failure is only logged, and a response without code 1 or info is ignored. Otherwise
 * isNewer compares the versions, and the update dialog opens downloadUrl through ACTION_VIEW.
 */
package com.ralleren.wallpaper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Versionentity;
import com.ralleren.wallpaper.view.sonview.my.login.LoginActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the backend for the latest version and offers the download when it is newer than this one.
 */
public class VersionUtil {

    public void getversions(Activity activity) {
        ApiRetrofit.getInstance().getApiService().getversion(activity.getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Versionentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("print", "VersionUtil>>>>------------->" + throwable);
                    }

                    @Override
                    public void onNext(Versionentity response) {
                        if (response.getCode() != 1 || response.getInfo() == null) return;
                        Versionentity.InfoBean info = response.getInfo();
                        // Compares against the installed versionName; an equal or older remote
                        // version shows nothing.
                        if (!isNewer(info.getVersionNumber(), LoginActivity.getPackageInfo(activity).versionName)) return;
                        new AlertDialog.Builder(activity).setTitle("发现新版本 V" + info.getVersionNumber())
                                .setMessage(info.getUpdateContent())
                                .setPositiveButton("立即更新", (d, w) -> activity.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl()))))
                                .setNegativeButton("以后再说", null).show();
                    }
                });
    }

    /** Compares dotted version numbers part by part, e.g. 1.0.10 is newer than 1.0.9. */
    private static boolean isNewer(String remote, String local) {
        // split takes a regex, so the dot must be escaped; an unescaped dot matches every
        // character and yields no parts.
        String[] r = remote.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            // Missing parts count as 0, so 1.0 equals 1.0.0. Example: remote 1.2 against local
            // 1.10 compares 2 with 10, so the remote is not newer.
            int a = i < r.length ? number(r[i]) : 0, b = i < l.length ? number(l[i]) : 0;
            if (a != b) return a > b;
        }
        // Reached only when every part is equal, so identical versions are not newer.
        return false;
    }

    private static int number(String part) {
        // Strips non-digits, so a part like 3-beta reads as 3 and a part with no digits reads as
        // 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
