/*
 * Turns a request failure into one short toast with its own text for four cases: timeouts, failed
 * connections or host lookups, Retrofit HTTP status errors, and everything else.
 */
package com.ralleren.wallpaper.utils;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class Toasterrormsg {

    public static void showmsg(Context context, Throwable throwable) {
        String msg;
        if (throwable instanceof SocketTimeoutException) {
            msg = "网络请求超时，请稍后重试";
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
        } else if (throwable instanceof HttpException) {
            msg = "服务器异常，请稍后重试";
        } else {
            msg = "请求失败，请稍后重试";
        }
        // Uses the passed context directly, so it must still be usable when the failure arrives.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
