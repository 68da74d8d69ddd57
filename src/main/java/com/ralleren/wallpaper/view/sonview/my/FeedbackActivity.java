/*
 * Collects free-text feedback and posts it, together with the stored userID, through
 * addSuggestions. The submit click rejects empty input locally. Otherwise it sends the request on
 * the io scheduler and handles the reply on the main thread. The server's message is shown for
 * every reply, but the screen closes only when the code is 1, so a rejected submission keeps the
 * typed text on screen for another try.
 */
package com.ralleren.wallpaper.view.sonview.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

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
 * 我的反馈
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Window window = getWindow();
        // Same status-bar handling as the other screens: transparent and drawn under from Lollipop
        // on, translucent flag before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());
        // Kept as a local so the submit lambda can capture it.
        EditText feedback = findViewById(R.id.feedback);
        findViewById(R.id.submit).setOnClickListener(view -> {
            String text = feedback.getText().toString();
            // toString never yields null here, and only "" counts as empty; whitespace-only text
            // such as "  " passes and is sent as is.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Nothing disables the button while a request is in flight, so each tap sends its own
            // request; the third argument is passed as null.
            ApiRetrofit.getInstance().getApiService().addSuggestions(SharedUtil.getString("userID"), text, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Codeentity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parse errors go to Toasterrormsg and the screen stays
                            // open.
                            Toasterrormsg.showmsg(FeedbackActivity.this, e);
                        }

                        @Override
                        public void onNext(Codeentity codeentity) {
                            // The message is shown before the code check, so a successful
                            // submission's text is still visible after finish.
                            Toast.makeText(FeedbackActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                            if (codeentity.getCode() == 1) {
                                finish();
                            }
                        }
                    });
        });
    }
}
