/*
 * Loads purchasable membership goods, lets the user pick one and starts a WeChat payment for it.
 * getPrices builds one row per item into goodsly and preselects the first row. select records the
 * chosen id in goodsId and repaints every row. pay sends goodsId with the user token, joinType and
 * appStore as a form body to addPreTradingRecord, then copies the returned info into a PayReq and
 * hands it to the WeChat SDK. goodsId is the state these steps share, and pay does nothing until
 * some row has been selected.
 */
package com.ralleren.wallpaper.view.sonview.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.MemberPricessBean;
import com.ralleren.wallpaper.entity.Wxplyentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.ralleren.wallpaper.utils.sin.SignForInster;
import com.ralleren.wallpaper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开通会员: lists the goods and hands a WeChat pay request to WeChat. Membership itself comes only
 * from the backend's user info, which MainActivity polls after "timelistgetuserinfo".
 */
public class MemberActivity extends AppCompatActivity {
    /**
     * Holds the price rows; select walks all of its children, so it should contain only rows added
     * by getPrices.
     */
    private LinearLayout goodsly;
    /**
     * Id of the chosen goods item; null until the first row is selected, and pay returns early
     * while it is null.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());
        goodsly = findViewById(R.id.goodsly);
        findViewById(R.id.paybtn).setOnClickListener(view -> pay());
        // Runs once per onCreate; the pay button has effect only after this reply has added at
        // least one row.
        getPrices();
    }

    private void getPrices() {
        // joinType comes from a string resource, while appStore and userID are read from
        // SharedUtil at call time.
        ApiRetrofit.getInstance().getApiService().getPrices(getString(R.string.joinType), SharedUtil.getString("appStore"), SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberPricessBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasterrormsg.showmsg(MemberActivity.this, e);
                    }

                    @Override
                    public void onNext(MemberPricessBean bean) {
                        // A code other than 1 or a null info list shows the server message and
                        // leaves any existing rows as they were.
                        if (bean.getCode() != 1 || bean.getInfo() == null) {
                            Toast.makeText(MemberActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Old rows are cleared first so a repeated load does not stack duplicates.
                        goodsly.removeAllViews();
                        for (MemberPricessBean.InfoBean item : bean.getInfo()) {
                            View row = LayoutInflater.from(MemberActivity.this).inflate(R.layout.item_member_price, goodsly, false);
                            ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
                            ((TextView) row.findViewById(R.id.price)).setText("¥" + item.getPrice());
                            row.setOnClickListener(v -> select(v, item.getId()));
                            goodsly.addView(row);
                            // Only the first row is auto-selected, because select sets goodsId and
                            // the check then fails: for items A, B and C with goodsId null, only A
                            // is selected.
                            if (goodsId == null) select(row, item.getId());
                        }
                    }
                });
    }

    /**
     * Stores id as the current choice and marks exactly one child as selected, tinting it light
     * blue and resetting every other row to white; the comparison is by view identity, so two rows
     * with the same id are still told apart.
     */
    private void select(View row, String id) {
        goodsId = id;
        for (int i = 0; i < goodsly.getChildCount(); i++) {
            View v = goodsly.getChildAt(i);
            v.setSelected(v == row);
            v.setBackgroundColor(v == row ? Color.parseColor("#DDE6FF") : Color.WHITE);
        }
    }

    /**
     * Builds the pre-trade request for the selected item and, on a valid reply, launches the
     * WeChat payment.
     */
    private void pay() {
        if (goodsId == null) return;
        // LinkedHashMap keeps insertion order, so maptobody always receives userToken, goodsId,
        // joinType and appStore in this fixed order.
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("userToken", SharedUtil.getString("userID"));
        maps.put("goodsId", goodsId);
        maps.put("joinType", getString(R.string.joinType));
        maps.put("appStore", SharedUtil.getString("appStore"));
        // The map is turned into a single form-encoded string by maptobody and sent as the raw
        // request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), SignForInster.maptobody(maps));
        ApiRetrofit.getInstance().getApiService().addPreTradingRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wxplyentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasterrormsg.showmsg(MemberActivity.this, e);
                    }

                    @Override
                    public void onNext(Wxplyentity w) {
                        // Any code other than 1, or a missing info block, ends the flow with the
                        // server message and no payment request.
                        if (w.getCode() != 1 || w.getInfo() == null) {
                            Toast.makeText(MemberActivity.this, w.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The SDK client is created and registered on each payment, using the app
                        // id held in WXEntryActivity.
                        IWXAPI api = WXAPIFactory.createWXAPI(MemberActivity.this, WXEntryActivity.WX_APP_ID);
                        api.registerApp(WXEntryActivity.WX_APP_ID);
                        // Without the WeChat app the request cannot be delivered, so the user is
                        // told and nothing else is changed.
                        if (!api.isWXAppInstalled()) {
                            Toast.makeText(MemberActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Wxplyentity.InfoBean info = w.getInfo();
                        // Every PayReq field is copied straight from the server's info; the client
                        // computes nothing itself, including the sign.
                        PayReq req = new PayReq();
                        req.appId = info.getAppid();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.packageValue = info.getPackageValue();
                        req.nonceStr = info.getNoncestr();
                        req.timeStamp = info.getTimestamp();
                        req.sign = info.getSign();
                        api.sendReq(req);
                        // Set right after sendReq, so the flag records that a payment was started,
                        // not that it succeeded.
                        SharedUtil.putBoolean("timelistgetuserinfo", true);
                    }
                });
    }
}
