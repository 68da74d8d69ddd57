/*
 * Hosts the four bottom-tab fragments and switches between them by hiding the visible one and then
 * showing or adding the one tagged with the target class name. Each switch records the button id
 * in SharedUtil under Fragmentid, and onSaveInstanceState saves that id for restoring. EventBus
 * messages containing gotoFragmentN also switch tabs and post a sticky FirstsEvent naming a
 * sub-page. The activity is registered with EventBus only between onResume and onPause. onResume
 * also refreshes the account through the static getUserInfo, which copies server profile and
 * membership fields into SharedUtil, and may start background threads that repeat those requests
 * on fixed delays.
 */
package com.ralleren.wallpaper.view.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.FirstEvent;
import com.ralleren.wallpaper.entity.FirstsEvent;
import com.ralleren.wallpaper.entity.UserInfoentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.VersionUtil;
import com.ralleren.wallpaper.view.main.fragment.HeardimageFragment;
import com.ralleren.wallpaper.view.main.fragment.HomeFragment;
import com.ralleren.wallpaper.view.main.fragment.MyFragment;
import com.ralleren.wallpaper.view.main.fragment.WallpaperFragment;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.login.LoginActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Button ids of the four tabs, used by bindEvent, the restore in onCreate and the selection
     * loop in showFragment. An id passed to showFragment that is not in this array leaves every
     * button unselected.
     */
    private int[] rids = {
            R.id.bottom_navigation_bar_1,
            R.id.bottom_navigation_bar_2,
            R.id.bottom_navigation_bar_3,
            R.id.bottom_navigation_bar_5
    };

    private FragmentManager fragmentManager;//fragment管理器
    /**
     * The fragment showFragment hides before the next switch; it always holds the instance
     * actually shown, which may be an older tagged one rather than the argument.
     */
    private Fragment showFragment;//当前需要显示的fragment
    private AlertDialog alertDialog;
    /**
     * Set to true in onResume and false in onPause.
     */
    boolean isshow;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the background threads in onResume run their UI work and requests through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //让状态栏和布局融为一体
        Window window = getWindow();
        // From Lollipop on, the layout is drawn behind a fully transparent status bar; older
        // versions fall back to a translucent one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            //将状态栏设置为完全透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }else {  //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Runs on every creation, including recreation after a configuration change.
        WelcomeActivity.getip();
        LoginActivity.addOpenAPP("启动APP",this);
        //关联控件
        initView();
        //绑定事件
        bindEvent();
        //恢复底部按钮的选中状态
        if(savedInstanceState!=null){
            // Read back under the key written in onSaveInstanceState. getInt returns 0 when the
            // key is absent, so 0 means nothing to restore. It runs after initView, so it overrides
            // the selection showFragment set, and the saved button's tab is shown again in place of
            // the home tab that initView showed over it.
            int fragments = savedInstanceState.getInt("fragments");
            if(fragments!=0){
                for (int id : rids) {
                    View view = findViewById(id);
                    view.setSelected(fragments==id);
                }
                // Reusing onClick makes the restore also post the same FirstEvent a real tap
                // would.
                onClick(findViewById(fragments));
            }
        }
        // With a stored userID the profile is fetched on each creation; the callback is empty, so
        // only the SharedUtil updates made by getUserInfo matter here.
        if (SharedUtil.getString("userID")!=null){
            getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                @Override
                public void onOk() {


                }
            });
        }

    }
    /**
     * fragmentManager must be set here before any call to showFragment, including the restore that
     * onCreate runs afterwards.
     */
    private void initView() {
        //获取fragment管理器并显示首页
        fragmentManager = getSupportFragmentManager();
        showFragment(R.id.bottom_navigation_bar_1,new HomeFragment());
    }

    private void bindEvent() {
        //1、获取全部的按钮
        for (int id : rids) {
            View view = findViewById(id);
            view.setOnClickListener(this);
        }
    }
    /**
     * Each tap passes a new fragment, but showFragment uses it only on the first visit to that
     * tab; later taps reuse the instance already tagged with its class name. A FirstEvent naming
     * the tab is posted after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_navigation_bar_1://首页
                showFragment(R.id.bottom_navigation_bar_1,new HomeFragment());
                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                break;
            case R.id.bottom_navigation_bar_2://头像
                showFragment(R.id.bottom_navigation_bar_2,new HeardimageFragment());
                EventBus.getDefault().post(new FirstEvent("HeardimageFragment"));
                break;
            case R.id.bottom_navigation_bar_3://壁纸
                showFragment(R.id.bottom_navigation_bar_3,new WallpaperFragment());
                EventBus.getDefault().post(new FirstEvent("WallpaperFragment"));
                break;

            case R.id.bottom_navigation_bar_5://我的
                showFragment(R.id.bottom_navigation_bar_5,new MyFragment());
                EventBus.getDefault().post(new FirstEvent("MyFragment"));

                Log.d("print",this.getClass().getSimpleName()+">>>>---bottom_navigation_bar_5---------->");
                break;

        }
    }

    /**
     * Example: going from home to wallpaper for the first time hides the HomeFragment, finds no
     * fragment tagged with the WallpaperFragment class name, and adds the given one to
     * frameLayout. On the next visit the tagged instance is shown and the new argument is dropped.
     */
    protected void showFragment(int rid, Fragment fragment) {

        // Saving the id here rather than in onClick means switches made by EventBus messages are
        // saved for restoring as well.
        SharedUtil.putInt("Fragmentid",rid);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏当前显示的fragment
        if(showFragment!=null){
            transaction.hide(showFragment);
        }
        //查找以前我们有没有添加过，有直接显示，没有则添加
        Fragment fragment1 =  fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if(fragment1!=null){
            transaction.show(fragment1);
            showFragment = fragment1;
        }else{
            transaction.add(R.id.frameLayout,fragment,fragment.getClass().getName());
            showFragment = fragment;
        }

        // commit schedules the transaction to run later on the main thread, while showFragment has
        // already been updated.
        transaction.commit();//开始事务
        //修改按钮的状态
        for (int id : rids) {
            View view = findViewById(id);
            view.setSelected(rid==id);
        }

        // Every id in rids takes this branch, which keeps dark status bar icons off; the
        // LIGHT_STATUS_BAR branch is reached only for an id outside rids. Both branches apply only
        // from API 23.
        if (rid==R.id.bottom_navigation_bar_1
                ||rid==R.id.bottom_navigation_bar_2
                ||rid==R.id.bottom_navigation_bar_3
                ||rid==R.id.bottom_navigation_bar_5){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        }else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }

    }

    /**
     * Each check uses contains, not equals, so one message may match more than one check. Each
     * match switches to the tab that owns the sub-page and posts the sub-page name as a sticky
     * FirstsEvent, which EventBus keeps and delivers to subscribers that register later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        if (event.getMsg().contains("gotoFragment0")){
            showFragment(R.id.bottom_navigation_bar_2,new HeardimageFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("HeardimageFragment0"));
        }
        if (event.getMsg().contains("gotoFragment1")){
            showFragment(R.id.bottom_navigation_bar_2,new HeardimageFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("HeardimageFragment1"));
        }
        if (event.getMsg().contains("gotoFragment2")){
            showFragment(R.id.bottom_navigation_bar_2,new HeardimageFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("HeardimageFragment2"));
        }
        if (event.getMsg().contains("gotoFragment3")){
            showFragment(R.id.bottom_navigation_bar_3,new WallpaperFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("WallpaperFragment0"));
        }
        if (event.getMsg().contains("gotoFragment4")){
            showFragment(R.id.bottom_navigation_bar_3,new WallpaperFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("WallpaperFragment1"));
        }
        if (event.getMsg().contains("gotoFragment5")){
            showFragment(R.id.bottom_navigation_bar_3,new WallpaperFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("WallpaperFragment2"));
        }

        // gotoFragment6 leads to the same tab and sub-page as gotoFragment1.
        if (event.getMsg().contains("gotoFragment6")){
            showFragment(R.id.bottom_navigation_bar_2,new HeardimageFragment());
            EventBus.getDefault().postSticky(new FirstsEvent("HeardimageFragment1"));
        }

    }
    /**
     * Because this subscriber is sticky, each register in onResume delivers the last posted
     * FirstsEvent at once. Events naming HeardimageFragment or WallpaperFragment are left stored;
     * only other events are removed.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstsEvent event) {
        if (event.getMsg().contains("HeardimageFragment")) {
        }else if (event.getMsg().contains("WallpaperFragment")) {
        } else {
            EventBus.getDefault().removeStickyEvent(event);  // 处理完后，将粘性事件删除
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs only for a logged-in user, and getversionnew limits it further to
        // once per setting of updateapk.
        if (SharedUtil.getString("userID")!=null){
            //获取最新版本app
            getversionnew();
        }
          // Paired with unregister in onPause. EventBus throws if the same subscriber is
          // registered twice, so the two calls must stay in matching lifecycle callbacks.
          EventBus.getDefault().register(this);
        // Non-members see the promotion dialog while showOnekeylook is true. showdioglook clears
        // that flag only when a userID exists, so a logged-out non-member sees the dialog on every
        // resume.
        if (!SharedUtil.getBoolean("ismember")){
            if (SharedUtil.getBoolean("showOnekeylook")){
                showdioglook();
            }
        }
        isshow=true;

        // The flag is cleared before the thread starts, so each setting of it starts at most one
        // schedule. The thread waits 5, 10, 30, 60 and 120 seconds in turn, 225 seconds in all.
        // Each round that still finds a non-member posts shuaxinguser and refreshes the profile.
        // Once ismember turns true, the remaining rounds neither sleep nor post.
        if (SharedUtil.getBoolean("timelistgetuserinfo")){
            SharedUtil.putBoolean("timelistgetuserinfo",false);
            int[] getusertime = {5, 10, 30, 60, 120};
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < getusertime.length; i++) {

                        try {
                            if (!SharedUtil.getBoolean("ismember")) {
                                // The second ismember check after the sleep lets a refresh that
                                // made the user a member during the wait cancel this round.
                                Thread.sleep((getusertime[i] * 1000));
                                if (!SharedUtil.getBoolean("ismember")) {
                                    Log.d("printw",this.getClass().getSimpleName()+">>>>-定时器--个人信息-------->");
                                    // The EventBus post and the request are posted through
                                    // handler, so they run on the main thread rather than on this
                                    // worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                                            if (SharedUtil.getString("userID")!=null){
                                                getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                                                    @Override
                                                    public void onOk() {


                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();

        }
        // For members the stored due time is parsed with the pattern below; a ParseException is
        // only logged. If the due time is less than 120000 ms (two minutes) ahead, or already
        // past, the profile is refreshed. Example: due at 12:00:00 with the time now 11:59:00
        // gives 60000, which triggers a refresh.
        if (SharedUtil.getBoolean("ismember")){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = formatter.parse(SharedUtil.getString("membershipduetime"));
                if ((date.getTime()-new Date().getTime())<120000){
                    if (SharedUtil.getString("userID")!=null){
                        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                        getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                            @Override
                            public void onOk() {


                            }
                        });
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        // Runs only while isinitializationlist is false, and sets it before the thread starts, so
        // it begins at most once per reset of that flag. Delays are 10, 20, 40, 80 and 180
        // seconds, 330 in all. Each round that still finds firstinitialization false calls
        // LoginActivity.getusers on the main thread.
        if (SharedUtil.getString("userID")!=null&&SharedUtil.getBoolean("ismember")&&!SharedUtil.getBoolean("isinitializationlist")){
            SharedUtil.putBoolean("isinitializationlist",true);
            int[] getusertime = {10, 20, 40, 80, 180};
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < getusertime.length; i++) {

                        try {
                            if (!SharedUtil.getBoolean("firstinitialization")) {
                                Thread.sleep((getusertime[i] * 1000));
                                if (!SharedUtil.getBoolean("firstinitialization")) {
                                    // Copies the round index for the callback. Only the callback
                                    // of the fifth round, index 4, can show the toast, and only if
                                    // firstinitialization is still false when it returns.
                                    int finalI = i;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoginActivity.getusers(new LoginActivity.OnClickusersListeners() {
                                                @Override
                                                public void onOk() {

                                                    if (finalI ==(getusertime.length-1)){
                                                        if (!SharedUtil.getBoolean("firstinitialization")) {
                                                            Toast.makeText(MainActivity.this, "温馨提示：您当前账号的网络IP段连接异常，请联系客服邮箱处理", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }


                                                }
                                            });
                                        }
                                    });
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();

        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前显示的fragment对应的按钮id
        outState.putInt("fragments",SharedUtil.getInt("Fragmentid"));
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while the activity is paused are not delivered to it, except a sticky
        // FirstsEvent, which arrives again on the next register.
        EventBus.getDefault().unregister(this);
        isshow=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * updateapk is cleared before VersionUtil.getversions runs, so the check happens once per
     * setting of the flag, not on every resume.
     */
    public void getversionnew(){
        if (SharedUtil.getBoolean("updateapk"))
        {
            SharedUtil.putBoolean("updateapk",false);
            VersionUtil versionUtil=new VersionUtil();
            versionUtil.getversions(this);

        }
    }

    /**
     * Static, so the response handling works only through SharedUtil and the callback, never
     * through an activity. The request is subscribed on the io scheduler and observed on the main
     * thread. onOk is called both after onNext has handled a response and after onError.
     */
    public static void getUserInfo(String joinType, OnClickListeners onClickListeners) {

        Log.d("print",">>>>---userID--主页面--获取个人信息------>"+SharedUtil.getString("userID"));
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"),joinType)

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfoentity>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                onClickListeners.onOk();

            }

            @Override
            public void onNext(UserInfoentity infoentity) {
                System.out.println(infoentity.toString());
                System.out.println(infoentity.toString());

                Log.d("printw",this.getClass().getSimpleName()+">>>>---个人信息---我的页面--查询余额----->"+infoentity.toString());

                // Code 1 stores each non-empty profile field in SharedUtil, and an empty field
                // keeps its earlier stored value. memberstate and ismember are written on every
                // such response.
                if (infoentity.getCode() == 1) {
                    ////获取邀请链接地址

                    if (!TextUtils.isEmpty(infoentity.getInfo().getInvitationUrl())) {
                        SharedUtil.putString("InvitationUrl", infoentity.getInfo().getInvitationUrl());
                    }
                    ////获取微信名称
                    if (!TextUtils.isEmpty(infoentity.getInfo().getNickname())) {

                        // Nicknames containing 普通用户 are stored as the prompt 绑定微信 instead of the
                        // name itself.
                        if(!infoentity.getInfo().getNickname().contains("普通用户")) {
                            SharedUtil.putString("username", infoentity.getInfo().getNickname());
                        }else {
                            SharedUtil.putString("username", "绑定微信");
                        }

                    }
                    ////获取头像地址
                    if (!TextUtils.isEmpty(infoentity.getInfo().getHeadTmg())) {
                        SharedUtil.putString("headimgurl", infoentity.getInfo().getHeadTmg());
                    }
                    //获取手机号码
                    if (!TextUtils.isEmpty(infoentity.getInfo().getPhone())) {
                        // The phone field is Base64-decoded before storing, and the decoded bytes
                        // become a string in the platform default charset.
                        String input = new String(Base64.decode(infoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT));
                        SharedUtil.putString("phonenumber",input);
                    }
                    if (!TextUtils.isEmpty(infoentity.getInfo().getId())) {
                        SharedUtil.putString("userIDS",infoentity.getInfo().getId());
                    }
                    //获取会员信息查询
                    SharedUtil.putInt("memberstate", infoentity.getInfo().getVtype());
                    if (infoentity.getInfo().getIsHuiyuan()==0) {
                        SharedUtil.putBoolean("ismember", false);
                    } else {
                        SharedUtil.putBoolean("ismember", true);
                        // For members, ainumber is reset to 1 on the first profile load whose
                        // month-day key, for example 0314, differs from the one stored in
                        // newdates.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd");
                        String ss = simpleDateFormat.format(new Date());
                        String newdatas = SharedUtil.getString("newdates");
                        if (!ss.equals(newdatas)) {
                            SharedUtil.putString("newdates", ss);
                            SharedUtil.putInt("ainumber", 1);
                        }

                    }

                    if (!TextUtils.isEmpty(infoentity.getInfo().getDueTime())) {
                        SharedUtil.putString("membershipduetime", infoentity.getInfo().getDueTime());
                    }
                    if (!TextUtils.isEmpty(infoentity.getInfo().getRegTime())) {
                        SharedUtil.putString("registertime", infoentity.getInfo().getRegTime());
                        ///注册时间未超过一天时享受优惠
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(SharedUtil.getString("registertime"));
                            // Discount stays true until 86400000 ms (24 hours) have passed since
                            // registration. Example: registered yesterday at 10:00 with the time
                            // now 09:00 leaves 3600000 ms, so true.
                            if ((date.getTime()+86400000-new Date().getTime())>0){
                                SharedUtil.putBoolean("Discount",true);
                            }else {
                                SharedUtil.putBoolean("Discount",false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }


                }else  if (infoentity.getCode()==-1){
                    // Code -1 clears the stored userID, avatar URL, name and phone. Any other code
                    // leaves all stored values unchanged.
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("headimgurl",null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                }

                // Reached after every response, whatever its code.
                onClickListeners.onOk();
            }

        });
    }

    //定义一个接口，想做什么事情，到时在调用这个方法的地方做实现就可以
    public interface OnClickListeners {
        /**
         * Callback run when getUserInfo finishes; every caller in this activity passes an empty
         * body.
         */
        void onOk();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("print",this.getClass().getSimpleName()+">>>>------授权-----activity-->");

    }

    /**
     * Shown from onResume for non-members while showOnekeylook is true.
     */
    public void showdioglook() {
        if (SharedUtil.getString("userID")!=null){
            SharedUtil.putBoolean("showOnekeylook",false);
        }
        // alertDialog is reassigned on every call, so a dialog still showing from an earlier call is
        // dismissed first; both click handlers dismiss whatever the field holds when clicked.
        if (alertDialog != null) alertDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_look, null);
        //绑定控件
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.backbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // The dialog button sends a logged-in user to MemberActivity and anyone else to
                // OneKeyLoginActivity, with a toast asking them to log in.
                if (SharedUtil.getString("userID")!=null){

                    startActivity(new Intent(MainActivity.this, MemberActivity.class));
                }else {
                    startActivity(new Intent(MainActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(MainActivity.this,"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //创建构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(view);//设置布局
        //创建dialog对象
        alertDialog = builder.create();

        //显示dialog
        alertDialog.show();


    }

}
