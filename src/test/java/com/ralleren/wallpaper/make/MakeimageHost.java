/*
 * Shared helpers for the making-screen tests. open() builds the intent the way the home entries do
 * and starts MakeimageActivity. tap() clicks a list row once the rows are laid out, and
 * awaitNext() steps the looper clock until the screen starts another activity. sent() counts the
 * backend's recorded requests for a path under the list's monitor.
 */
package com.ralleren.wallpaper.make;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Opens the making screen as HomeFragment's entries do, and waits for the screen it opens next. */
abstract class MakeimageHost extends AppTest {
    /**
     * HUIHUA is the path of the making request; VIP is the text of the members-only dialog.
     */
    static final String HUIHUA = "/Apis/Aihuihua/addHuihua3";
    static final String VIP = "该功能为会员专享，开通会员即可无限制使用AI创作";

    MakeimageActivity open(String text, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeimageActivity.class)
                .putExtra("type", type).putExtra("text", text);
        return start(MakeimageActivity.class, intent);
    }

    void tap(Activity a, int list, int position) {
        // Advancing the looper 100 ms lets the list lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // click would then throw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs the looper and its clock (the picture jobs poll with postDelayed) until the next screen starts. */
    Intent awaitNext(Activity a) throws Exception {
        // Each check advances the looper clock by 100 ms so delayed polls fire. It peeks without
        // taking the intent, so next(a) can still return it.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return next(a);
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    long sent(String path) {
        synchronized (backend.requests) {
            return backend.requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }
}
