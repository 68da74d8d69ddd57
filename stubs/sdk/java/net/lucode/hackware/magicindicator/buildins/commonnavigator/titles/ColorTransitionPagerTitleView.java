// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator): a title in the selected or normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;
    private boolean selected;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        if (!selected) setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        if (selected) setTextColor(color);
    }

    @Override
    public void onSelected() {
        selected = true;
        // The colour switches at once in this stub, while the library fades between the normal and
        // selected colours as the page scrolls.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        selected = false;
        setTextColor(normalColor);
    }
}
