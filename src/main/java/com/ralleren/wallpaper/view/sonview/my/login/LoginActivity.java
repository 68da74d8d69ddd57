/*
 * Logs a user in with phone number and SMS code, and hosts static helpers for start-up logging,
 * user-info fetching and device and network description. login validates the input and posts it
 * with device details. It then stores the returned userToken as userID and chains
 * MainActivity.getUserInfo and getusers before deciding whether to open MemberActivity. getusers
 * calls back on both success and error, so once it runs, the chain reaches finish either way. Most
 * helpers read their inputs from SharedUtil, so values such as appStore, city or OAID are sent as
 * whatever was stored earlier.
 */
package com.ralleren.wallpaper.view.sonview.my.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.entity.Loginentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;

import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 短信验证码登录
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Read only in login, at tap time.
     */
    private EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        // Both inputs are trimmed, so surrounding spaces never fail the checks below.
        String phonenumber = phone.getText().toString().trim();
        String codenumber = code.getText().toString().trim();
        // Only exactly eleven digits pass: "12345678901" is accepted, while a ten-digit string or
        // one with a leading "+" is rejected.
        if (!phonenumber.matches("\\d{11}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is checked only for being empty; its format is left to the server.
        if (codenumber.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The device string is BRAND plus MODEL plus the pseudo id, and the network label is
        // joined with the stored city, for example "WIFI" followed by the city; appStore is passed
        // in three separate positions.
        ApiRetrofit.getInstance().getApiService().login(phonenumber, codenumber,
                SharedUtil.getString("appStore"), Build.BRAND + Build.MODEL + getPesudoUniqueID(),
                getString(R.string.joinType), "Android 版本:" + Build.VERSION.RELEASE, getnetwork(this)
                        + SharedUtil.getString("city"), SharedUtil.getString("widthheight"), getPackageInfo(this).versionName,
                SharedUtil.getString("appStore"), getPesudoUniqueID(), SharedUtil.getString("appStore"), SharedUtil.getString("OAID"),
                SharedUtil.getString("android_id"), null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toasterrormsg.showmsg(LoginActivity.this, e);
            }

            @Override
            public void onNext(Loginentity loginentity) {
                // The token is stored first because getusers reads userID from SharedUtil when it
                // is called.
                if (loginentity.getCode() == 1) {
                    SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("showOnekeylook", true);
                    SharedUtil.putBoolean("updateuserinfo", true);
                    // Once getUserInfo calls back, getusers runs; when that calls back, ismember
                    // is checked, so the member check sees values stored by these requests.
                    MainActivity.getUserInfo(getString(R.string.joinType), () -> getusers(() -> {
                        // Non-members are sent on to the purchase screen; in both cases the login
                        // screen then closes.
                        if (!SharedUtil.getBoolean("ismember")) {
                            startActivity(new Intent(LoginActivity.this, MemberActivity.class));
                        }
                        finish();
                    }));
                } else {
                    // A rejected login keeps the entered phone and code for another attempt.
                    Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 启动日志，不等待结果 */
    public static void addOpenAPP(String name, Context context) {
        // Sends a start-up log built from stored values, the version name, device fields, the
        // pseudo id and the network label; the reply is ignored and errors are only printed.
        ApiRetrofit.getInstance().getApiService().addStartLog(SharedUtil.getString("userID"),
                SharedUtil.getString("appStore"), name, SharedUtil.getString("appStore"), getPackageInfo(context).versionName,
                SharedUtil.getString("ip"), Build.BRAND + Build.MODEL, getPesudoUniqueID(), "Android 版本:" + Build.VERSION.RELEASE,
                getnetwork(context), SharedUtil.getString("widthheight"), SharedUtil.getString("OAID"),
                SharedUtil.getString("android_id"), Build.BRAND, null, null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /** 获取用户数据；code为1时记下已初始化，无论结果都回调onOk */
    public static void getusers(OnClickusersListeners listeners) {
        // userID is read from SharedUtil at call time, so it must be stored before this is called.
        ApiRetrofit.getInstance().getApiService().getUserInfos(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                // Calling onOk on error too means a failed request still lets callers such as
                // login continue.
                listeners.onOk();
            }

            @Override
            public void onNext(String s) {
                // The raw reply string is parsed with Gson; the null check guards a reply that
                // maps to no object.
                Codeentity codeentity = new Gson().fromJson(s, Codeentity.class);
                if (codeentity != null && codeentity.getCode() == 1) {
                    // Only a code of 1 sets firstinitialization; other codes leave the stored flag
                    // as it was.
                    SharedUtil.putBoolean("firstinitialization", true);
                }
                listeners.onOk();
            }
        });
    }

    /**
     * Single-method callback for getusers; onOk carries no result, so callers must read any
     * outcome from SharedUtil.
     */
    public interface OnClickusersListeners {
        void onOk();
    }

    /** 由Build字段生成的设备标识 */
    public static String getPesudoUniqueID() {
        // Concatenates "35" with the last digit of each of six Build field lengths, giving eight
        // characters; for example, a BOARD of 5 characters adds "5" and a BRAND of 12 adds "2".
        String shortId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // The two int hashes are widened into the UUID's high and low 64 bits, so the same Build
        // fields always give the same id string.
        return new UUID(shortId.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getnetwork(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the check handles
        // along with a network that is not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connected type other than Wi-Fi, not only cellular, gets the mobile label.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "移动网络";
    }

    /**
     * Looks up this app's own package with no extra flags; if the lookup throws
     * NameNotFoundException, the trace is printed and null is returned.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
