/*
 * Runs at launch and first makes the status bar transparent. If the privacy flag is stored it
 * proceeds at once; otherwise it shows a consent dialog that cannot be dismissed. Agreeing stores
 * the flag and proceeds, and refusing finishes the activity. Proceeding records the screen size,
 * ANDROID_ID and the first non-loopback IPv4 address, opens SplashActivity on the very first pass
 * and MainActivity afterwards, and finishes. Two static helpers report whether an HTTP proxy is
 * set or the active network is a VPN.
 */
package com.ralleren.wallpaper.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 启动页：首次启动先征得隐私同意
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Window window = getWindow();
        // From Lollipop on, the layout is drawn under a transparent status bar; older versions can
        // only use the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // privacy stays false until the user agrees, so the dialog comes back on every launch
        // until then.
        if (SharedUtil.getBoolean("privacy")) {
            goon();
        } else {
            // Made uncancelable so back presses or outside taps cannot skip the choice; only the
            // two buttons close it.
            new AlertDialog.Builder(this)
                    .setTitle("隐私政策和用户协议")
                    .setMessage("欢迎使用" + getString(R.string.app_name) + "！请您仔细阅读《隐私政策》和《用户协议》，同意后开始使用我们的服务。\n《隐私政策》："
                            + getString(R.string.privacyPolicy) + "\n《用户协议》：" + getString(R.string.userPolicy))
                    .setCancelable(false)
                    .setPositiveButton("同意", (dialog, which) -> {
                        // Stored before goon runs, so a later launch skips the dialog even if this
                        // one is interrupted.
                        SharedUtil.putBoolean("privacy", true);
                        goon();
                    })
                    .setNegativeButton("不同意", (dialog, which) -> finish())
                    .show();
        }
    }

    private void goon() {
        SharedUtil.putBoolean("updateapk", true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stored as width*height in pixels, e.g. 1080*2340.
        SharedUtil.putString("widthheight", dm.widthPixels + "*" + dm.heightPixels);
        SharedUtil.putString("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        getip();
        // guideshown is set before SplashActivity starts, so the guide shows once even if the user
        // leaves it early.
        if (!SharedUtil.getBoolean("guideshown")) {
            SharedUtil.putBoolean("guideshown", true);
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing keeps the welcome screen out of the back stack.
        finish();
    }

    /** 保存本机IPv4地址到 "ip" */
    public static void getip() {
        try {
            // Stops at the first match, so with several interfaces the result follows enumeration
            // order; without any match the stored ip is left unchanged.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        SharedUtil.putString("ip", address.getHostAddress());
                        return;
                    }
                }
            }
        } catch (SocketException e) {
            // A lookup failure also leaves the stored ip as it was.
            e.printStackTrace();
        }
    }

    /** 是否设置了HTTP代理 */
    public static boolean isWifiProxy(Context context) {
        // Reads JVM system properties rather than the connection settings.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both the host and the port must be non-empty for the result to be true.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /** 当前网络是否走VPN */
    public static boolean checkVPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // With no active network the capabilities come back null, which reads as false.
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
