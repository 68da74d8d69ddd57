/*
 * Drives the AI result screen through an Intent carrying a title, a description, a making type and
 * a picture URL on the test backend, then checks its save and try buttons and its failure path. A
 * save is confirmed through the latest toast: the text after its three-character prefix is read as
 * the saved file's path. A picture that cannot be fetched must show a loading dialog, and that
 * dialog must close once the network-error toast appears.
 */
package com.ralleren.wallpaper.make;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.view.sonview.home.AimakesuccessActivity;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 11: the result screen saves the picture it shows, and 立即体验 opens the tutorial. */
public class ResultScreenTest extends AppTest {

    @Test
    public void savingWritesThePictureAndTryingOpensTheTutorial() throws Exception {
        // home/0.png is a picture the backend serves, so the download has real bytes to write.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AimakesuccessActivity.class)
                .putExtra("title", "AI智能").putExtra("titlems", "天使女神，漂亮动漫孩，极致的美")
                .putExtra("maketype", "AI绘画").putExtra("imageurl", backend.url() + "home/0.png");
        AimakesuccessActivity a = start(AimakesuccessActivity.class, intent);
        a.findViewById(R.id.downimage).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存至"));
        // The toast reads 保存至 followed by the path, and substring(3) drops those three characters
        // to leave the path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(3));
        // The saved file's parent must be exactly the app-specific Pictures directory.
        assertEquals(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertTrue(saved.length() > 0);
        a.findViewById(R.id.gotouse).performClick();
        assertEquals(CourseActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void aPictureThatDoesNotLoadClosesTheLoaderWithAMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AimakesuccessActivity.class)
                .putExtra("maketype", "AI绘画").putExtra("imageurl", backend.url() + "img/gone.png");
        AimakesuccessActivity a = start(AimakesuccessActivity.class, intent);
        a.findViewById(R.id.downimage).performClick();
        // The loader must already be showing right after the click, before the failure is
        // reported.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "网络故障，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
