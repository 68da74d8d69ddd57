/*
 * Runs a one-tap phone-number login through the gateway auth SDK and falls back to LoginActivity
 * when that path is turned off or fails. onCreate checks the stored "AlicomAuth" flag. If it is
 * set, sdkInit creates the token listener and helper, and oneKeyLogin then configures the
 * authorization page and requests a token with a 5000 ms timeout. A successful token is sent to
 * the server by putphonetoken, which on code 1 stores the user token and chains
 * MainActivity.getUserInfo and LoginActivity.getusers before finishing. The helper, token,
 * showbuffer and progress dialog are shared between these callbacks.
 */
package com.ralleren.wallpaper.view.sonview.my.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Loginentity;
import com.ralleren.wallpaper.entity.UserInfoentity;
import com.ralleren.wallpaper.utils.AppUtils;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends Activity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    /**
     * Created in sdkInit and used by configAuthPage, getLoginToken and both listener callbacks, so
     * sdkInit must run before any of them.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Holds the token from the latest success callback whose code is not "600001"; it is the value
     * handed to putphonetoken.
     */
    private String token;
    private Showbuffer showbuffer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        final Window window = this.getWindow();
        // Same status-bar handling as elsewhere in the app, but without the light status bar
        // variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        /**关闭按钮*/
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginActivity.this.finish();
            }
        });

        // Set before the branch, so the flag is true whichever path is taken below.
        SharedUtil.putBoolean("updateuserinfo", true);
        // When "AlicomAuth" is not true, the screen hands off to LoginActivity and finishes at
        // once. Otherwise sdkInit must come before oneKeyLogin, because the latter uses the helper
        // that sdkInit creates.
        if(!SharedUtil.getBoolean("AlicomAuth")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }else {
            //初始化
            sdkInit();
            //唤起授权页
            oneKeyLogin();
        }
    };

    public void sdkInit() {
        // The SDK reports every token event through this single listener. Both callbacks first
        // hide the loading dialog shown by getLoginToken.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                hideLoadingDialog();
                try {
                    // Any parse or callback exception is caught and printed, which leaves the auth
                    // page and activity as they were.
                    final TokenRet ret = JSON.parseObject(s, TokenRet.class);
                    // Code "600001" only logs, and the check below excludes it, so the auth page
                    // stays open.
                    if ("600001".equals(ret.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // For "600000", getResultWithToken runs first, and then the branch below also
                    // runs because the code is not "600001".
                    if ("600000".equals(ret.getCode())) {
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(ret.getToken());
                    }
                    // Every code except "600001" closes the auth page, creates a Showbuffer
                    // through showdialog and posts the token. The Showbuffer must be assigned
                    // before putphonetoken, because that request's callbacks call closedialog on
                    // it.
                    if (ret != null && !"600001".equals(ret.getCode())) {
                        token = ret.getToken();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        showbuffer=new Showbuffer().showdialog(OneKeyLoginActivity.this);
                        putphonetoken(token);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // Failure always closes the auth page first. Code "700000" then just finishes, and
                // any other code opens LoginActivity. If parsing throws, neither step happens and
                // this activity stays open.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    final TokenRet ret = JSON.parseObject(s, TokenRet.class);
                    if ("700000".equals(ret.getCode())) {
                        finish();
                    }else{
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        OneKeyLoginActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The listener is passed to getInstance so that all token results arrive in the callbacks
        // above.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
    }



    //配置授权页并请求登录token
    private void oneKeyLogin() {
        // The UI config is applied before the token request, since that request is what opens the
        // page.
        configAuthPage();
        getLoginToken(5000);
    }

    //async获取登录token,成功调用接口返回token
    public void getLoginToken(int timeOut) {
        // The request is asynchronous. The dialog is shown right after the call and hidden by
        // whichever listener callback fires.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");
    }

    public void configAuthPage() {
        // Removes previously registered custom views and XML configs, so repeated calls do not
        // stack duplicate "switch_msg" views.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        //other layout
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(initSwitchView(350))
                        .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                        .setCustomInterface(new CustomInterface() {
                            // Closes the SDK page before starting LoginActivity and finishing, so
                            // the auth page does not stay on top of the SMS login screen.
                            @Override
                            public void onClick(Context context) {
                                //切换到短信登录
                                mPhoneNumberAuthHelper.quitLoginPage();
                                Intent intent = new Intent(OneKeyLoginActivity.this,LoginActivity.class);
                                startActivity(intent);
                                OneKeyLoginActivity.this.finish();
                            }
                        })
                        .build()
        );

        int authPageOrientation;
        // Only on API 26 (O) does the page take the orientation of the activity behind it; every
        // other version locks it to sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The background, logo, button and colour resources are passed by name as strings rather
        // than resource ids, so the compiler does not check that those resources exist.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", getString(R.string.privacyPolicy))
                .setAppPrivacyTwo("《用户协议》", getString(R.string.userPolicy))
                .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.colorapptheme))//设置协议文字颜色

                .setSwitchAccHidden(true)//切换账号按钮是否隐藏
                .setLogBtnToastHidden(false)//设置"登录"按钮状态为未选中时的toast 提示是否隐藏
                .setStatusBarColor(getResources().getColor(R.color.colorapptheme))//顶部状态栏背景色
                .setNavColor(getResources().getColor(R.color.colorapptheme))
                .setLightColor(true)
                .setWebNavTextSize(20)//协议页面标题字体大小,单位sp
                .setVendorPrivacyPrefix("《")//协议开头符号
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")//设置授权页背景图
                .setLogoImgPath("mytel_app_launcher")//设置 logo 图标
                .setLogBtnBackgroundPath("login_btn_bg")//设置登录按钮布局背景
                .setScreenOrientation(authPageOrientation)//设置授权页方向
                .setCheckBoxHeight(25)
                .setCheckBoxWidth(25)

                .setPrivacyAlertIsNeedShow(true)//协议二次弹框是否需要显示
                .setPrivacyAlertIsNeedAutoLogin(true)//协议二次弹框点击"同意并认证"，是否需要自动一键登录
                .setPrivacyAlertAlignment(Gravity.CENTER)//协议二次弹框对齐方式
                .setPrivacyAlertBackgroundColor(Color.WHITE)//协议二次弹框背景颜色
                .setPrivacyAlertMaskAlpha(0.1f)//协议二次弹框蒙层透明度
                .setPrivacyAlertWidth(300)//协议二次弹框宽度
                .setPrivacyAlertHeight(220)//协议二次弹框高度
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})//协议二次弹框圆角
                .setPrivacyAlertTitleTextSize(15)//协议二次弹框标题字体大小
                .setPrivacyAlertTitleColor(Color.BLACK)//协议二次弹框标题字体颜色
                .setPrivacyAlertContentTextSize(12)//协议二次弹框内容（除协议外其他内容）字体大小
                .setPrivacyAlertContentColor(Color.BLUE)
                .setPrivacyAlertContentBaseColor(Color.BLACK)
                .setPrivacyAlertContentHorizontalMargin(20)//协议二次弹框内容距左右边距
                .setPrivacyAlertContentVerticalMargin(30)//协议二次弹框内容距上下边距

                .setPrivacyAlertBtnTextColor(Color.WHITE)//协议二次弹框按钮字体颜色
                .setPrivacyAlertBtnHeigth(40)//协议二次弹框按钮高度
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")//协议二次弹框按钮
                .setPrivacyAlertBtnBackgroundImgPath("shape_btn")//协议二次弹框按钮背景图片
                .create());
    }

    /**
     * 用于一键登录页面的自定义view装载-切换其他登录方式
     */
    protected View initSwitchView(int marginTop) {
        // Builds a plain text view 50 dp tall, centred horizontally in a RelativeLayout, with a
        // top margin of marginTop dp converted through AppUtils.dp2px. configAuthPage passes 350,
        // which places it 350 dp down the body area.
        TextView  switchButton = new TextView(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this, 50));
        layoutParams.setMargins(0, AppUtils.dp2px(this, marginTop), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchButton.setText("短信登录");
        switchButton.setTextColor(Color.BLACK);
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        switchButton.setLayoutParams(layoutParams);
        return switchButton;
    }

    /**
     * 用token请求号码认证解析，完成后关闭授权页
     */
    public void getResultWithToken(final String token) {
        // Hands the phone-number request to ExecutorManager.run, then closes the auth page through
        // runOnUiThread once that request returns.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);

                //关闭授权页
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    public void showLoadingDialog(String msg) {
        // Creates one spinner dialog lazily and reuses it afterwards, so later calls only change
        // the message and show the same dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if showLoadingDialog was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 传输token登录
     */
    private void putphonetoken(String phonetoken) {
        // Sends the token together with device details. These are brand plus model plus
        // pseudo-unique id, a release string, the network name joined with the stored city, the
        // stored screen size, the app versionName and the stored ids. The stored "appStore" value
        // fills three of the arguments.
        ApiRetrofit.getInstance().getApiService().quickLogin(phonetoken,
                SharedUtil.getString("appStore"),Build.BRAND + Build.MODEL + LoginActivity.getPesudoUniqueID(),
                getString(R.string.joinType),"Android 版本:"+ Build.VERSION.RELEASE,LoginActivity.getnetwork(this)
                        +SharedUtil.getString("city"),SharedUtil.getString("widthheight"),LoginActivity.getPackageInfo(this).versionName,
                SharedUtil.getString("appStore"),LoginActivity.getPesudoUniqueID(),SharedUtil.getString("appStore"),SharedUtil.getString("OAID")
                ,SharedUtil.getString("android_id"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginentity>() {
            @Override
            public void onCompleted() {
                // Both terminal callbacks close the Showbuffer that onTokenSuccess created, so it
                // must be non-null before this request starts.
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toasterrormsg.showmsg(OneKeyLoginActivity.this,e);
            }

            @Override
            public void onNext(Loginentity loginentity) {
                Log.d("printl",getClass().getSimpleName()+">>>>------------->"+loginentity.toString());
                System.out.println(loginentity);
                // On code 1, the user token is stored under "userID" and two flags are set. User
                // info is then fetched through MainActivity.getUserInfo and LoginActivity.getusers
                // in turn. After both report onOk, users without "ismember" are sent to
                // MemberActivity, and this activity finishes. Code -2 does nothing, and any other
                // code shows the server message in a toast and leaves the activity open.
                if (loginentity.getCode()==1){
                    SharedUtil.putString("userID",loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("showOnekeylook", true);
                    SharedUtil.putBoolean("updateuserinfo", true);
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {
                            LoginActivity.getusers(new LoginActivity.OnClickusersListeners() {
                                @Override
                                public void onOk() {
                                    if (!SharedUtil.getBoolean("ismember")) {
                                        startActivity(new Intent(OneKeyLoginActivity.this, MemberActivity.class));
                                    }
                                    OneKeyLoginActivity.this.finish();
                                }
                            });
                        }
                    });
                }else if(loginentity.getCode()==-2){

                }else{
                    Toast.makeText(OneKeyLoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Fetches the profile for the stored "userID" and copies its fields into SharedUtil. The
     * activity finishes on an error and after every response, whatever its code.
     */
    public void getUserInfo(String joinType) {
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfoentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                finish();
            }

            @Override
            public void onNext(UserInfoentity infoentity) {
                System.out.println(infoentity.toString());
                System.out.println(infoentity.toString());
                Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + infoentity.toString());
                if (infoentity.getCode() == 1) {
                    if (!TextUtils.isEmpty(infoentity.getInfo().getInvitationUrl())) {
                        SharedUtil.putString("InvitationUrl", infoentity.getInfo().getInvitationUrl());
                    }
                    if (!TextUtils.isEmpty(infoentity.getInfo().getPhone())) {
                        // The phone field arrives Base64-encoded and is stored decoded under
                        // "phonenumber", using the platform default charset.
                        byte[] mybytes= Base64.decode(infoentity.getInfo().getPhone().getBytes(),Base64.DEFAULT);
                        SharedUtil.putString("phonenumber",new String(mybytes));
                    }
                    if (!TextUtils.isEmpty(infoentity.getInfo().getId())) {
                        SharedUtil.putString("userIDS", infoentity.getInfo().getId());
                    }
                    //会员状态-比较结束时间判断会员状态
                    SharedUtil.putInt("memberstate", infoentity.getInfo().getVtype());
                    if (!TextUtils.isEmpty(infoentity.getInfo().getDueTime())) {
                        SharedUtil.putString("membershipduetime",infoentity.getInfo().getDueTime());
                        try {
                            // The due time is parsed as "yyyy-MM-dd HH:mm:ss" in the device time
                            // zone, and "ismember" is true only if that time is still ahead. For
                            // example, a due time one minute from now gives l of about 60000, so
                            // the flag is true. On a ParseException the previous "ismember" value
                            // is kept.
                            long l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")).getTime() - (new Date().getTime());
                            if(l>0){
                                SharedUtil.putBoolean("ismember",true);
                            }else{
                                SharedUtil.putBoolean("ismember",false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    //注册时间与当前时间差--判断按钮折扣
                    if (!TextUtils.isEmpty(infoentity.getInfo().getRegTime())) {
                        SharedUtil.putString("registertime", infoentity.getInfo().getRegTime());
                        try {
                            // A discount applies within 86,400,000 ms (24 hours) of registration.
                            // For example, registering at 10:00 and checking at 09:00 the next day
                            // gives l = 3,600,000 > 0, so "Discount" is true; at 11:00 the next
                            // day l is negative, so it is false.
                            long s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime")).getTime()+86400000;
                            long c=new Date().getTime();
                            long l=s-c;
                            if(l>0){
                                SharedUtil.putBoolean("Discount",true);
                            }else{
                                SharedUtil.putBoolean("Discount",false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(infoentity.getInfo().getDueTime())) {
                        SharedUtil.putString("membershipduetime", infoentity.getInfo().getDueTime());
                    }


                }
                // Reached for every response, so the screen closes whether or not the code was 1.
                finish();
            }
        });
    }



}
