/*
 * Shows a tutorial screen of nine swipeable pages with a tab strip above them. onCreate makes the
 * status bar transparent, wires the close button, and attaches a Courseadapter built from
 * mTitleDataList to the ViewPager. It then calls initMagicIndicator, which builds a
 * CommonNavigator whose tabs read the same array and binds it to the pager, so tab taps and swipes
 * stay in step. The pager field must be set before initMagicIndicator runs, because the tab
 * listeners and ViewPagerHelper.bind both use it.
 */
package com.ralleren.wallpaper.view.sonview.my.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 新手教程指南
 *
 */

public class CourseActivity extends AppCompatActivity {
    /**
     * This array sets both the tab count (navigator getCount) and the page count
     * (Courseadapter.getCount). Keep its length equal to the number of cases in
     * Courseadapter.getItem, which covers positions 0 to 8.
     */
    public String[] mTitleDataList = new String[]{"前言","创作1","创作2","创作3",
            "创作4","创作5","创作6","创作7","创作8"};

    private ViewPager viewpager;//导航栏切换页面
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private Courseadapter adaaper;//切换适配器

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        final Window window = this.getWindow();
        // On Lollipop and later the window draws behind a transparent status bar; older releases
        // fall back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // setSystemUiVisibility replaces the earlier flags rather than adding to them, so
                // LAYOUT_FULLSCREEN is repeated here alongside LIGHT_STATUS_BAR.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        /**关闭按钮*/
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        /**viewpager滑动切换*/
        viewpager = findViewById(R.id.view_pagers);
        // Keeps two pages alive on each side of the current one, so at most five of the nine
        // fragments exist at once.
        viewpager.setOffscreenPageLimit(2);//设置预加载页面个数
        adaaper = new Courseadapter(getSupportFragmentManager(), mTitleDataList);
        viewpager.setAdapter(adaaper);

        /**初始化指示器*/
        magicIndicator = findViewById(R.id.magic_indicators);
        // Must run after viewpager is assigned, since the tab click listeners and the bind call
        // reference it.
        initMagicIndicator();
    }

    /**
     * 初始化指示器*/
    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array yields zero tabs instead of a NullPointerException.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4678FF"));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // WRAP_CONTENT mode sizes the underline to the title text; its width and height
                // come from dimension resources.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                indicator.setColors(Color.parseColor("#4678FF"));
                indicator.setRoundRadius(5.0f);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so the underline
        // and title colours track swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * 适配器
     */
    public class Courseadapter extends FragmentStatePagerAdapter{
        private String[] datas;

        public Courseadapter(FragmentManager fm, String[] mdatas) {
            super(fm);
            datas=mdatas;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return Course1Frangment.getInstance(position + "");
                case 1:
                    return Course2Frangment.getInstance(position + "");
                case 2:
                    return Course3Frangment.getInstance(position + "");
                case 3:
                    return Course4Frangment.getInstance(position + "");
                case 4:
                    return Course5Frangment.getInstance(position + "");
                case 5:
                    return Course6Frangment.getInstance(position + "");
                case 6:
                    return Course7Frangment.getInstance(position + "");
                case 7:
                    return Course8Frangment.getInstance(position + "");
                case 8:
                    return Course9Frangment.getInstance(position + "");
            }
            return null;
        }

        @Override
        public int getCount() {
            // The page count equals the length of the array passed in, which is mTitleDataList.
            return datas.length;
        }

    }
}
