/*
 * Shows a customer-service id fetched from the backend and lets the user copy whatever that text
 * view currently holds to the clipboard. onCreate styles the status bar, wires the close and copy
 * buttons, then calls getCode with the joinType string resource. The reply is handled on the main
 * thread and fills kefuwx. The copy button reads the view's text rather than the response, so a
 * tap before the reply arrives copies the layout's initial text.
 */
package com.ralleren.wallpaper.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Contactentity;
import com.ralleren.wallpaper.utils.Toasterrormsg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系我们: shows the customer-service WeChat id and copies it.
 */
public class ContactmeActivity extends AppCompatActivity {
    /**
     * Written by the getCode reply and read back by the copy button; this view is the only place
     * the id is kept.
     */
    private TextView kefuwx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        Window window = getWindow();
        // From Lollipop on, the layout is drawn under a transparent status bar; older versions
        // lack setStatusBarColor and get the translucent flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());
        kefuwx = findViewById(R.id.kefuwx);
        // The clip is built from the current view text at tap time, so it always matches what is
        // on screen.
        findViewById(R.id.copy).setOnClickListener(view -> {
            String wx = kefuwx.getText().toString();
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("kefuWx", wx));
            Toast.makeText(ContactmeActivity.this, "已复制客服微信号", Toast.LENGTH_SHORT).show();
        });
        // The request runs on the io scheduler and is observed on the main thread, so onNext may
        // touch kefuwx directly.
        ApiRetrofit.getInstance().getApiService().getCode(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Contactentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported through Toasterrormsg and leave the text view
                        // unchanged.
                        Toasterrormsg.showmsg(ContactmeActivity.this, e);
                    }

                    @Override
                    public void onNext(Contactentity contactentity) {
                        // Only a code of 1 with a non-null info updates the view; any other reply
                        // shows the server's msg and keeps the previous text.
                        if (contactentity.getCode() == 1 && contactentity.getInfo() != null) {
                            kefuwx.setText(contactentity.getInfo().getKefuWx());
                        } else {
                            Toast.makeText(ContactmeActivity.this, contactentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
