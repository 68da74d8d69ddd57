/*
 * Hosts one of four image-making tools, chosen from the "text" extra, in a screen with a
 * transparent status bar and a close button. onCreate puts the tool's label in the title and
 * replaces the frameLayout container with the matching fragment, passing the full extra and false
 * to its getInstance. Leaving through the close button or the back key goes through showdiogback,
 * which closes the screen only for members and otherwise shows a membership dialog. The membership
 * and login values read from SharedUtil also decide whether the open-membership button is hidden
 * and whether the one-time usage guide appears.
 */
package com.ralleren.wallpaper.view.sonview.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.DestroyActivityUtil;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showdiog;
import com.ralleren.wallpaper.view.sonview.make.ImagehandleFrangment;
import com.ralleren.wallpaper.view.sonview.make.ImgetoimageFrangment;
import com.ralleren.wallpaper.view.sonview.make.TexttoimageFrangment;
import com.ralleren.wallpaper.view.sonview.make.TexttoimagenewFrangment;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

public class MakeimageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeimage);
        Window window = getWindow();
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogback();
            }
        });
        TextView tv_sign_in = findViewById(R.id.tv_sign_in);
        String text = getIntent().getStringExtra("text");
        // The checks are independent, not else-if: an extra containing two labels commits two
        // replace transactions, and the later fragment and title are the ones that remain. An
        // extra matching none of the four adds no fragment and leaves the title as the layout sets
        // it.
        if (text != null) {
            if (text.contains("头像生成")) {
                tv_sign_in.setText("头像生成");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, TexttoimagenewFrangment.getInstance(text, false)).commit();
            }
            if (text.contains("AI绘画")) {
                tv_sign_in.setText("AI绘画");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, TexttoimageFrangment.getInstance(text, false)).commit();
            }

            if (text.contains("壁纸生成")) {
                tv_sign_in.setText("壁纸生成");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, ImgetoimageFrangment.getInstance(text, false)).commit();
            }

            if (text.contains("图片精修")) {
                tv_sign_in.setText("图片精修");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, ImagehandleFrangment.getInstance(text, false)).commit();
            }
        } else {
            // With no extra the avatar tool is the default, and getInstance receives the null text
            // as it is.
            tv_sign_in.setText("头像生成");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameLayout, TexttoimagenewFrangment.getInstance(text, false)).commit();
        }
        ImageView openvipst = findViewById(R.id.openvipst);
        openvipst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored userID counts as logged in; without one the user is sent to the login
                // screen with a prompt instead of the membership page.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(MakeimageActivity.this, MemberActivity.class));
                } else {
                    startActivity(new Intent(MakeimageActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(MakeimageActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (SharedUtil.getBoolean("ismember")) {
            openvipst.setVisibility(View.GONE);
        }
        DestroyActivityUtil.addDestoryActivityToMap(this, "MakeimageActivity");

        // The guide shows only while firstshowuse is unset, and the flag is set before the dialog
        // opens, so later launches skip the guide whatever the user chooses in it.
        if (SharedUtil.getBoolean("ismember") && !SharedUtil.getBoolean("firstshowuse")) {
            SharedUtil.putBoolean("firstshowuse", true);
            new Showdiog().showuse(MakeimageActivity.this, new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {
                    startActivity(new Intent(MakeimageActivity.this, CourseActivity.class));
                }

                @Override
                public void determine() {
                    SharedUtil.putBoolean("firstshowuseclouse", true);

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the default back handling does not run and
        // showdiogback alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-members stay on this screen and see the membership dialog; members finish the activity.
     */
    private void showdiogback() {
        if (!SharedUtil.getBoolean("ismember")) {
            new Showdiog().showdiogvipmis(MakeimageActivity.this);
        } else {
            finish();
        }

    }
}
