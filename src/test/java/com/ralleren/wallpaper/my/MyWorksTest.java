/*
 * Makes finished works through the app's own signing and API client, then checks the four tabs of
 * the my-works screen. It covers their item counts, the empty and logged-out states, deleting with
 * a confirm dialog, and a pull-to-refresh that picks up a new work. counts joins the counts of
 * 我的头像, 我的绘画, 我的修图 and 我的壁纸 into one string, so each waitFor compares all four tabs at once. The
 * last test posts hand-altered bodies to show which signs the drawing endpoint accepts.
 */
package com.ralleren.wallpaper.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.api.ApiService;
import com.ralleren.wallpaper.entity.Imageidentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.sin.SignForInster;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;
import com.ralleren.wallpaper.view.sonview.my.MyImageActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Job 17: my works (MyImageActivity, opened without extras from the account tab), and the signing the works are made with. */
public class MyWorksTest extends AppTest {
    @Test
    public void tabsListWorksByTypeDeleteHidesOnePullRefreshes() throws Exception {
        String token = login("13917170001", true);
        // The key is the work's openUid followed by textnew. With it set on 小猫头像, the expected
        // counts 1 2 1 0 put one of the three text works in 我的头像 and two in 我的绘画.
        SharedUtil.putBoolean(work(token, "text", "小猫头像") + "textnew", true);
        work(token, "text", "山水画");
        work(token, "text", "城市夜景");
        work(token, "imgmax", "修图");
        MyImageActivity my = start(MyImageActivity.class, null);
        TextView empty = tab(my, "我的壁纸").findViewById(R.id.tv_no_date);
        // The counts read 头像 绘画 修图 壁纸 in that order, and the wallpaper tab must show its empty
        // message at the same moment.
        waitFor(() -> counts(my).equals("1 2 1 0") && empty.getVisibility() == View.VISIBLE);
        assertEquals("当前暂无壁纸作品\n点击“壁纸生成”开始创作吧", empty.getText().toString());
        // Tapping the empty message must open the making screen with 壁纸生成 as its text extra.
        empty.performClick();
        Intent make = next(my);
        assertEquals(MakeimageActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("壁纸生成", make.getStringExtra("text"));

        RecyclerView painting = tab(my, "我的绘画").findViewById(R.id.rl);
        // Deleting the first painting asks for confirmation first, and the positive button lowers
        // 我的绘画 from 2 to 1.
        painting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteimage).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> counts(my).equals("1 1 1 0"));

        // This work is on the backend but not yet on screen. Selecting the 修图 tab and pulling must
        // raise its count from 1 to 2, and the spinner must then stop.
        work(token, "imgmax", "再修一张");
        CourseTest.byText(my.findViewById(R.id.magic_indicatormy), "我的修图").performClick();
        SwipeRefreshLayout pull = pull(tab(my, "我的修图"));
        waitFor(() -> counts(my).equals("1 1 2 0"));
        assertFalse(pull.isRefreshing());
    }

    /** Pulls the page down until its refresh starts. */
    static SwipeRefreshLayout pull(View page) throws Exception {
        ViewGroup pull = page.findViewById(R.id.refreshLayout);
        // The drag goes 380 pixels down, from y 20 to y 400, to start a refresh. Idling the main
        // looper for a second then lets the queued work run.
        CourseTest.drag(pull, 100, 20, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The host draws no frames, so the spinner's settle animation never reports its end: report it as a frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is whichever child of the refresh layout is not the list rl: child 1 when rl
        // is child 0, otherwise child 0. onAnimationEnd is protected in View, hence the
        // reflection.
        end.invoke(pull.getChildAt(pull.getChildAt(0).getId() == R.id.rl ? 1 : 0));
        return (SwipeRefreshLayout) pull;
    }

    @Test
    public void loggedOutTabAsksForLogin() throws Exception {
        // With no login, the tab shows a login prompt instead of a list, and a pull must still
        // end.
        MyImageActivity my = start(MyImageActivity.class, null);
        TextView state = tab(my, "我的头像").findViewById(R.id.tv_no_date);
        assertEquals("当前暂未登录", state.getText().toString());
        assertFalse("a pull ends", pull(tab(my, "我的头像")).isRefreshing());
        // Tapping the prompt must show a toast and open the one-key login screen.
        state.performClick();
        assertEquals("请先登录后再试用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), next(my).getComponent().getClassName());
    }

    /** The stand-in takes a drawing job only under SignForInster's sign: a changed value or a missing sign is refused with -2. */
    @Test
    public void drawingJobNeedsTheAppsSign() throws Exception {
        // form keeps the insertion order userToken, apiType, text, because the sign covers the
        // pairs in the order they are sent.
        String signed = SignForInster.maptobody(form(login("13917170002", true), "text", "山水画"));
        // Changing apiType=text to apiType=img keeps the old sign, so the md5 the backend
        // recomputes no longer matches it.
        Imageidentity altered = post(signed.replace("apiType=text", "apiType=img"));
        assertEquals(-2, altered.getCode());
        assertEquals("签名错误", altered.getMsg());
        // Everything from &sign= onward is cut, so no sign reaches the backend.
        assertEquals("签名错误", post(signed.substring(0, signed.indexOf("&sign="))).getMsg());
        assertEquals(1, post(signed).getCode());
    }

    private static Map<String, String> form(String token, String apiType, String text) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userToken", token);
        map.put("apiType", apiType);
        map.put("text", text);
        return map;
    }

    private Imageidentity post(String body) {
        // Posts the body as a form through the app's Retrofit service and blocks for the first
        // reply, so the test reads code and msg directly.
        return api().getimagewx3(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body)).toBlocking().first();
    }

    /** A finished work made through the app's signing and API, its picture stored under its openUid as the making screens do. */
    private String work(String token, String apiType, String text) {
        Imageidentity made = post(SignForInster.maptobody(form(token, apiType, text)));
        // The backend's msg is the assert message, so a refusal reports its own reason.
        assertEquals(made.getMsg(), 1, made.getCode());
        String openUid = made.getInfo().getOpenUid();
        // getimagesm queries the result, and its info.data.cdn is the URL of the finished picture.
        SharedUtil.putString(openUid, api().getimagesm(token, openUid).toBlocking().first().getInfo().getData().getCdn());
        return openUid;
    }

    private static ApiService api() {
        return ApiRetrofit.getInstance().getApiService();
    }

    private static View tab(MyImageActivity my, String label) {
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their fragment's str argument, which holds the tab title.
            if (label.equals(f.getArguments().getString("str"))) return f.getView();
        }
        throw new AssertionError(label + " not shown");
    }

    private static String counts(MyImageActivity my) {
        return count(my, "我的头像") + " " + count(my, "我的绘画") + " " + count(my, "我的修图") + " " + count(my, "我的壁纸");
    }

    private static int count(MyImageActivity my, String label) {
        View page = tab(my, label);
        // A hidden list counts as 0, so a tab showing its empty or login message reads 0 whatever
        // its adapter holds.
        return page.findViewById(R.id.rl).getVisibility() == View.VISIBLE
                ? ((RecyclerView) page.findViewById(R.id.rl)).getAdapter().getItemCount() : 0;
    }
}
