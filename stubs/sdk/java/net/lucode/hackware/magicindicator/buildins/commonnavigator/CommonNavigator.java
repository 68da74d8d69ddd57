// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): a row of the adapter's titles over its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Builds at once and keeps no data-set observer, so adapter changes show only after another
     * setAdapter or setAdjustMode, unlike the library, which rebuilds on notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /** true: titles share the width evenly; false: titles keep their width and the row scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        scrollView = null;
        indicator = null;
        if (adapter == null) return;
        Context c = getContext();
        FrameLayout box = new FrameLayout(c);
        indicator = adapter.getIndicator(c);
        if (indicator != null) box.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        LinearLayout row = new LinearLayout(c);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(c, i);
            titles.add(title);
            row.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        box.addView(row, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        if (indicator != null) indicator.setTitleViews(titles);
        if (adjustMode) {
            addView(box, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(c);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(box, new LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        onPageSelected(selected);
    }

    /**
     * Only the indicator hears scroll progress here; the library also passes enter and leave
     * fractions to the title views.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) title.onSelected(); else title.onDeselected();
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position >= 0 && position < titles.size()) {
            View t = titles.get(position);
            scrollView.smoothScrollTo(t.getLeft() + t.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }
}
