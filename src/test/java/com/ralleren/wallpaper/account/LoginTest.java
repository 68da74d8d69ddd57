/*
 * Logs in through the one-key screen and the SMS screen, and checks three things: what each stores
 * in SharedUtil, what each sent to the backend, and which screen follows. The one-key test
 * supplies the SIM number through the system property sim.phone.number and clears it in finally.
 * The SMS test opens the one-key screen only partway, so that its switch link can be invoked
 * before any token is delivered. count() scans the backend's recorded requests under that list's
 * monitor, and type() makes one login attempt.
 */
package com.ralleren.wallpaper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.login.LoginActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 and 15: one-key login and SMS login, as the guide leaves them (AlicomAuth set). */
public class LoginTest extends AppTest {
    @Before
    public void guideSeen() {
        SharedUtil.putBoolean("AlicomAuth", true);
    }

    @Test
    public void oneKeyLoginReachesThePhonesOwnAccountAndOpensTheMemberPage() throws Exception {
        // The property is cleared in finally, so a failing assertion does not leak the number into
        // later tests.
        System.setProperty("sim.phone.number", "13800138017");
        try {
            OneKeyLoginActivity onekey = start(OneKeyLoginActivity.class, null);
            waitFor(onekey::isFinishing);
            String userID = SharedUtil.getString("userID");
            // After one-key login: quickLogin carried an access token, the profile was fetched
            // with the stored userID, userIDS holds the backend id, and the number is stored.
            assertNotNull(backend.last("/Publicapi/User/quickLogin").form.get("access_token"));
            assertEquals(userID, backend.last("/Newtool/Wtypro/obtainUserInfo").form.get("userToken"));
            assertEquals(backend.user(userID).id, SharedUtil.getString("userIDS"));
            assertEquals("13800138017", SharedUtil.getString("phonenumber"));
            assertEquals(MemberActivity.class.getName(), next(onekey).getComponent().getClassName());

            // Clearing the stored login and running again must give back the same userID, so the
            // same number maps to the same account.
            SharedUtil.putString("userID", null);
            SharedUtil.putString("phonenumber", null);
            onekey = start(OneKeyLoginActivity.class, null);
            waitFor(onekey::isFinishing);
            assertEquals(userID, SharedUtil.getString("userID"));
            assertEquals("13800138017", SharedUtil.getString("phonenumber"));
        } finally {
            System.clearProperty("sim.phone.number");
        }
    }

    @Test
    public void smsLoginFromTheSwitchLink() throws Exception {
        // Taken before the test; the equal count at the end shows the SMS path never touched the
        // one-key endpoint.
        long oneKey = count("/Publicapi/User/quickLogin");
        // The auth page is up, its token not yet delivered: setup() would run the main looper.
        OneKeyLoginActivity onekey = Robolectric.buildActivity(OneKeyLoginActivity.class).create().start().resume().get();
        // Calls the handler of the view registered as "switch_msg" directly, as a tap on the
        // switch link would.
        PhoneNumberAuthHelper.getRegisteredViewConfig("switch_msg").getCustomInterface().onClick(onekey);
        Intent sms = next(onekey);
        assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, sms);
        long sent = count("/Publicapi/User/codeRegister");

        // A seven-digit number and then a blank code are each rejected with a toast before any
        // request is made, so the codeRegister count does not move.
        type(login, "1380013", "1234");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800138015", " ");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, count("/Publicapi/User/codeRegister"));

        // Valid input is sent; the code arrives as codeNum, and the backend user now holds this
        // phone number.
        type(login, "13800138015", "2468");
        waitFor(login::isFinishing);
        assertEquals("2468", backend.last("/Publicapi/User/codeRegister").form.get("codeNum"));
        assertEquals("13800138015", backend.user(SharedUtil.getString("userID")).phone);
        assertEquals("13800138015", SharedUtil.getString("phonenumber"));
        assertEquals(MemberActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(oneKey, count("/Publicapi/User/quickLogin"));
    }

    @Test
    public void aMemberIsNotSentToTheMemberPage() throws Exception {
        // Creates a member on the backend, then clears the local token and member flag, so that
        // only the SMS login's answer can set ismember again.
        login("13800138016", true);
        SharedUtil.putString("userID", null);
        SharedUtil.putBoolean("ismember", false);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, "13800138016", "1357");
        waitFor(login::isFinishing);
        assertTrue(SharedUtil.getBoolean("ismember"));
        // A member is not sent to the member page: nothing is started after login.
        assertNull(next(login));
    }

    private long count(String path) {
        synchronized (backend.requests) {
            return backend.requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /**
     * Fills both fields and taps login, so each call is a single login attempt.
     */
    private void type(LoginActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login).performClick();
    }
}
