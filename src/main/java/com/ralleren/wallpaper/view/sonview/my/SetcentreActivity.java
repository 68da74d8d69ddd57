/*
 * Offers two ways out of the account. Logout clears the locally stored user fields and closes at
 * once. Cancellation first asks for confirmation, calls dingweiCancellation with the stored
 * userID, and clears the same fields only when the server replies with code 1. clearuser is the
 * shared step, so both paths leave the same local state behind. A failed cancellation leaves local
 * data untouched and shows either the error or the server's message.
 */
package com.ralleren.wallpaper.view.sonview.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Toasterrormsg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置中心: log out and cancel the account.
 */
public class SetcentreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcentre);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Closing the screen this way changes no stored data.
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());
        //退出登录
        findViewById(R.id.logout).setOnClickListener(view -> {
            // Logout makes no server call; it only wipes local data before closing.
            clearuser();
            // finish runs after clearuser, so the previous screen sees the cleared values when it
            // resumes.
            finish();
        });
        //注销账号
        findViewById(R.id.cancellation).setOnClickListener(view -> new AlertDialog.Builder(SetcentreActivity.this)
                .setMessage("注销后账号信息将被清除，确定注销账号吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> cancellation())
                .show());
    }

    /**
     * Resets userID, username, headimgurl and phonenumber to null and ismember to false; other
     * stored keys such as appStore or OAID are left as they are.
     */
    private void clearuser() {
        SharedUtil.putString("userID", null);
        SharedUtil.putString("username", null);
        SharedUtil.putString("headimgurl", null);
        SharedUtil.putString("phonenumber", null);
        SharedUtil.putBoolean("ismember", false);
    }

    /**
     * Reached only from the dialog's confirm button; userID is read before any local data is
     * cleared.
     */
    private void cancellation() {
        ApiRetrofit.getInstance().getApiService().dingweiCancellation(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasterrormsg.showmsg(SetcentreActivity.this, e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Local data is cleared only after the server accepts, so a rejected
                        // request keeps the user logged in.
                        if (codeentity.getCode() == 1) {
                            clearuser();
                            finish();
                        } else {
                            // The dialog is already dismissed, so the server's message is shown as
                            // a toast.
                            Toast.makeText(SetcentreActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
