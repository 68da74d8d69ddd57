/*
 * Checks the tutorial screen's title strip and pages. A swipe or a title click must move the
 * ViewPager and recolour the titles, a row click toggles its text, and each 点击查看 link on the third
 * page opens the example screen. The helpers find a shown fragment's view by its class, find a
 * TextView by exact text anywhere in a view tree, and synthesize a straight finger drag.
 * MyWorksTest reuses byText and drag.
 */
package com.ralleren.wallpaper.my;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.view.sonview.my.course.Course1Frangment;
import com.ralleren.wallpaper.view.sonview.my.course.Course3Frangment;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;
import com.ralleren.wallpaper.view.sonview.my.course.Example1Activity;

import org.junit.Test;

/** Job 13: the tutorial (CourseActivity, opened without extras from the account tab, the making and result screens). */
public class CourseTest extends AppTest {
    /**
     * These are the colours the strip is expected to paint on the selected title and on the other
     * titles.
     */
    private static final int SELECTED = Color.parseColor("#4678FF"), NORMAL = Color.parseColor("#333333");

    @Test
    public void tabsSwitchByTitleAndSwipe() {
        CourseActivity course = start(CourseActivity.class, null);
        ViewPager pager = course.findViewById(R.id.view_pagers);
        View strip = course.findViewById(R.id.magic_indicators);
        // A 260-pixel leftward drag, from x 280 to x 20 at a fixed y, must leave the pager on
        // index 1, whose title is 创作1.
        drag(pager, 280, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, byText(strip, "创作1").getCurrentTextColor());
        // A title click jumps straight there, here from index 1 to index 3, and the title left
        // behind must go back to the normal colour.
        byText(strip, "创作3").performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(SELECTED, byText(strip, "创作3").getCurrentTextColor());
        assertEquals(NORMAL, byText(strip, "创作1").getCurrentTextColor());
    }

    @Test
    public void rowTogglesItsTextAndLinksOpenExamples() {
        CourseActivity course = start(CourseActivity.class, null);
        View page1 = page(course, Course1Frangment.class);
        // The first click shows text1 and keeps text2 hidden, and a second click on the same row
        // hides text1 again.
        page1.findViewById(R.id.ly1).performClick();
        assertEquals(View.VISIBLE, page1.findViewById(R.id.text1).getVisibility());
        assertEquals(View.GONE, page1.findViewById(R.id.text2).getVisibility());
        page1.findViewById(R.id.ly1).performClick();
        assertEquals(View.GONE, page1.findViewById(R.id.text1).getVisibility());

        View page3 = page(course, Course3Frangment.class);
        // Each of the three texts must hold a clickable span covering exactly 点击查看. The test uses
        // the first span found and calls onClick directly in place of a tap.
        for (int id : new int[]{R.id.text2, R.id.text3, R.id.text4}) {
            TextView text = page3.findViewById(id);
            Spanned s = (Spanned) text.getText();
            ClickableSpan link = s.getSpans(0, s.length(), ClickableSpan.class)[0];
            assertEquals("点击查看", s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString());
            link.onClick(text);
            // Every link, not just the first, must start Example1Activity.
            assertEquals(Example1Activity.class.getName(), next(course).getComponent().getClassName());
        }
    }

    /**
     * Returns the root view of the first fragment of the given class in the activity's fragment
     * manager. It throws instead of returning null, so a missing page fails with its class name.
     */
    private static View page(CourseActivity course, Class<? extends Fragment> type) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the string, or null
     * when none matches. The loop condition also checks for ViewGroup, so a leaf view skips the
     * loop.
     */
    static TextView byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger drag across the view in ten steps. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share the down time t. The moves are stamped 10 ms apart, from t+10 to t+100,
        // and the up comes at t+110. A drag from x 280 to x 20 therefore moves 26 pixels per step.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
