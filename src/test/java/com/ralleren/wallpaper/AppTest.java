package com.ralleren.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralleren.wallpaper.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.backend.BackendServer;

/** Host setup for the job tests: the backend stand-in, media info for the videos, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startHost() {
        backend = BackendServer.shared();
        // A day-long clip: the looping home video never reaches its end in a test, as each restart of a
        // loop under ShadowMediaPlayer doubles its queued playback events.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
    }

    @After
    public void resetHost() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        // EventBus's default instance outlives the test; the next test starts with a fresh one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper, with short real sleeps for background work, until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs a user in at the backend with an SMS code and stores its token as the app does; a member when the test says so. */
    protected String login(String phone, boolean member) throws Exception {
        String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "Publicapi/User/codeRegister")
                .post(new FormBody.Builder().add("phone", phone).add("codeNum", "1234").build()).build()).execute().body().string();
        String token = com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("info").getString("userToken");
        backend.user(token).isHuiyuan = member ? 1 : 0;
        // A real member always has a due time, which the app stores with the member flag; MainActivity reads it.
        String due = member ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))) : null;
        backend.user(token).dueTime = due;
        SharedUtil.putString("userID", token);
        SharedUtil.putBoolean("ismember", member);
        SharedUtil.putString("membershipduetime", due);
        return token;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity that the given one started last. */
    protected Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
