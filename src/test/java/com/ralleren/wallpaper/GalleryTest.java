/*
 * Robolectric tests that drive MainActivity's avatar and wallpaper galleries, the poster detail
 * screen and FreeActivity's tabs through real clicks. They then check pager positions, grid sizes,
 * started intents, dialogs, toasts and saved files. tapTab finds a tab by its visible text, and
 * grid finds the PosterlistFragment whose "id" argument names the category. The saving tests call
 * login first to set membership, so members and non-members can be compared.
 */
package com.ralleren.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.main.fragment.HeardimageFragment;
import com.ralleren.wallpaper.view.main.fragment.PosterlistFragment;
import com.ralleren.wallpaper.view.main.fragment.WallpaperFragment;
import com.ralleren.wallpaper.view.sonview.home.FreeActivity;
import com.ralleren.wallpaper.view.sonview.home.HaibaodetailsActivity;
import com.ralleren.wallpaper.view.sonview.make.ImagehandleFrangment;
import com.ralleren.wallpaper.view.sonview.make.ImgetoimageFrangment;
import com.ralleren.wallpaper.view.sonview.make.TexttoimageFrangment;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Job 4 (avatar and wallpaper galleries), job 5 (poster detail saving) and job 26 (FreeActivity's tabs). */
public class GalleryTest extends AppTest {

    /** Taps the shown tab titled so, as a user does. */
    private void tapTab(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Requiring exactly one match makes a missing or duplicated title fail here instead of
        // tapping the wrong view.
        assertEquals(title, 1, found.size());
        found.get(0).performClick();
        // Idling runs the page change and any posted work before the caller checks the pager.
        shadowOf(getMainLooper()).idle();
    }

    /** The grid of the gallery page showing the given category. */
    private RecyclerView grid(MainActivity main, String category) {
        // The category pages are child fragments of the tab fragments, so each tab's child manager
        // is searched. The first page whose "id" argument equals the category wins.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof PosterlistFragment && category.equals(f.getArguments().getString("id"))) {
                    return f.getView().findViewById(R.id.rl);
                }
            }
        }
        throw new AssertionError("no page for " + category);
    }

    @Test
    public void eachCategoryShowsItsPictures() {
        MainActivity main = start(MainActivity.class, null);
        // Fresh fragment instances serve only to read their title arrays, which give the
        // categories to check.
        checkCategories(main, R.id.bottom_navigation_bar_2, R.id.view_pagerheard, new HeardimageFragment().mTitleDataList);
        checkCategories(main, R.id.bottom_navigation_bar_3, R.id.view_pagerwall, new WallpaperFragment().mTitleDataList);
    }

    private void checkCategories(MainActivity main, int button, int pagerId, String[] titles) {
        main.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = main.findViewById(pagerId);
        // Walking from the last title down, each check on a page follows a tap that moved the
        // pager there from another page.
        for (int i = titles.length - 1; i >= 0; i--) {
            tapTab(main, titles[i]);
            assertEquals(i, pager.getCurrentItem());
            // The 情侣头像 category must list 40 pictures and every other category 20.
            assertEquals(titles[i], titles[i].equals("情侣头像") ? 40 : 20, grid(main, titles[i]).getAdapter().getItemCount());
        }
    }

    @Test
    public void aGalleryTabWhoseViewIsBuiltAgainShowsItsPagesAgain() {
        MainActivity main = start(MainActivity.class, null);
        buildAgain(main, R.id.bottom_navigation_bar_2, HeardimageFragment.class, R.id.view_pagerheard, 40);
        buildAgain(main, R.id.bottom_navigation_bar_3, WallpaperFragment.class, R.id.view_pagerwall, 20);
    }

    /** Takes the tab's view down and builds it again, as a back stack does, and checks its first page is in the new pager. */
    private void buildAgain(MainActivity main, int button, Class<? extends Fragment> type, int pagerId, int pictures) {
        main.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Relies on MainActivity tagging each tab fragment with its class name.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        // Detaching and then attaching destroys and rebuilds the fragment's view but keeps the
        // instance, so the pager and its adapter are built anew; commitNow applies each step at
        // once.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(getMainLooper()).idle();
        // findViewById returns the first grid in the rebuilt pager's view tree. It is read after
        // the idle, so the adapter has had time to fill.
        RecyclerView page = tab.getView().findViewById(pagerId).findViewById(R.id.rl);
        assertEquals(pictures, page.getAdapter().getItemCount());
    }

    @Test
    public void tappingAPictureOpensDetailWhenLoggedInAndLoginOtherwise() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.bottom_navigation_bar_2).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = grid(main, "情侣头像");
        // Position 0's holder exists because the tab was shown and idled. Without a stored userID
        // the tap must show the login prompt and start OneKeyLoginActivity.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("请先登录后再试用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("13800000401", false);
        // login stores a userID, and the same item must then open the detail screen instead.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next(main);
        assertEquals(HaibaodetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Local pictures are passed as the drawable resource id in string form.
        assertEquals(String.valueOf(R.drawable.icon_qltx1), detail.getStringExtra("imageurl"));
    }

    private HaibaodetailsActivity poster() {
        Intent intent = new Intent().putExtra("title", "").putExtra("titlems", "")
                .putExtra("imageurl", String.valueOf(R.drawable.icon_rwtx1)).putExtra("text", "头像生成");
        return start(HaibaodetailsActivity.class, intent);
    }

    private File[] saved(HaibaodetailsActivity detail) {
        // Saved pictures are counted in the app's external Pictures directory.
        return detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    }

    @Test
    public void savingAsNonMemberShowsMembersOnlyDialog() throws Exception {
        login("13800000402", false);
        HaibaodetailsActivity detail = poster();
        detail.findViewById(R.id.downimage).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("会员专享"));
        // A non-member stopped by the dialog must leave no file behind.
        assertEquals(0, saved(detail).length);
    }

    @Test
    public void savingAsMemberWritesPictureAndUsesOneCount() throws Exception {
        login("13800000403", true);
        HaibaodetailsActivity detail = poster();
        // ainumber holds the remaining count, and a member's save must lower it by exactly one.
        int before = SharedUtil.getInt("ainumber");
        detail.findViewById(R.id.downimage).performClick();
        // Saving the local drawable finishes within one idle, so the file and the toast are
        // checked straight after.
        shadowOf(getMainLooper()).idle();
        File[] files = saved(detail);
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        assertEquals("保存至" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, SharedUtil.getInt("ainumber"));
    }

    @Test
    public void savingAPosterThatDoesNotLoadClosesTheLoaderWithAMessage() throws Exception {
        login("13800000404", true);
        HaibaodetailsActivity detail = start(HaibaodetailsActivity.class, new Intent().putExtra("imageurl", backend.url() + "img/gone.png"));
        detail.findViewById(R.id.downimage).performClick();
        // No idle has run yet, so the loading dialog must already be up when the click returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The failing load is background work, so waitFor idles and sleeps until the error toast
        // appears, up to 10 s, and the dialog is checked only after that.
        waitFor(() -> "网络故障，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, saved(detail).length);
    }

    @Test
    public void freeActivityTabsShowTheThreeMakingPages() {
        FreeActivity free = start(FreeActivity.class, null);
        ViewPager pager = free.findViewById(R.id.view_makepagers);
        Class<?>[] pages = {TexttoimageFrangment.class, ImgetoimageFrangment.class, ImagehandleFrangment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            // mTitleDataList holds the tab titles in page order, so index i pairs with pages[i].
            tapTab(free, free.mTitleDataList[i]);
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : free.getSupportFragmentManager().getFragments()) {
                // Relies on the pager's adapter marking only its current page as menu-visible; the
                // parent check leaves out fragments that aren't in this pager.
                if (f.isMenuVisible() && f.getView() != null && f.getView().getParent() == pager) shown = f;
            }
            // If no fragment matched, shown is null and the test fails with a
            // NullPointerException.
            assertEquals(pages[i], shown.getClass());
        }
    }
}
