/*
 * Shows a tab strip of seven wallpaper categories above a swipeable pager, with one
 * PosterlistFragment page per category title. onCreateView builds the pager and its adapter from
 * mTitleDataList, then binds the MagicIndicator to it, so the tabs and pages follow each other.
 * The fragment is registered on EventBus while its view exists. A sticky FirstsEvent can select
 * one of the first three pages from outside, even if it was posted before this view was created.
 */
package com.ralleren.wallpaper.view.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.entity.FirstEvent;
import com.ralleren.wallpaper.entity.FirstsEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperFragment extends Fragment {
    private MagicIndicator magicIndicatormt;
    private Posterviewwpageadapter adaapermt;
    private ViewPager viewpagermt;
    /**
     * Serves both as the tab labels and as the argument each page is built from. Both adapters
     * take their count from its length, so the tabs and pages always match.
     */
    public String[] mTitleDataList = new String[]{
            "超清壁纸", "人物壁纸", "风景壁纸", "赛车壁纸", "花卉壁纸", "动漫壁纸", "运动壁纸"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        viewpagermt = view.findViewById(R.id.view_pagerwall);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adaapermt = new Posterviewwpageadapter(getChildFragmentManager(), mTitleDataList);
        viewpagermt.setAdapter(adaapermt);
        magicIndicatormt = view.findViewById(R.id.magic_indicatorsmt);
        // Must run after viewpagermt and magicIndicatormt are assigned, because it binds the two
        // together.
        initMagicIndicator();
        // Registering delivers any pending sticky FirstsEvent at once, which calls setCurrentItem.
        // This is why it comes after the pager has its adapter. It is paired with unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null title array by showing no tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4678FF"));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpagermt.setCurrentItem(index);
                        Log.d("print", getClass().getSimpleName() + ">>>>-----index-------->" + index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The mode constant is read by the library's indicator when it sizes the line
                // under the selected title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                linePagerIndicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                linePagerIndicator.setRoundRadius(10);
                linePagerIndicator.setColors(Color.parseColor("#4678FF"));
                return linePagerIndicator;
            }
        });
        magicIndicatormt.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator. Swipes then blend
        // the title colors and slide the line, and tab clicks set the page through the listener
        // above.
        ViewPagerHelper.bind(magicIndicatormt, viewpagermt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("WallpaperFragment")) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstsEvent event) {
        if (event.getMsg().contains("WallpaperFragment")) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        if (event.getMsg().equals("WallpaperFragment0")) {
            viewpagermt.setCurrentItem(0);
        }
        if (event.getMsg().equals("WallpaperFragment1")) {
            viewpagermt.setCurrentItem(1);
        }
        if (event.getMsg().equals("WallpaperFragment2")) {
            viewpagermt.setCurrentItem(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so the next onCreateView can register again; EventBus rejects registering a
        // subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps one page per entry in datas. The state adapter can destroy pages that are off screen
     * and rebuild them through getItem.
     */
    public class Posterviewwpageadapter extends FragmentStatePagerAdapter {
        private String[] datas;

        public Posterviewwpageadapter(FragmentManager fm, String[] datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for each position from 0 to datas.length - 1. The page is built from
            // the title at that position.
            return PosterlistFragment.getInstance(datas[position]);
        }

        @Override
        public int getCount() {
            return datas.length;
        }

    }
}
