/*
 * Makes a work from a picked picture, for wallpaper making and for refinement, and checks the
 * request, the result screen and the 我的作品 list. pick() answers the app's GET_CONTENT request with
 * a PNG registered behind a content Uri. makeFromPicture() logs in a member, picks, taps make, and
 * waits for the result screen through awaitNext(). It then decodes the image that was sent and
 * opens MyImageActivity until the given tab lists exactly one work. The last test checks the
 * refusals that send nothing.
 */
package com.ralleren.wallpaper.make;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.view.sonview.home.AimakesuccessActivity;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;
import com.ralleren.wallpaper.view.sonview.home.MyimageFrangment;
import com.ralleren.wallpaper.view.sonview.my.MyImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

/** Jobs 9 and 10: wallpaper making (壁纸生成) and image refinement (图片精修) from a chosen picture. */
public class ImageMakingTest extends MakeimageHost {

    /** Taps 选择图片 and answers the picker with a 2048x1024 picture behind a content Uri. */
    private void pick(Activity a) {
        a.findViewById(R.id.choose).performClick();
        Intent request = next(a);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Bitmap picture = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the bytes with the shadow ContentResolver lets the app open this Uri as if
        // it were a gallery image.
        Uri uri = Uri.parse("content://media/external/images/media/42");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picker's answer through the activity's result path, carrying the request
        // intent it was started with.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Finds the MyimageFrangment whose "str" argument names the tab and whose view exists. It
     * returns the list's item count if the list is visible, 0 if the list is hidden, and -1 if no
     * such fragment exists yet, so a wait for 1 keeps going until the tab is built.
     */
    private int works(FragmentActivity a, String tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyimageFrangment && tab.equals(f.getArguments().getString("str")) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rl);
                return list.getVisibility() == android.view.View.VISIBLE ? list.getAdapter().getItemCount() : 0;
            }
        }
        return -1;
    }

    private void makeFromPicture(String phone, String entry, String apiType, String tab) throws Exception {
        login(phone, true);
        MakeimageActivity a = open(entry, apiType);
        pick(a);
        a.findViewById(R.id.make).performClick();
        Intent result = awaitNext(a);
        Map<String, String> form = backend.last(HUIHUA).form;
        assertEquals(apiType, form.get("apiType"));
        // The picture travels Base64-encoded in the img field. The 2048x1024 original arrives as
        // 1024x512: halved, with its 2:1 shape kept.
        byte[] sent = Base64.decode(form.get("img"), Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(1024, scaled.getWidth());
        assertEquals(512, scaled.getHeight());
        // The result image URL is built from the openUid of the last polling request.
        String openUid = backend.last("/Apis/Aihuihua/get_aiconvert_result").form.get("openUid");
        assertEquals(AimakesuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(backend.url() + "img/" + openUid + ".png", result.getStringExtra("imageurl"));
        assertEquals(entry, result.getStringExtra("title"));
        MyImageActivity mine = start(MyImageActivity.class, null);
        waitFor(() -> works(mine, tab) == 1);
    }

    @Test
    public void wallpaperMakingTurnsAMembersPictureIntoAWork() throws Exception {
        makeFromPicture("19909090611", "壁纸生成", "img", "我的壁纸");
    }

    @Test
    public void imageRefinementTurnsAMembersPictureIntoAWork() throws Exception {
        makeFromPicture("19909090612", "图片精修", "imgmax", "我的修图");
    }

    @Test
    public void noPictureToastsAndANonMembersPictureIsNotSent() throws Exception {
        login("19909090613", false);
        MakeimageActivity a = open("壁纸生成", "img");
        long before = sent(HUIHUA);
        a.findViewById(R.id.make).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        pick(a);
        // More than a second of real time passes before the second tap on make.
        Thread.sleep(1100);
        a.findViewById(R.id.make).performClick();
        assertEquals(VIP, message(ShadowDialog.getLatestDialog()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The member dialog stops the request: the addHuihua3 count is unchanged.
        assertEquals(before, sent(HUIHUA));
    }
}
