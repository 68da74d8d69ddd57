/*
 * Shows a screen with three tabs over a pager of pages built by Makeafreedapter from
 * mTitleDataList. onCreate sets up the status bar, wires the pager and its adapter, then calls
 * initMagicIndicator. That method builds the tab titles and a LinePagerIndicatornew line, then
 * binds the indicator to the pager so swipes and tab clicks stay in step. Both the close button
 * and the "openvipst" button just finish the activity.
 */
package com.ralleren.wallpaper.view.sonview.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.Makeafreedapter;
import com.ralleren.wallpaper.weight.LinePagerIndicatornew;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class FreeActivity extends AppCompatActivity {
    private MagicIndicator magicIndicator;
    private Makeafreedapter adaaper;
    private ViewPager viewpager;
    /**
     * Used as the tab labels and passed to the adapter. The tab count and page count both come
     * from its length, so they match.
     */
    public String[] mTitleDataList = new String[]{
            "以字成画", "以图画图", "图像处理"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        Window window = getWindow();
        // Lollipop and later draw under a transparent status bar, and KitKat uses the translucent
        // flag. Earlier versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewpager = findViewById(R.id.view_makepagers);
        // This is an activity, so the pages are managed by the support fragment manager rather
        // than a child manager.
        adaaper = new Makeafreedapter(getSupportFragmentManager(), mTitleDataList);
        viewpager.setAdapter(adaaper);
        magicIndicator = findViewById(R.id.magic_indicatorsmake);
        // Called after viewpager and magicIndicator are assigned, because it binds the two
        // together.
        initMagicIndicator();
        // This button does the same as the close button and finishes the activity.
        findViewById(R.id.openvipst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Shows no tabs when the title array is null.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#9A9A9A"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#5E98FC"));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The custom indicator takes the library's mode constant and the same width,
                // height and color setters as LinePagerIndicator.
                LinePagerIndicatornew linePagerIndicator = new LinePagerIndicatornew(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                linePagerIndicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                linePagerIndicator.setColors(Color.parseColor("#E06FE3"));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the three titles over the full navigator width instead of a
        // scrolling row.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll callbacks to the indicator, so the title colors and line follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }
}
