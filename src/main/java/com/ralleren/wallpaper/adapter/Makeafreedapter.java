/*
 * Supplies the pages of a three-tab creation pager: text-to-image, image-to-image and
 * image-handling fragments. Each page gets its title from the matching entry of `datas`. Because
 * this is a `FragmentStatePagerAdapter`, pages that leave the screen may be destroyed with their
 * state saved, and `getItem` builds them again when needed.
 */
package com.ralleren.wallpaper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralleren.wallpaper.view.sonview.make.ImagehandleFrangment;
import com.ralleren.wallpaper.view.sonview.make.ImgetoimageFrangment;
import com.ralleren.wallpaper.view.sonview.make.TexttoimageFrangment;

public class Makeafreedapter extends FragmentStatePagerAdapter {
    private String[] datas;

    public Makeafreedapter(FragmentManager fm,String[] datas) {
        super(fm);
        this.datas = datas;
    }


    @Override
    public Fragment getItem(int position) {
        // Index 0, 1 and 2 each map to a different fragment. Any higher index, reachable only if
        // `datas` has more than three titles, falls back to another text-to-image page.
        switch (position) {
            case 0:
                return TexttoimageFrangment.getInstance(datas[position],true);
            case 1:
                return ImgetoimageFrangment.getInstance(datas[position],true);
            case 2:
                return ImagehandleFrangment.getInstance(datas[position],true);
            default:
                return TexttoimageFrangment.getInstance(datas[position],true);
        }
    }

    @Override
    public int getCount() {
        // The title array decides the number of pages, so it needs at least three entries for all
        // three fragments to appear.
        return datas.length;
    }

}
