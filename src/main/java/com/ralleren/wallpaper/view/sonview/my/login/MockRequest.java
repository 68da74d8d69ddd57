/*
 * Trades a one-key-login token for a phone number: it sends the token to the quickLogins API, with
 * device, channel, network, screen and ID values taken from Build and shared preferences, and then
 * waits on the calling thread for the reply.
 */
package com.ralleren.wallpaper.view.sonview.my.login;

import android.content.Context;
import android.os.Build;

import com.ralleren.wallpaper.AppContext;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.utils.SharedUtil;

/** 用一键登录token向服务端换取号码（在后台线程同步调用） */
public class MockRequest {

    public static String getPhoneNumber(String token) {
        Context context = AppContext.getContext();
        try {
            // toBlocking().first() waits for the first emitted value. An error, or a stream that
            // completes without a value, throws and ends in the catch.
            return ApiRetrofit.getInstance().getApiService().quickLogins(token,
                    SharedUtil.getString("appStore"), Build.BRAND + Build.MODEL + LoginActivity.getPesudoUniqueID(),
                    context.getString(R.string.joinType), "Android 版本:" + Build.VERSION.RELEASE, LoginActivity.getnetwork(context)
                            + SharedUtil.getString("city"), SharedUtil.getString("widthheight"), LoginActivity.getPackageInfo(context).versionName,
                    SharedUtil.getString("appStore"), LoginActivity.getPesudoUniqueID(), SharedUtil.getString("appStore"), SharedUtil.getString("OAID"),
                    SharedUtil.getString("android_id"), "phone")
                    .toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
            // The caller gets null whenever no number came back, whatever the cause.
            return null;
        }
    }
}
