/*
 * Tests the text-driven making screen for AI painting and avatar making, including the free trial,
 * resuming an unfinished job, stopping work on leave, and the dialogs shown on back and first use.
 * Each test logs in as a member or a non-member, opens the screen through open(), sets the prompt
 * and picks rows with tap(), then taps make. It reads the request form from the backend and the
 * intent awaitNext() returns. Jobs poll RESULT with delayed posts, so tests either step the looper
 * clock or sleep in real time to let them run.
 */
package com.ralleren.wallpaper.make;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.home.AimakesuccessActivity;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Jobs 6, 7, 8 and 12: AI painting, the free trial, avatar making and the making screen itself. */
public class MakingTest extends MakeimageHost {
    /**
     * The path the screen polls for a job's outcome; its last form carries the openUid.
     */
    private static final String RESULT = "/Apis/Aihuihua/getAihuihuaResult";

    private void prompt(MakeimageActivity a, String text) {
        ((EditText) a.findViewById(R.id.feeaback)).setText(text);
    }

    /** The result screen opened with the stand-in's image of the job that was polled. */
    private String assertResult(Intent result) {
        String openUid = backend.last(RESULT).form.get("openUid");
        assertEquals(AimakesuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(backend.url() + "img/" + openUid + ".png", result.getStringExtra("imageurl"));
        return openUid;
    }

    @Test
    public void aiPaintingSendsPromptWithStyleSizeArtistAndModel() throws Exception {
        login("19909090601", true);
        MakeimageActivity a = open("AI绘画", "text");
        // gb2 selects the professional lists; the simple-mode test below returns with gb1.
        a.findViewById(R.id.gb2).performClick();
        prompt(a, "山间小屋");
        // Style row 4, artist row 13, model row 2 and the text2 size give selfStyle ", pixel
        // art,by Mucha", a 768x1024 size, model "real" and the title 像素.
        tap(a, R.id.rl, 4);
        tap(a, R.id.rlysj, 13);
        tap(a, R.id.rlhhmode, 2);
        a.findViewById(R.id.text2).performClick();
        a.findViewById(R.id.make).performClick();
        Intent result = awaitNext(a);
        Map<String, String> form = backend.last(HUIHUA).form;
        assertEquals("山间小屋", form.get("text"));
        assertEquals(", pixel art,by Mucha", form.get("selfStyle"));
        assertEquals("768", form.get("w"));
        assertEquals("1024", form.get("h"));
        assertEquals("real", form.get("model"));
        assertResult(result);
        assertEquals("像素", result.getStringExtra("title"));
    }

    @Test
    public void aiPaintingRefusesEmptyPromptNonMemberAndStaleMemberFlag() throws Exception {
        login("19909090602", false);
        MakeimageActivity a = open("AI绘画", "text");
        long before = sent(HUIHUA);
        a.findViewById(R.id.make).performClick();
        assertEquals("请输入您的描述", ShadowToast.getTextOfLatestToast());
        prompt(a, "山间小屋");
        Thread.sleep(1100);
        a.findViewById(R.id.make).performClick();
        assertEquals(VIP, message(ShadowDialog.getLatestDialog()));
        assertEquals(before, sent(HUIHUA));
        // A member flag the backend does not back: the stand-in refuses and the app shows its answer.
        SharedUtil.putBoolean("ismember", true);
        Thread.sleep(1100);
        a.findViewById(R.id.make).performClick();
        waitFor(() -> "开通会员后才能使用".equals(ShadowToast.getTextOfLatestToast()));
        // Three seconds of looper time after the refusal start no result screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void simpleModeAfterALateProfessionalPickSendsAStyleOfItsOwnList() throws Exception {
        login("19909090607", true);
        for (String screen : new String[] {"AI绘画", "头像生成"}) {
            MakeimageActivity a = open(screen, "text");
            a.findViewById(R.id.gb2).performClick();
            // Row 16 is picked in professional mode, then gb1 switches back. The sent style and
            // title come from the simple mode's default (风格随机), not from row 16.
            tap(a, R.id.rl, 16);
            a.findViewById(R.id.gb1).performClick();
            prompt(a, "山间小屋");
            a.findViewById(R.id.make).performClick();
            Intent result = awaitNext(a);
            assertEquals(screen, ", 8k, 4k, high definition, HD, highly detailed, wallpaper", backend.last(HUIHUA).form.get("selfStyle"));
            assertEquals(screen, "风格随机", result.getStringExtra("title"));
        }
    }

    @Test
    public void freeTrialFetchesAReadyPictureByTheRandomPromptsKeywordTitledWithTheChosenStyle() throws Exception {
        login("19909090603", false);
        for (String screen : new String[] {"AI绘画", "头像生成"}) {
            MakeimageActivity a = open(screen, "text");
            a.findViewById(R.id.gb2).performClick();
            a.findViewById(R.id.textbt2).performClick();
            // The free trial offers only two styles.
            assertEquals("the free styles", 2, ((RecyclerView) a.findViewById(R.id.rl)).getAdapter().getItemCount());
            tap(a, R.id.rl, 1);
            a.findViewById(R.id.nextrandom).performClick();
            String text = ((EditText) a.findViewById(R.id.feeaback)).getText().toString();
            a.findViewById(R.id.make).performClick();
            Intent result = awaitNext(a);
            Map<String, String> form = backend.last("/Apis/Aihuihua/getHomeImgs").form;
            assertEquals("免费试用", form.get("term"));
            // The backend is asked for a ready picture whose title is the first four characters of
            // the random prompt.
            assertEquals(text.substring(0, 4), form.get("title"));
            assertEquals(AimakesuccessActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(result.getStringExtra("imageurl").startsWith(backend.url() + "home/"));
            assertEquals(text, result.getStringExtra("titlems"));
            assertEquals(screen, "动漫", result.getStringExtra("title"));
        }
    }

    /** A loading dialog (the making screens' loaders are plain dialogs) still showing. */
    private static boolean loaderShowing() {
        // Only non-AlertDialog dialogs count, so the VIP and guide dialogs are ignored.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> !(d instanceof AlertDialog) && d.isShowing());
    }

    @Test
    public void freeTrialWithAPresetCutShortAndNoPictureForItClosesTheLoader() throws Exception {
        login("19909090608", false);
        for (String screen : new String[] {"AI绘画", "头像生成"}) {
            ShadowToast.reset();
            MakeimageActivity a = open(screen, "text");
            a.findViewById(R.id.textbt2).performClick();
            a.findViewById(R.id.mftext1).performClick();
            EditText text = a.findViewById(R.id.feeaback);
            // Keeps only the last two characters of the preset; for example, 的美 is then sent as
            // the title.
            text.getText().delete(0, text.length() - 2);
            a.findViewById(R.id.make).performClick();
            assertTrue(screen, loaderShowing());
            waitFor(() -> "当前AI繁忙，请重新绘制".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(screen, "的美", backend.last("/Apis/Aihuihua/getHomeImgs").form.get("title"));
            assertFalse(screen, loaderShowing());
        }
    }

    @Test
    public void aJobLeftUnfinishedIsQueriedAgainOnTheNextOpen() throws Exception {
        login("19909090609", true);
        MakeimageActivity a = open("AI绘画", "text");
        prompt(a, "山间小屋");
        a.findViewById(R.id.make).performClick();
        // The job id is stored once the job is created. Marking it running on the backend leaves
        // it unfinished, and the screen reports the busy message.
        waitFor(() -> SharedUtil.getString("aihuihuaid") != null);
        String openUid = SharedUtil.getString("aihuihuaid");
        backend.job(openUid).status = "running";
        waitFor(() -> "当前AI繁忙，请重新绘制".equals(ShadowToast.getTextOfLatestToast()));
        // Each screen, on opening, reports the stored unfinished task, queries it, gets busy
        // again, and closes its loader.
        for (String screen : new String[] {"头像生成", "AI绘画"}) {
            ShadowToast.reset();
            open(screen, "text");
            assertTrue(screen, ShadowToast.showedToast("您上次有未完成的任务"));
            waitFor(() -> "当前AI繁忙，请重新绘制".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen, loaderShowing());
        }
        backend.job(openUid).status = "finished";
        MakeimageActivity again = open("AI绘画", "text");
        // Once the job is finished, the next open goes to the result for that same openUid and
        // clears the stored id.
        assertEquals(openUid, assertResult(awaitNext(again)));
        assertNull(SharedUtil.getString("aihuihuaid"));
    }

    @Test
    public void leavingTheScreenStopsItsFreeTrialWaitAndItsPolling() throws Exception {
        login("19909090610", true);
        ActivityController<MakeimageActivity> avatar = Robolectric.buildActivity(MakeimageActivity.class,
                new Intent().putExtra("type", "text").putExtra("text", "头像生成")).setup();
        avatar.get().findViewById(R.id.textbt2).performClick();
        avatar.get().findViewById(R.id.mftext1).performClick();
        long fetches = sent("/Apis/Aihuihua/getHomeImgs");
        avatar.get().findViewById(R.id.make).performClick();
        waitFor(() -> sent("/Apis/Aihuihua/getHomeImgs") > fetches);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The free-trial fetch is under way when the screen is destroyed; after 3.5 s of real time
        // and a drained looper, no result screen has been started.
        avatar.pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(avatar.get()).getNextStartedActivity());

        ActivityController<MakeimageActivity> painting = Robolectric.buildActivity(MakeimageActivity.class,
                new Intent().putExtra("type", "text").putExtra("text", "AI绘画")).setup();
        prompt(painting.get(), "山间小屋");
        painting.get().findViewById(R.id.make).performClick();
        waitFor(() -> SharedUtil.getString("aihuihuaid") != null);
        painting.pause().stop().destroy();
        // After destroy, 2.5 s of real time adds no RESULT polls.
        long polls = sent(RESULT);
        Thread.sleep(2500);
        shadowOf(getMainLooper()).idle();
        assertEquals(polls, sent(RESULT));
    }

    @Test
    public void avatarMakingSendsItsOwnStyleSizeAndModel() throws Exception {
        login("19909090604", true);
        MakeimageActivity a = open("头像生成", "text");
        prompt(a, "短发女孩");
        tap(a, R.id.rl, 7);
        tap(a, R.id.rlhhmode, 3);
        a.findViewById(R.id.text3).performClick();
        a.findViewById(R.id.make).performClick();
        Intent result = awaitNext(a);
        Map<String, String> form = backend.last(HUIHUA).form;
        assertEquals("短发女孩", form.get("text"));
        assertEquals(", Cyberpunk style", form.get("selfStyle"));
        assertEquals("1024", form.get("w"));
        assertEquals("768", form.get("h"));
        assertEquals("anime", form.get("model"));
        String openUid = assertResult(result);
        assertEquals("朋克", result.getStringExtra("title"));
        // Avatar making stores a flag named openUid + "textnew".
        assertTrue("kept for 我的头像", SharedUtil.getBoolean(openUid + "textnew"));
    }

    @Test
    public void backAsNonMemberShowsTheMembersDialogInsteadOfLeaving() throws Exception {
        login("19909090605", false);
        MakeimageActivity a = open("AI绘画", "text");
        // As a non-member, back does not finish the screen but shows the VIP dialog; its negative
        // button then finishes it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(VIP, message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstUseGuideShowsOnceForAMemberWhoLeavesWithBack() throws Exception {
        login("19909090606", true);
        open("AI绘画", "text");
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(guide).startsWith("输入画面描述"));
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MakeimageActivity again = open("AI绘画", "text");
        // The second open shows no new dialog, so the guide appears only once, and back then
        // leaves directly.
        assertSame(guide, ShadowDialog.getLatestDialog());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
