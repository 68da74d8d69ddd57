/*
 * Drives one full first launch and saves a PNG of each screen. Each step passes the intent
 * returned by next() for the previous screen into start(), so every screen gets the extras its
 * predecessor sent. shot() runs the looper, draws the given view into a bitmap of its own size,
 * and writes that bitmap to a file.
 */
package com.ralleren.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.main.activity.SplashActivity;
import com.ralleren.wallpaper.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app under Robolectric as a first-time user would, from the launcher through the privacy
 * consent and the guide to the home tab, writing a screenshot of each screen under target/screenshots/.
 * Run by name only: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // Prints where the app's requests are served, for reading alongside the screenshots.
        System.out.println("backend stand-in at " + backend.url());
        Activity welcome = start(WelcomeActivity.class, null);
        Dialog consent = ShadowDialog.getLatestDialog();
        shot("1-privacy-consent", consent.getWindow().getDecorView());
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity guide = start(SplashActivity.class, next(welcome));
        shot("2-guide", guide.getWindow().getDecorView());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        shot("3-guide-last-page", guide.getWindow().getDecorView());
        guide.findViewById(R.id.skip).performClick();
        Activity main = start(MainActivity.class, next(guide));
        shot("4-home", main.getWindow().getDecorView());
    }

    private void shot(String name, View view) throws Exception {
        // Idling 500 ms on the looper clock lets pending layout and posted work finish before the
        // view is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SystemClock.sleep(1);
        // The bitmap matches the view's measured size, and createBitmap throws on a zero width or
        // height. At w360dp-h640dp with xhdpi (2x), an activity's decor view is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots under the working directory on the first shot; it does
        // nothing once the directory exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
