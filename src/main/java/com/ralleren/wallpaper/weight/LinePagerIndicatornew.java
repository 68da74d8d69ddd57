/*
 * Line indicator for the tab strips that only passes the context to MagicIndicator's
 * LinePagerIndicator.
 */
package com.ralleren.wallpaper.weight;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The tab strips' line indicator.
 */
public class LinePagerIndicatornew extends LinePagerIndicator {

    public LinePagerIndicatornew(Context context) {
        super(context);
    }
}
