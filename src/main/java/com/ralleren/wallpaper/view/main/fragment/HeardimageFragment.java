/*
 * Shows a row of seven category tabs above a swipeable pager, with one PosterlistFragment page for
 * each title in mTitleDataList. onCreateView builds the pager and its adapter first, then the
 * MagicIndicator tab strip, which reads the same array so tab i matches page i, and then registers
 * with EventBus. Sticky FirstsEvent messages addressed to this fragment pick the page to show and
 * are removed so they are not delivered again. Registration lasts from onCreateView to
 * onDestroyView, so events are handled while the view exists.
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
import com.ralleren.wallpaper.weight.LinePagerIndicatornew;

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

public class HeardimageFragment extends Fragment {

    private MagicIndicator magicIndicatormt;
    private ViewPager viewpagermt;
    private Posterviewwpageadapter adaapermt;
    /**
     * Both the pager adapter and the tab navigator read this array, so adding or removing a title
     * changes the page count and the tab count together and keeps them in step.
     */
    public String[] mTitleDataList = {"情侣头像", "人物头像", "风景头像", "宠物头像","赛车头像","植物头像","美食头像"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heardimage, container, false);

        Log.d("print", this.getClass().getSimpleName() + ">>>>--------1----->");
        viewpagermt = view.findViewById(R.id.view_pagerheard);
        // Pages are added through this fragment's child manager, so they go and come back with its
        // view.
        adaapermt = new Posterviewwpageadapter(getChildFragmentManager(), mTitleDataList);
        viewpagermt.setAdapter(adaapermt);

            magicIndicatormt = view.findViewById(R.id.magic_indicatorsmt);
            initMagicIndicator();

            Log.d("print", this.getClass().getSimpleName() + ">>>>--------3----->");
        // Registration comes after the pager has its adapter and the tabs are bound, because a
        // pending sticky FirstsEvent is delivered during this call and onMsgEvent then calls
        // setCurrentItem on viewpagermt.
        EventBus.getDefault().register(this);


        return view;
    }

    /**
     * Creates one page per title and passes the title string to PosterlistFragment.getInstance, so
     * index 2 yields a page built for the third title. As a state adapter it may destroy
     * off-screen pages and later rebuild them by calling getItem again.
     */
    public class Posterviewwpageadapter extends FragmentStatePagerAdapter {
        private String datas[];

        public Posterviewwpageadapter(FragmentManager fm, String datas[]) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Fragment getItem(int i) {
            return PosterlistFragment.getInstance(datas[i]);
        }

    }

    /**
     * Builds the tab strip. Each title blends between white and blue as the pager scrolls, and
     * tapping a title moves the pager to that index. ViewPagerHelper.bind forwards the pager's
     * scroll and selection callbacks to the indicator, so it must run after viewpagermt has been
     * found.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null array yields zero tabs instead of throwing.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4678FF"));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured for each tab, so tapping the fourth tab selects page
                        // 3.
                        viewpagermt.setCurrentItem(index);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>-----index-------->" + index);

                    }
                });
                return colorTransitionPagerTitleView;
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatornew linePagerIndicator = new LinePagerIndicatornew(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line's width and height come from dimension resources, and its colour is the
                // same blue used for the selected title.
                linePagerIndicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                linePagerIndicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                linePagerIndicator.setRoundRadius(10.0f);
                linePagerIndicator.setColors(Color.parseColor("#4678FF"));

                return linePagerIndicator;
            }
        });

        magicIndicatormt.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatormt, viewpagermt);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {

        if (event.getMsg().equals("HeardimageFragment")) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstsEvent event) {
        // The contains test removes every sticky message that names this fragment. That includes
        // messages with no matching page, such as "HeardimageFragment5", which is removed but
        // changes nothing.
        if (event.getMsg().contains("HeardimageFragment")) {
            EventBus.getDefault().removeStickyEvent(event);
        }

        // The message suffix maps to a page as follows: suffix 0 opens page 1, suffix 1 opens page
        // 0, and suffix 2 opens page 2.
        if (event.getMsg().equals("HeardimageFragment0")) {
            viewpagermt.setCurrentItem(1);
        }
        if (event.getMsg().equals("HeardimageFragment1")) {
            viewpagermt.setCurrentItem(0);
        }

        if (event.getMsg().equals("HeardimageFragment2")) {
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
        // This pairs with the register call in onCreateView. When the view is rebuilt,
        // registration happens again there, and EventBus throws if an object is registered twice.
        EventBus.getDefault().unregister(this);
    }
}
