/*
 * Tests the account tab of MainActivity and the settings screen, both logged out and after
 * login(). accountTab() builds a new MainActivity, taps the fifth bottom-navigation item, and
 * returns the tab's refresh layout as the root for lookups. It also sets the main and controller
 * fields, which later calls to next(main), pause and resume rely on. Tests change backend state
 * (users, software data) directly and read its recorded requests through count(). pull() drags the
 * refresh layout and then calls its listener by reflection.
 */
package com.ralleren.wallpaper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.sonview.my.ContactmeActivity;
import com.ralleren.wallpaper.view.sonview.my.FeedbackActivity;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.MyImageActivity;
import com.ralleren.wallpaper.view.sonview.my.SetcentreActivity;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;
import com.ralleren.wallpaper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Jobs 16, 20, 22, 23, 24: the account tab (MyFragment) in MainActivity, its rows, settings, version check, share, WeChat avatar. */
public class AccountTest extends AppTest {
    /**
     * Both fields are set by accountTab(), which must run before next(main) or any controller
     * call.
     */
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Test
    public void loggedOutTabSendsRowsToLoginAndChecksUpdate() {
        View tab = accountTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.nologin).getVisibility());
        assertEquals("立即登录", ((TextView) tab.findViewById(R.id.signoutid)).getText().toString());
        // Logged out, this row is refused with a toast and the login screen is started instead.
        tab.findViewById(R.id.rl2).performClick();
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // The version-check row compares against the backend's default software data, which
        // carries no newer version.
        tab.findViewById(R.id.rl6).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInTabShowsTheUserOpensEachRowAndRefreshesByPull() throws Exception {
        String token = login("13800138161", false);
        View tab = accountTab();
        TextView phone = tab.findViewById(R.id.myphone), name = tab.findViewById(R.id.mynametext);
        // The user's info arrives over the network, so the test waits until the phone line shows
        // the logged-in number.
        waitFor(() -> phone.getText().toString().equals("账号：13800138161"));
        assertEquals(View.GONE, tab.findViewById(R.id.nologin).getVisibility());
        // rows and targets are parallel arrays: clicking rows[i] must start targets[i]. Each click
        // is checked against the next started intent, so the order and the lengths must match.
        int[] rows = {R.id.rl9, R.id.rl8, R.id.rl2, R.id.rl4, R.id.rl5, R.id.openmemberbtnly};
        Class<?>[] targets = {MyImageActivity.class, CourseActivity.class, FeedbackActivity.class, ContactmeActivity.class,
                SetcentreActivity.class, MemberActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(targets[i].getName(), next(main).getComponent().getClassName());
        }

        // Renaming the user on the backend after the first load proves that the pull triggers a
        // fresh fetch rather than reusing cached data.
        backend.user(token).nickname = "画画的人";
        SwipeRefreshLayout srl = tab.findViewById(R.id.srl);
        pull(srl);
        // Waits for both the new name and the spinner to stop, so the refresh has fully completed.
        waitFor(() -> name.getText().toString().equals("画画的人") && !srl.isRefreshing());
    }

    @Test
    public void memberSeesTheMemberBanner() throws Exception {
        String due = backend.user(login("13800138162", true)).dueTime;
        View tab = accountTab();
        TextView date = tab.findViewById(R.id.memberdatenumber);
        waitFor(() -> date.getVisibility() == View.VISIBLE);
        // The banner shows only the first ten characters of dueTime after its prefix.
        assertEquals("到期：" + due.substring(0, 10), date.getText().toString());
    }

    @Test
    public void shareCarriesTheInvitationLink() throws Exception {
        String token = login("13800138231", false);
        View tab = accountTab();
        // The tab stores "InvitationUrl" when it loads; sharing before that would carry no link.
        waitFor(() -> SharedUtil.getString("InvitationUrl") != null);
        tab.findViewById(R.id.rl3).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(backend.url() + "invite?uid=" + backend.user(token).id));
    }

    @Test
    public void wechatAvatarNeedsWechatAndAnAuthBindsTheWechatProfile() throws Exception {
        String token = login("13800138241", false);
        View tab = accountTab();
        TextView name = tab.findViewById(R.id.mynametext);
        waitFor(() -> tab.findViewById(R.id.nologin).getVisibility() == View.GONE);
        // Robolectric has no WeChat installed, so tapping the avatar only shows a toast.
        tab.findViewById(R.id.imagemyheard).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat is in front when its answer comes.
        controller.pause();
        String before = backend.user(token).nickname;
        // Token-exchange requests are counted first. errCode -2 (the WeChat SDK's user-cancel
        // code) must send none and leave the nickname unchanged; errCode 0 with a code must
        // exchange it and bind the WeChat profile.
        long sent = count("/sns/oauth2/access_token");
        auth(-2, null);
        assertEquals(sent, count("/sns/oauth2/access_token"));
        assertEquals(before, backend.user(token).nickname);
        auth(0, "wxcode1");
        // The binding runs off the main thread, so the test waits on the backend's record.
        waitFor(() -> !before.equals(backend.user(token).nickname));
        assertTrue(backend.user(token).nickname.startsWith("微信用户"));
        assertTrue(backend.user(token).headTmg.startsWith(backend.url() + "wxhead/"));
        // Resuming lets the tab reload and show the nickname now held by the backend.
        controller.resume();
        waitFor(() -> name.getText().toString().equals(backend.user(token).nickname));
    }

    /**
     * Builds a WXEntryActivity and hands it a SendAuth.Resp, as the SDK would on an answer. The
     * entry must finish itself whatever the answer, and the looper is drained so its posted work
     * runs.
     */
    private void auth(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 22: WelcomeActivity sets "updateapk" on each start. */
    @Test
    public void newerVersionShowsTheUpdateDialogOncePerStart() throws Exception {
        JsonObject dataFile = backend.software;
        // The test swaps in a deep copy carrying a newer version and its notes; the finally block
        // puts back the original object so later tests see unchanged data.
        backend.software = dataFile.deepCopy();
        backend.software.addProperty("versionNumber", "1.0.1");
        backend.software.addProperty("updateContent", "新增壁纸分类");
        try {
            login("13800138221", false);
            SharedUtil.putBoolean("updateapk", true);
            long asked = count("/Weituyun/Softwarenew/getSoftware");
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("新增壁纸分类", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // A pause and resume makes exactly one more software request, yet the newest dialog is
            // still the first one, so no second update dialog appears.
            start.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(asked + 1, count("/Weituyun/Softwarenew/getSoftware"));
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        } finally {
            backend.software = dataFile;
        }
    }

    /** Job 20: settings, opened from the tab's 设置中心 row. */
    @Test
    public void logOutClearsTheLogin() throws Exception {
        login("13800138202", true);
        SetcentreActivity settings = start(SetcentreActivity.class, null);
        settings.findViewById(R.id.logout).performClick();
        // Logging out drops both the token and the member flag, then closes settings.
        assertNull(SharedUtil.getString("userID"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancellingTheAccountMakesTheBackendRefuseItsToken() throws Exception {
        String token = login("13800138203", false);
        SetcentreActivity settings = start(SetcentreActivity.class, null);
        settings.findViewById(R.id.cancellation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertNull(SharedUtil.getString("userID"));
        assertEquals(token, backend.last("/Newtool/Positioning/dingweiCancellation").form.get("userToken"));
        // Calling the API directly with the old token (RxJava blocking first()) gets code -2,
        // which shows the backend now refuses it.
        assertEquals(-2, ApiRetrofit.getInstance().getApiService()
                .getUserInfo(token, settings.getString(R.string.joinType)).toBlocking().first().getCode());
    }

    /** An unknown token is dropped at start (-1); a cancelled account's token sends the account tab to login (-2). */
    @Test
    public void unknownOrCancelledTokenLogsOut() throws Exception {
        SharedUtil.putString("userID", "no-such-token");
        start(MainActivity.class, null);
        // Starting main with a token the backend does not know ends with the stored userID
        // removed.
        waitFor(() -> SharedUtil.getString("userID") == null);

        String token = login("13800138201", false);
        // With the account marked cancelled, opening the tab must clear the token and start the
        // login screen.
        backend.user(token).cancelled = true;
        accountTab();
        waitFor(() -> SharedUtil.getString("userID") == null);
        assertEquals(OneKeyLoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private View accountTab() {
        // Each call makes a new activity and overwrites main and controller, so earlier references
        // stop being the ones next(main) uses.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.bottom_navigation_bar_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.srl);
    }

    private long count(String path) {
        // Holds the requests list's monitor for the whole scan; this only keeps out writers that
        // lock the same list.
        synchronized (backend.requests) {
            return backend.requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /** A drag starts the spinner; Robolectric runs no view animation, whose end would call the listener. */
    private void pull(SwipeRefreshLayout srl) throws Exception {
        long t = SystemClock.uptimeMillis();
        // y runs from 10 to 910 in steps of 30, giving 31 events: DOWN at 10, UP at 910 and 29
        // MOVEs. Event times advance with y.
        for (int y = 10; y <= 910; y += 30) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 910 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
        assertTrue(srl.isRefreshing());
        // Reads the library's private field mListener by that exact name, so a renamed field would
        // make getDeclaredField throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }
}
