/*
 * Shows four tabs of the user's works, each page a MyimageFrangment created from its tab label,
 * with a MagicIndicator tab bar kept in step with a ViewPager. mTitleDataList drives both
 * adapters, so its length sets the page count and the tab count together, and each index maps to
 * the same label in both. Tapping a tab moves the pager. ViewPagerHelper.bind feeds pager
 * scrolling and selection back to the indicator, so the highlight follows swipes as well.
 */
package com.ralleren.wallpaper.view.sonview.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.view.sonview.home.MyimageFrangment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 我的作品: one MyimageFrangment per tab label.
 */
public class MyImageActivity extends AppCompatActivity {
    /**
     * Each label is both the tab text and the argument given to MyimageFrangment.getInstance, so
     * renaming a label changes what that page is created with.
     */
    public String[] mTitleDataList = new String[]{"我的头像", "我的绘画", "我的修图", "我的壁纸"};
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myimage);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());
        viewpager = findViewById(R.id.view_pagermy);
        // With four pages and a limit of 3 on each side, every page stays within range of
        // whichever page is current, so none is torn down while swiping.
        viewpager.setOffscreenPageLimit(3);
        // FragmentStatePagerAdapter may destroy and recreate fragments, so each page must be
        // rebuildable from the label passed to getInstance alone.
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to getCount() - 1, so it always indexes a valid label.
                return MyimageFrangment.getInstance(mTitleDataList[position]);
            }

            @Override
            public int getCount() {
                return mTitleDataList.length;
            }
        });
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicatormy);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four tabs across the bar width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#333333"));
                // The selected color matches the indicator line color below, so the active title
                // and its underline share #4678FF.
                titleView.setSelectedColor(Color.parseColor("#4678FF"));
                titleView.setText(mTitleDataList[index]);
                titleView.setTextSize(15);
                // index is captured per title, so tapping the third tab shows page 2.
                titleView.setOnClickListener(v -> viewpager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode ties the line to the title; its width and height come from
                // dimension resources.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                indicator.setColors(Color.parseColor("#4678FF"));
                indicator.setRoundRadius(5.0f);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Bound after setNavigator so pager events reach a navigator that already has its adapter.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }
}
