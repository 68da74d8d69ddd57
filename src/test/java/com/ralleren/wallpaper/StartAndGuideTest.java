/*
 * Walks a first-time user through the launcher's consent dialog and the guide pager, and checks
 * where each screen goes next. consent() reads the newest dialog Robolectric recorded, so each
 * test calls it right after starting WelcomeActivity. The welcome tests click one of its buttons,
 * run the main looper, and then read the stored "privacy" flag and the next started intent. The
 * guide tests swipe the pager and check the dot tags and the skip button. The last test keeps an
 * ActivityController so it can pause and resume the same guide once a "userID" is stored.
 */
package com.ralleren.wallpaper;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.main.activity.SplashActivity;
import com.ralleren.wallpaper.view.main.activity.WelcomeActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1 (the launcher's privacy consent) and job 2 (the guide). */
public class StartAndGuideTest extends AppTest {

    /**
     * Must run straight after the welcome screen starts, because it reads the latest recorded
     * dialog; the cast throws if that dialog is not an AppCompat AlertDialog.
     */
    private AlertDialog consent() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog text doubles as the failure message, so a mismatch prints what the dialog
        // actually said.
        assertTrue(text, text.contains("《隐私政策》") && text.contains("《用户协议》"));
        return dialog;
    }

    @Test
    public void agreeingStoresConsentAndOpensGuideFirstThenMain() {
        Activity welcome = start(WelcomeActivity.class, null);
        consent().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Click handlers may post their work, so the looper is drained before the flag and the
        // next intent are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(SharedUtil.getBoolean("privacy"));
        assertEquals(SplashActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The number of shown dialogs is taken before the second start; the same number afterwards
        // proves the stored consent skipped the dialog, and this start leads to main, not to the
        // guide.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = start(WelcomeActivity.class, null);
        assertEquals("no second consent", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void decliningFinishesWithoutConsent() {
        Activity welcome = start(WelcomeActivity.class, null);
        consent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertFalse(SharedUtil.getBoolean("privacy"));
        // A declined consent starts no screen at all, so next() returns null.
        assertNull(next(welcome));
    }

    @Test
    public void swipingMovesPageAndDotAndSkipOpensMain() {
        Activity guide = start(SplashActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        LinearLayout dots = guide.findViewById(R.id.ll);
        // One swipe moves to page index 1: the "checked" tag moves to dot 1, dot 0 loses its tag,
        // and skip stays hidden because this is not the last page.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("checked", dots.getChildAt(1).getTag());
        assertNull(dots.getChildAt(0).getTag());
        assertEquals(View.GONE, guide.findViewById(R.id.skip).getVisibility());
        // The second swipe reaches page index 2, the last page, and only there does skip become
        // visible.
        swipeLeft(pager);
        assertEquals("checked", dots.getChildAt(2).getTag());
        View skip = guide.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void oneKeyLoginOpensLoginAndStoredUserGoesStraightOn() {
        // The controller is kept so the same guide instance can be paused and resumed later.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity guide = controller.get();
        guide.findViewById(R.id.tohome).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), next(guide).getComponent().getClassName());
        // The guide stays alive behind the login screen so that it can react when the user comes
        // back.
        assertFalse(guide.isFinishing());

        SharedUtil.putString("userID", "token-after-login");
        // Resuming with a stored userID is enough to send the guide on to main and finish it.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** A finger drag from right to left across the pager, as a user swipes. */
    private void swipeLeft(ViewPager pager) {
        // Touch down at 80% of the width, then seven events 10 ms apart, each 10% further left;
        // the seventh is ACTION_UP at 10%. For a 360 px pager, x runs 288, 252, … 36. The 1 s idle
        // lets the page settle.
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 7; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i < 7 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, w * (0.8f - i * 0.1f), y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
