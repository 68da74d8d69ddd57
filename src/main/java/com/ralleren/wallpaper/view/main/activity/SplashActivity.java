/*
 * Shows a three-page onboarding pager whose pages pair an image from datas with one from salpshs,
 * under a row of dots that follows the selected page. The one-key login button opens
 * OneKeyLoginActivity without finishing this screen. The skip button, shown only on the last page,
 * opens MainActivity and finishes. On each resume a stored userID sends the user straight to
 * MainActivity, so a user with a stored userID does not stay on this screen.
 */
package com.ralleren.wallpaper.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

public class SplashActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private Button tohome,skip;
    // 定义 ViewPager 适配器
    private ViewPagerAdapter viewPagerAdapter;
    //图片数组
    private int[] datas = {R.drawable.default_pic_1,
            R.drawable.default_pic_2,
            R.drawable.default_pic_3};
    /**
     * Must be as long as datas, because the adapter takes its page count from datas and reads this
     * array at the same positions.
     */
    private int[] salpshs = {R.drawable.icon_salpsh1,
            R.drawable.icon_salpsh2,
            R.drawable.icon_salpsh3};
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Window window = getWindow();
        // Same status bar setup as MainActivity, except that the translucent fallback is applied
        // only from KitKat on.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //设置4.4版本透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SharedUtil.putBoolean("AlicomAuth",true);
        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });




        tohome = findViewById(R.id.tohome);
        tohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so coming back runs onResume, which checks for a
                // userID.
                startActivity(new Intent(SplashActivity.this, OneKeyLoginActivity.class));

            }
        });
        viewPager = findViewById(R.id.viewPager);
        // 实例化 ViewPager 适配器
        viewPagerAdapter = new ViewPagerAdapter(this, datas,salpshs);
        // 为viewPage 添加适配器
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 监听滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three pages, and only there is skip shown; the login
                // button stays visible on every page.
                if (i == 2) {
                    tohome.setText("一键登录");
                    tohome.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.VISIBLE);
                } else {
                    tohome.setVisibility(View.VISIBLE);
                    tohome.setText("一键登录");
                    skip.setVisibility(View.GONE);
                }


                // The dot tagged checked is reset before the new page's dot gets the tag, so at
                // most one dot carries it. linearLayout is assigned further down, but it is read
                // only when this callback runs.
                ImageView imageView = linearLayout.findViewWithTag("checked");
                imageView.setImageResource(R.drawable.page);
                imageView.setTag(null);

                // Child i is the dot for page i, because the dots are added in page order below.
                ImageView img = (ImageView) linearLayout.getChildAt(i);
                img.setImageResource(R.drawable.page_now);
                img.setTag("checked");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        linearLayout = findViewById(R.id.ll);
        // One dot per entry in datas. The first starts out tagged checked to match the pager's
        // starting page 0.
        for (int i = 0; i < datas.length; i++) {
            // 动态创建 ImageView 对象
            ImageView view = new ImageView(this);

            view.setPadding(5, 5, 5, 5);
            // 给按钮添加图片
            if (i == 0) {//默认第一个图片
                view.setImageResource(R.drawable.page_now);
                view.setTag("checked");
            } else {//其他
                view.setImageResource(R.drawable.page);
            }
            // 给 LinearLayout 添加子控件
            linearLayout.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from OneKeyLoginActivity.
        if (SharedUtil.getString("userID")!=null){

            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Builds pages on demand: instantiateItem inflates item_splash, fills both images for the
     * position and adds it to the pager. destroyItem removes that same view, and isViewFromObject
     * matches pages by identity.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        // 上下文对象
        private Context context;
        // 图片数组
        private int[] splashImages,phoneImages;

        /**
         * The second argument fills imagephone and sets the page count; the third fills
         * splashiamge.
         */
        public ViewPagerAdapter(Context context, int[] phoneImages, int[] splashImages) {
            this.context = context;
            this.phoneImages = phoneImages;
            this.splashImages = splashImages;
        }

        //实例化布局页面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 获取布局文件
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_splash, null);
            // 获取布局文件中的控件
            ImageView phone_image,splash_image;
            phone_image = view.findViewById(R.id.imagephone);
            splash_image = view.findViewById(R.id.splashiamge);

            //填充数据
            splash_image.setImageResource(splashImages[position]);
            phone_image.setImageResource(phoneImages[position]);

            // 添加布局到 ViewPager 中
            container.addView(view);

            return view;
        }

        //销毁View中的布局页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 销毁每个对象，参数 object 是 instantiateItem 中返回的对象
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // 返回页数
            return phoneImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // 判断是否由对象生成页面
            return view == object;
        }
    }
}
