// Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth): reports the auth page shown, then a fresh token
// for this phone's number: "<number>.<random>", the number from the system property sim.phone.number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new HashMap<>();
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private boolean loginPageShown;
    private Handler pending;

    public static class Reporter {
        private boolean loggerEnable;

        /**
         * Only the flag is stored here; the SDK turns its logging on or off with it.
         */
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    /** For tests: the view config registered under this name on the current helper. */
    public static AuthRegisterViewConfig getRegisteredViewConfig(String name) {
        return instance == null ? null : instance.viewConfigs.get(name);
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Empty here; the SDK removes its registered XML views.
     */
    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    /**
     * Context and timeout are ignored, no page is drawn and onTokenFailed is never called, unlike
     * the SDK, which shows its auth page and can report failure.
     */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        final String token = System.getProperty("sim.phone.number", "13800000000") + "." + UUID.randomUUID().toString().replace("-", "");
        Handler main = pending = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                loginPageShown = true;
                l.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"auth page shown\"}");
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"token ok\",\"token\":\"" + token + "\"}");
            }
        });
    }

    public void quitLoginPage() {
        loginPageShown = false;
        if (pending != null) pending.removeCallbacksAndMessages(null);
    }
}
