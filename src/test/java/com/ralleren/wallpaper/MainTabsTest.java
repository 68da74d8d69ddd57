/*
 * Robolectric tests of MainActivity's bottom bar. Each button must become selected and show its
 * own fragment in the tab container. The choice must survive a recreate, each home shortcut icon
 * must open the matching gallery page, and losing the network must bring up a notice dialog on
 * resume. tap and shown check that only one tab fragment is visible at a time.
 */
package com.ralleren.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.main.fragment.HeardimageFragment;
import com.ralleren.wallpaper.view.main.fragment.HomeFragment;
import com.ralleren.wallpaper.view.main.fragment.MyFragment;
import com.ralleren.wallpaper.view.main.fragment.WallpaperFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 3 (bottom tabs, home shortcut icons) and job 25 (offline notice on the home tab). */
public class MainTabsTest extends AppTest {

    /** Taps a bottom button and returns the tab then shown. */
    private Fragment tap(MainActivity main, int button) {
        main.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Selection is checked after the idle, so a click handler that posts its work still
        // counts.
        assertTrue(main.findViewById(button).isSelected());
        return shown(main);
    }

    /** The one fragment visible in the tab container. */
    private Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Filtering on the tab container's id skips any top-level fragment hosted elsewhere.
            if (f.getId() == R.id.frameLayout && f.isVisible()) {
                // A second visible match fails the test: hidden tabs must stay hidden rather than
                // stack.
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void eachBottomButtonShowsItsFragment() {
        MainActivity main = start(MainActivity.class, null);
        assertTrue(tap(main, R.id.bottom_navigation_bar_2) instanceof HeardimageFragment);
        assertTrue(tap(main, R.id.bottom_navigation_bar_3) instanceof WallpaperFragment);
        assertTrue(tap(main, R.id.bottom_navigation_bar_5) instanceof MyFragment);
        // Ending on the home tab checks that a tab left earlier can be shown again.
        assertTrue(tap(main, R.id.bottom_navigation_bar_1) instanceof HomeFragment);
    }

    @Test
    public void recreatedMainKeepsTheChosenBottomButton() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.bottom_navigation_bar_3);
        // recreate runs the full destroy-and-create path with saved state, so the new instance has
        // to restore the selection from it.
        MainActivity main = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.bottom_navigation_bar_3).isSelected());
        // The restored selection must be exclusive, with button 1 not selected as well.
        assertFalse(main.findViewById(R.id.bottom_navigation_bar_1).isSelected());
        assertTrue(shown(main) instanceof WallpaperFragment);
    }

    @Test
    public void homeShortcutIconOpensItsCategoryPage() {
        MainActivity main = start(MainActivity.class, null);
        // Both gallery tabs are visited first so that their fragments already exist and the
        // shortcuts must switch pages in pagers that are already built.
        tap(main, R.id.bottom_navigation_bar_2);
        tap(main, R.id.bottom_navigation_bar_3);
        // The expected page title for each shortcut icon in row order; two icons lead to the same
        // couple-avatar page.
        String[] pages = {"人物头像", "情侣头像", "风景头像", "超清壁纸", "人物壁纸", "风景壁纸", "情侣头像"};
        for (int i = 0; i < pages.length; i++) {
            tap(main, R.id.bottom_navigation_bar_1);
            RecyclerView row = main.findViewById(R.id.rlysy);
            // Scrolling and idling lay out position i, since findViewHolderForAdapterPosition
            // returns null for a position that isn't laid out.
            row.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            row.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(getMainLooper()).idle();
            Fragment shown = shown(main);
            // Which gallery opened decides which title list and which pager id are read.
            String[] titles = shown instanceof HeardimageFragment ? ((HeardimageFragment) shown).mTitleDataList : ((WallpaperFragment) shown).mTitleDataList;
            ViewPager pager = shown.getView().findViewById(shown instanceof HeardimageFragment ? R.id.view_pagerheard : R.id.view_pagerwall);
            assertEquals("icon " + i, pages[i], titles[pager.getCurrentItem()]);
        }
    }

    @Test
    public void homeTabShowsNoNetworkDialogWhenOffline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // With the shadow's default network state, no notice may appear.
        assertNull("online: no notice", ShadowDialog.getLatestDialog());

        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected wifi NetworkInfo as the active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Pausing and resuming triggers the check on resume, without sending any connectivity
        // broadcast.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前网络不可用，请检查网络设置后重试",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
