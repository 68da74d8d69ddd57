/*
 * Sets up app-wide services when the process starts: a crash handler, an identifier library, the
 * preference store `SharedUtil`, a static application context and a distribution-channel id read
 * from manifest metadata. The channel id is saved under "appStore" before any SDK starts, because
 * `initsdk` reads it back from there. The analytics, phone-number auth and device-identifier SDKs
 * start only once the "privacy" preference is true. If it is already true they start at once; if
 * not, a background thread polls the flag every second and starts them on that thread when it
 * flips.
 */
package com.ralleren.wallpaper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhihu.matisse.CrashHandler;

public class AppContext extends Application {
    /**
     * Holds the application context (not the Application object), set in `onCreate`, so
     * `getContext` returns null if called before then.
     */
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        JLibrary.InitEntry(this);
        // Runs before any `SharedUtil` read or write below, including the "privacy" checks.
        SharedUtil.init(this);
        mContext = getApplicationContext();
        // Default channel value, kept when the metadata entry is empty.
        String appStore = "1000";
        try {
            ApplicationInfo packageInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = packageInfo.metaData.get("QD_CHANNEL_ID");
            if (!TextUtils.isEmpty(value.toString())) {
                appStore = value.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must be stored before `initsdk`, which passes `SharedUtil.getString("appStore")` to the
        // analytics init as the channel.
        SharedUtil.putString("appStore", appStore);
        if (SharedUtil.getBoolean("privacy")) {
            //授权通过
            initsdk();
        } else {
            //未授权
            new Thread() {  // 新建子线程
                public void run() {  // 线程干活的方法
                    super.run();
                    // Exits once consent is given: the inner check calls `initsdk` and the next
                    // loop test then sees true, so this thread starts the SDKs at most once.
                    while (SharedUtil.getBoolean("privacy") == false) {
                        try {
                            sleep(1000);  // 等待1秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (SharedUtil.getBoolean("privacy")) {
                            //授权通过后初始化SDK
                            initsdk();
                        }
                    }
                }
            }.start();
        }
    }

    private void initsdk() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", SharedUtil.getString("appStore"), 1, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        /***
         * 优盟初始化配置
         */
        UMConfigure.setLogEnabled(true);
        // 获取 PhoneNumberAuthHelper 实例
        PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {

            @Override
            public void onTokenSuccess(String s) {
                Log.e("init", "onTokenSuccess: " + s);
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("init", "onTokenFailed: " + s);
            }
        });

        /**
         * 设置 AuthSDK 秘钥信息
         */
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier _supplier) {
                // With no supplier, or one reporting no support, a fixed marker string is stored
                // under "OAID" instead, so readers always find a value once this callback has run.
                if (_supplier == null || _supplier.isSupported() == false) {
                    SharedUtil.putString("OAID", "**");

                } else {
                    SharedUtil.putString("OAID", _supplier.getOAID());
                }
            }
        });
    }
}
