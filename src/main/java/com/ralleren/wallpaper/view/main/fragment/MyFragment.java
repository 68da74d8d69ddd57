/*
 * Shows the "my" page: the signed-in user's account, name, phone, avatar and membership banner,
 * plus rows that open feedback, sharing, contact, settings, courses and saved images. Most rows
 * check for a stored "userID" and send a logged-out user to the one-key login screen with a toast.
 * Values cached in SharedUtil fill the page at once when the view is created. getUserInfo then
 * fetches fresh data, writes it back to SharedUtil and redraws the page. A fetch starts in
 * onResume once per created view (through the "updateuserinfo" flag), on pull-to-refresh, and on a
 * "shuaxinguser" EventBus message.
 */
package com.ralleren.wallpaper.view.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.FirstEvent;
import com.ralleren.wallpaper.entity.UserInfoentity;
import com.ralleren.wallpaper.utils.NetWorkUtils;
import com.ralleren.wallpaper.utils.OnMultiClickListener;
import com.ralleren.wallpaper.utils.ShareArticle;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.utils.Versionname;
import com.ralleren.wallpaper.view.sonview.my.ContactmeActivity;
import com.ralleren.wallpaper.view.sonview.my.FeedbackActivity;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.MyImageActivity;
import com.ralleren.wallpaper.view.sonview.my.SetcentreActivity;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;
import com.ralleren.wallpaper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Login state is read from SharedUtil on each click and resume, not held in a field, so a login or
 * logout done in another activity shows up the next time this fragment resumes or refreshes.
 */
public class MyFragment extends Fragment {

    /**
     * View references filled in onCreateView; onResume and the network callback later change their
     * text and visibility.
     */
    private TextView mynumber,signoutid,mynametext,myphone,memberdatenumber,membertext;
    private Button openmemberbtn;
    private RelativeLayout openmemberbtnly;
    private LinearLayout nologin,myphonely;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imagemyheard;

    /**
     * Created anew on each wxLogin call; it is only used within that call.
     */
    private IWXAPI api;
    /**
     * Progress dialog opened after a WeChat auth request is sent; onResume closes it when a user
     * is logged in, which covers returning from WeChat.
     */
    private Showbuffer showbuffer ;
    // User-info requests still in flight; dropped when the fragment is destroyed.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Inflates the layout, wires every click handler, and fills the header from cached SharedUtil
     * values so the page is not empty before the network answer arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        memberdatenumber=mView.findViewById(R.id.memberdatenumber);
        membertext=mView.findViewById(R.id.membertext);
        //开通会员
        openmemberbtn=mView.findViewById(R.id.openmemberbtn);
        // Same login gate as the rows below: with a stored "userID" the member purchase screen
        // opens, otherwise the login screen opens and a toast asks the user to log in.
        openmemberbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), MemberActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        openmemberbtnly=mView.findViewById(R.id.openmemberbtnly);
        openmemberbtnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), MemberActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //头像点击绑定微信及登陆
        imagemyheard=mView.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "nologin" block is visible only in the logged-out layout set by onResume, so
                // its visibility stands in for the login check here; a logged-in user whose stored
                // name contains "绑定微信" is sent through WeChat authorization instead.
                if (nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }else if (SharedUtil.getString("username")!=null){
                    if (SharedUtil.getString("username").contains("绑定微信"))
                        wxLogin();
                }
            }
        });

        //获取账号
        mynumber=mView.findViewById(R.id.mynumber);
        // Cached values from the last successful getUserInfo; each field is left at its layout
        // default when its key is null.
        if (SharedUtil.getString("artifact")!=null){
            mynumber.setText("账号："+SharedUtil.getString("artifact"));
        }
        mynametext=mView.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username")!=null){
            // A stored name containing "绑定微信" shows a prompt to fetch the WeChat avatar in place
            // of the name.
            if (SharedUtil.getString("username").contains("绑定微信")){
                mynametext.setText("获取微信头像");
            }else {
                mynametext.setText(SharedUtil.getString("username"));
            }
        }
        myphone=mView.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber")!=null){
            myphone.setText("账号"+SharedUtil.getString("phonenumber"));
        }
        //登陆之前和登陆之后

        nologin=mView.findViewById(R.id.nologin);
        myphonely=mView.findViewById(R.id.myphonely);
        //头像点击
        mView.findViewById(R.id.userheard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the avatar image handler above, attached to the surrounding
                // header view.
                if (nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }else if (SharedUtil.getString("username")!=null){
                    if (SharedUtil.getString("username").contains("绑定微信"))
                        wxLogin();
                }
            }
        });

        //刷新
        swipeRefreshLayout = mView.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The spinner appears at 150 px from the top rather than at the default position.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped in the request's onCompleted or onError, or at once when
                // getUserInfo returns early because "userID" is null.
                getUserInfo();
            }
        });

        //我的反馈
        mView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //分享应用
        mView.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    new ShareArticle().showDialog(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //联系我们
        mView.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    if (NetWorkUtils.isNetworkAvailable(getActivity())) {
                        startActivity(new Intent(getActivity(), ContactmeActivity.class));
                    }else {
                        Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //设置中心
        mView.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), SetcentreActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //检查更新
        mView.findViewById(R.id.rl6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"已经是最新版本",Toast.LENGTH_SHORT).show();
            }
        });
        //我的课程
        mView.findViewById(R.id.rl8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), CourseActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //收藏的图片
        mView.findViewById(R.id.rl9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), MyImageActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        signoutid=mView.findViewById(R.id.signoutid);
        // Only acts when logged out; in the logged-in layout this view is hidden, so it is never a
        // logout button here.
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });

        TextView versionname=mView.findViewById(R.id.versionnametext);
        // The version label is built from the stored "appStore" value and the current activity.
        versionname.setText(Versionname.getviersion(SharedUtil.getString("appStore"),getActivity()));//获取当前版本的版本号
        // Arms a single user-info fetch for the next onResume; onResume clears the flag before
        // fetching, so later resumes of the same view do not refetch.
        SharedUtil.putBoolean("updateuserinfo",true);
        return mView;
    }
  //***************************显示微信头像********************************************************************
  public void wxLogin() {
      //通过WXAPIFactory工厂，获取IWXAPI的实例
      api = WXAPIFactory.createWXAPI(getActivity(), WXEntryActivity.WX_APP_ID, true);

      //将应用的appId注册到微信
      api.registerApp(WXEntryActivity.WX_APP_ID);
      // The null check follows registerApp, so it only matters for the isWXAppInstalled test;
      // without WeChat installed no request is sent and no dialog is shown.
      if (api == null || !api.isWXAppInstalled()) {
          Toast.makeText(getActivity(),"用户未安装微信",Toast.LENGTH_SHORT).show();
          return;
      }
      // Asks WeChat for user-info scope; the reply goes to WXEntryActivity, not back to this
      // fragment.
      final SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "diandi_wx_login";
      api.sendReq(req);
      // The dialog stays open until onResume sees a stored "userID" and closes it.
      showbuffer=new Showbuffer().showdialog(getActivity());
  }

    /**
     * Root view from onCreateView; every listener lookup goes through it.
     */
    private View mView;
    /**
     * 注册
     */
    @Override
    public void onResume() {
        super.onResume();
        // Logged-out layout: default avatar, login prompt visible, membership text and button
        // hidden, and the banner reset to the 570 px "not a member" image.
        if (SharedUtil.getString("userID")==null){
            Glide.with(getActivity()).load(R.drawable.icon_headimg).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");
            membertext.setVisibility(View.GONE);
            memberdatenumber.setVisibility(View.GONE);
            openmemberbtn.setVisibility(View.GONE);
            openmemberbtn.setText("立即开通");
            openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners1);
            openmemberbtnly.getLayoutParams().height=570;//设置高
        }else {
            // A logged-in resume closes any WeChat-login dialog left open by wxLogin.
            if (showbuffer!=null)
                showbuffer.closedialog();
            // The flag is cleared before fetching, so a second resume of the same view does not
            // start another request.
            if (SharedUtil.getBoolean("updateuserinfo")){
                SharedUtil.putBoolean("updateuserinfo",false);
                getUserInfo();
            }
            signoutid.setVisibility(View.GONE);
        }
       // Registration is paired with unregister in onPause; EventBus throws if the same subscriber
       // is registered twice, so this only holds if every resume follows a pause.
       EventBus.getDefault().register(this);
    }

    /**
     * 反注册
     */

    @Override
    public void onPause() {
        super.onPause();
        // Stops event delivery while paused, so a "shuaxinguser" message sent during that time
        // does not trigger a fetch here.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收消息
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent msg) {
        // The "MyFragment" message has no effect; only "shuaxinguser" triggers a refetch.
        if (msg.getMsg().equals("MyFragment")) {
        }
        if (msg.getMsg().equals("shuaxinguser")) {
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // No request without a logged-in user; the refresh spinner stops here instead.
        if (SharedUtil.getString("userID") == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Log.d("print", this.getClass().getSimpleName() + ">>>>---userID--子页面--获取个人信息------>" + SharedUtil.getString("userID"));
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // view updates in onNext are made on the UI thread. The subscription is kept so onDestroy
        // can drop it.
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getUserInfo(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserInfoentity user) {
                        System.out.println(user.toString());
                        Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + user.toString());
                        // Code 1 means the info is valid: switch to the logged-in layout, then
                        // copy each non-empty field into SharedUtil and the views. Code -2 logs
                        // the user out. Any other code changes nothing apart from stopping the
                        // spinner in onCompleted.
                        if (user.getCode() == 1) {
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                            signoutid.setVisibility(View.GONE);
                            // Each field is checked for emptiness, so a blank value from the
                            // server keeps the previously cached one instead of wiping it.
                            if (!TextUtils.isEmpty(user.getInfo().getNickname())) {
                                SharedUtil.putString("username", user.getInfo().getNickname());
                                mynametext.setText(user.getInfo().getNickname());
                            }
                            if (!TextUtils.isEmpty(user.getInfo().getHeadTmg())) {
                                SharedUtil.putString("headimgurl", user.getInfo().getHeadTmg());
                                // Avatars whose URL contains "icon_groupsendheard" are cached but
                                // not loaded, so the image view keeps whatever it showed before.
                                if (!user.getInfo().getHeadTmg().contains("icon_groupsendheard"))
                                    Glide.with(getActivity()).load(user.getInfo().getHeadTmg()).into(imagemyheard);
                            }
                            // "test" becomes true only when the testing field contains the
                            // character 1; an empty or missing field stores false.
                            if (!TextUtils.isEmpty(user.getInfo().getTesting())) {
                                if (user.getInfo().getTesting().contains("1")) {
                                    SharedUtil.putBoolean("test",true);
                                }else
                                    SharedUtil.putBoolean("test",false);
                            }else
                                SharedUtil.putBoolean("test",false);
                            if (!TextUtils.isEmpty(user.getInfo().getAccount())) {
                                SharedUtil.putString("artifact", user.getInfo().getAccount());
                                mynumber.setText("账号：" + user.getInfo().getAccount());
                            }
                            // The phone arrives Base64-encoded and is stored and shown decoded;
                            // the decoded text is what the cached header shows on the next
                            // onCreateView.
                            if (!TextUtils.isEmpty(user.getInfo().getPhone())) {  //解码
                                String decode = new String(Base64.decode(user.getInfo().getPhone().getBytes(), Base64.DEFAULT));
                                SharedUtil.putString("phonenumber", decode);
                                myphone.setText("账号：" + decode);
                                Log.d("print", getClass().getSimpleName() + ">>>>-----电话-------->" + decode);
                            }
                            if (!TextUtils.isEmpty(user.getInfo().getId())) {
                                SharedUtil.putString("userIDS", user.getInfo().getId()); //id
                            }
                            // Vtype is stored unconditionally; the expired-membership branch below
                            // reads it back to choose between two banners.
                            SharedUtil.putInt("memberstate", user.getInfo().getVtype());  //身份
                            // "ismember" is false only when IsHuiyuan is exactly 0; any other
                            // value counts as a member.
                            if (user.getInfo().getIsHuiyuan()==0){
                                SharedUtil.putBoolean("ismember",false);//是否是会员
                            }else {
                                SharedUtil.putBoolean("ismember",true);//是否是会员
                            }
                            // Without a due time the logged-out-style banner is shown. With one,
                            // the banner depends on how far in the future the time lies.
                            if (!TextUtils.isEmpty(user.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", user.getInfo().getDueTime());
                                // The due time must match yyyy-MM-dd HH:mm:ss; a different format
                                // throws ParseException and skips the banner update entirely.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long diff;
                                try {
                                    Date nowDate = new Date();
                                    Date endDate = sdf.parse(SharedUtil.getString("membershipduetime"));
                                    // Milliseconds left until the due time, measured against the
                                    // device clock; zero or negative means expired.
                                    diff = endDate.getTime() - nowDate.getTime();
                                    if (diff > 0) {
                                        // Integer division truncates at each step. Example: 3 days
                                        // 5 hours left is 277,200,000 ms, giving 277200 s, 4620
                                        // min, 77 h and 3 days.
                                        long sec = diff / 1000;
                                        long min = sec / 60;
                                        long hour = min / 60;
                                        int day = (int) (hour / 24);
                                        String firstday = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat
                                                ("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")));
                                        membertext.setVisibility(View.GONE);
                                        memberdatenumber.setVisibility(View.VISIBLE);
                                        openmemberbtn.setVisibility(View.GONE);
                                        openmemberbtn.setText("立即开通");
                                        openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners3);
                                        // Under one full day left (for example 10 hours gives day
                                        // 0) shows the full timestamp; otherwise only the date
                                        // part is shown.
                                        if (day < 1) {
                                            memberdatenumber.setText("到期：" + SharedUtil.getString("membershipduetime"));
                                        } else
                                            memberdatenumber.setText("到期：" + firstday);
                                        openmemberbtn.setText("立即续费");
                                        // Beyond 712 whole days the banner switches to the fourth
                                        // image and the due-date text is hidden.
                                        if (day > 712) {
                                            openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners4);
                                            memberdatenumber.setVisibility(View.GONE);
                                        }
                                        // An active membership shrinks the banner to 300 px; the
                                        // other branches set 570 px.
                                        openmemberbtnly.getLayoutParams().height=300;//设置高
                                    } else {
                                        // Expired membership: the banner image depends on the
                                        // stored Vtype, with 0 choosing the first banner and any
                                        // other value the second.
                                        if (SharedUtil.getInt("memberstate") == 0) {
                                            membertext.setVisibility(View.GONE);
                                            memberdatenumber.setVisibility(View.GONE);
                                            openmemberbtn.setVisibility(View.GONE);
                                            openmemberbtn.setText("立即开通");
                                            openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners1);
                                            openmemberbtnly.getLayoutParams().height=570;//设置高
                                        } else {
                                            membertext.setVisibility(View.GONE);
                                            memberdatenumber.setVisibility(View.GONE);
                                            openmemberbtn.setVisibility(View.GONE);
                                            openmemberbtn.setText("立即开通");
                                            openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners2);
                                            openmemberbtnly.getLayoutParams().height=570;//设置高
                                        }
                                    }
                                } catch (ParseException e) {
                                    // On a parse failure the due time has already been cached, but
                                    // the banner and texts keep their previous state.
                                    e.printStackTrace();
                                }
                            } else {
                                // No due time at all is drawn the same as the logged-out banner in
                                // onResume.
                                membertext.setVisibility(View.GONE);
                                memberdatenumber.setVisibility(View.GONE);
                                openmemberbtn.setVisibility(View.GONE);
                                openmemberbtn.setText("立即开通");
                                openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners1);
                                openmemberbtnly.getLayoutParams().height=570;//设置高
                            }
                        } else if (user.getCode() == -2) {
                            // Clearing "userID" makes the next onResume draw the logged-out
                            // layout; other cached keys such as "artifact" and "userIDS" are not
                            // cleared here.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber",  null);
                            startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not touch views after the fragment
        // is gone; clear keeps the container usable.
        subscriptions.clear();
    }

}
