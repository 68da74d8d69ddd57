/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls onResp. For a successful SendAuth response, the auth code is traded on an io thread for an
 * access token and openid, and then for the user's profile. The nickname and avatar URL go to
 * editUserName, and the reply is handled on the main thread. The activity finishes as soon as
 * onResp returns while that chain keeps running, so its toasts use the application context.
 */
package com.ralleren.wallpaper.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.entity.FirstEvent;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 微信回调 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** Placeholder: the app secret that WeChat pairs with WX_APP_ID. */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /** WeChat's sign-in web API; the system property wx.api.url points the app at another address. */
    public static final String WX_API_URL = System.getProperty("wx.api.url", "https://api.weixin.qq.com/");
    /** One client for both calls of every auth. */
    private static final OkHttpClient WX_CLIENT = new OkHttpClient();
    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // When the SDK can't handle the intent there is no callback to wait for, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled by this reused
        // instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 授权成功后用code取微信昵称和头像，保存到服务端，再通知"我的"页面刷新用户信息。
        // "updateuserinfo" makes the page reload on its next resume, as the post is lost while it is paused.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            // The application context outlives this activity, which finishes before the chain
            // completes, so the subscriber's toasts still have a valid context.
            final Context context = getApplicationContext();
            // fromCallable defers both blocking HTTP calls until subscription, which subscribeOn
            // moves to the io scheduler. An IOException from wxGet, or a failed editUserName call,
            // reaches onError.
            Observable.fromCallable(() -> wxUserInfo(code))
                    .flatMap(user -> ApiRetrofit.getInstance().getApiService().editUserName(SharedUtil.getString("userID"),
                            user.getString("nickname"), user.getString("headimgurl")))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Codeentity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toasterrormsg.showmsg(context, e);
                        }

                        @Override
                        public void onNext(Codeentity codeentity) {
                            // Only code 1 counts as success; any other code shows the server's own
                            // message.
                            if (codeentity.getCode() == 1) {
                                SharedUtil.putBoolean("updateuserinfo", true);
                                EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                            } else {
                                Toast.makeText(context, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        // Runs for every response, including a cancelled or denied auth and non-auth responses,
        // without waiting for the request chain.
        finish();
    }

    /** The code's access token and openid, then that WeChat user's profile (nickname, headimgurl). */
    private static JSONObject wxUserInfo(String code) throws IOException {
        // The token call has to come first, since its access_token and openid are the parameters
        // of the userinfo query.
        JSONObject token = wxGet("sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code");
        return wxGet("sns/userinfo?access_token=" + token.getString("access_token") + "&openid=" + token.getString("openid"));
    }

    /** WeChat answers a refused call with an errcode. */
    private static JSONObject wxGet(String path) throws IOException {
        // try-with-resources closes the response and its body both on return and on throw.
        try (Response response = WX_CLIENT.newCall(new Request.Builder().url(WX_API_URL + path).build()).execute()) {
            JSONObject json = JSON.parseObject(response.body().string());
            // getIntValue reads a missing errcode as 0, so a normal reply passes and only a
            // refusal throws, with WeChat's errmsg as the message.
            if (json.getIntValue("errcode") != 0) {
                throw new IOException(json.getString("errmsg"));
            }
            return json;
        }
    }
}
