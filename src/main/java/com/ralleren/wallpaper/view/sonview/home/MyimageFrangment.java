/*
 * Shows one category of the user's generated images in a two-column grid, with the category taken
 * from the "str" argument (avatar, painting, retouch or wallpaper). onActivityCreated maps the
 * category to a server type. getimagelist fetches that type's log for the stored userID and keeps
 * only entries with a value stored locally under their openUid. It then splits the shared "text"
 * type into avatars and paintings by a per-item flag, and shows either the grid or an empty-state
 * message. The list reloads on resume, on pull to refresh and after a delete, which clears only
 * the local entry; tapping the empty-state message opens MakeimageActivity on the matching tool.
 */
package com.ralleren.wallpaper.view.sonview.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.MyimageAdapter;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Myimageentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showdiog;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyimageFrangment extends Fragment {

    private RefreshLayout refreshLayout;
    /**
     * Category label from the "str" argument; it is null until onActivityCreated, and the click
     * handlers and request callbacks below all read it.
     */
    private String text;
    private TextView tv_no_date;
    private RecyclerView rl;
    private MyimageAdapter adapter;
    /**
     * Server image type sent to getImgLog: "text" for avatars and paintings, "imgmax" for
     * retouching, "img" for wallpapers, and null if the label matches none.
     */
    String type;
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    // Image-list requests still in flight; dropped when the fragment is destroyed.
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * The label goes into the arguments bundle under "str" rather than a field, so
     * onActivityCreated can read it back when the fragment is recreated from saved state.
     */
    public static MyimageFrangment getInstance(String text) {
        MyimageFrangment sf = new MyimageFrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", text);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myimage, null);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        tv_no_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, any tap on the message leads to login. Logged in, only messages
                // containing "当前" react, which are the empty-state and not-logged-in texts; the
                // network-failure text does not contain it, so a tap then does nothing.
                if(SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(),"请先登录后再试用",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }else{
                    if (tv_no_date.getText().toString().contains("当前")) {
                        // Each category label maps to a tool label that MakeimageActivity's
                        // onCreate looks for; for example "我的修图" sends "图片精修" and opens the
                        // retouch fragment.
                        Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                        if (MyimageFrangment.this.text.contains("我的头像")) {
                            intent.putExtra("text", "头像生成");
                        }
                        if (MyimageFrangment.this.text.contains("我的绘画")) {
                            intent.putExtra("text", "AI绘画");
                        }
                        if (MyimageFrangment.this.text.contains("我的修图")) {
                            intent.putExtra("text", "图片精修");
                        }
                        if (MyimageFrangment.this.text.contains("我的壁纸")) {
                            intent.putExtra("text", "壁纸生成");
                        }
                        startActivity(intent);
                    }
                }

            }
        });
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MyimageAdapter(getContext());
        adapter.setOnItemClickListener(new MyimageAdapter.OnItemClickListener() {
            @Override
            public void onClick(Myimageentity.InfoBean dataBean) {
                Intent intent = new Intent(getContext(), HaibaodetailsActivity.class);
                intent.putExtra("title", " ");
                intent.putExtra("text", text);
                // Avatars and paintings pass a blank subtitle; the other categories pass the
                // item's title.
                if (text.contains("我的头像") || text.contains("我的绘画")) {
                    intent.putExtra("titlems", " ");
                } else {
                    intent.putExtra("titlems", dataBean.getTitle());
                }
                // The image address comes from local storage keyed by the item's openUid, the same
                // entry whose presence decides whether the item is listed at all.
                intent.putExtra("imageurl", SharedUtil.getString(dataBean.getOpenUid()));
                intent.putExtra("type", dataBean.getType());
                startActivity(intent);
            }

            @Override
            public void onClickdelete(Myimageentity.InfoBean dataBean) {
                new Showdiog().showdeleteimage(getContext(), new Showdiog.OnClickListeners() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void determine() {
                        // Deleting only clears the local entry. The reload that follows drops the
                        // item because onNext filters out entries with nothing stored under their
                        // openUid; no server call is made here.
                        SharedUtil.putString(dataBean.getOpenUid(), null);
                        getimagelist(type);
                    }
                });
            }

        });
        rl.setAdapter(adapter);


        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);//刷新
        // Header and footer may be dragged to 1.5 times their own height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The grid is cleared and the progress bar shown before reloading; onCompleted,
                // onError or the logged-out branch of getimagelist hide it again and end the
                // refresh.
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getimagelist(type);
            }

        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views getimagelist touches exist before the first
        // load. Avatars and paintings share type "text" and are told apart later in onNext.
        text = getArguments().getString("str");
        if (text.contains("我的头像")) {
            type = "text";
        }
        if (text.contains("我的绘画")) {
            type = "text";
        }
        if (text.contains("我的修图")) {
            type = "imgmax";
        }
        if (text.contains("我的壁纸")) {
            type = "img";
        }
        getimagelist(type);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated on first display, so the list is requested there as
        // well; it also reloads after returning from the detail or making screens, picking up new
        // or deleted images.
        getimagelist(type);
    }

    /**
     * The parameter shadows the field, and every caller passes the field. The request runs on the
     * io scheduler and its results arrive on the main thread, where they update the views; the
     * subscription is kept in subscriptions so onDestroy can cancel it.
     */
    public void getimagelist(String type) {
        if (SharedUtil.getString("userID") != null) {
            subscriptions.add(ApiRetrofit.getInstance().getApiService().getImgLog(SharedUtil.getString("userID"), type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Myimageentity>() {
                        @Override
                        public void onCompleted() {
                            // On success this runs after onNext, ending the pull-to-refresh
                            // animation and hiding the progress bar.
                            refreshLayout.finishRefresh();
                            bufferid.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                            // finishRefresh(false) ends the refresh as failed, and the failure
                            // icon and message replace the grid.
                            refreshLayout.finishRefresh(false);
                            icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("网络故障，请检查网络");
                            tv_no_date.setVisibility(View.VISIBLE);
                            bufferid.setVisibility(View.GONE);
                            rl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Myimageentity myimageentity) {
                            System.out.println(myimageentity.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>-------我的作品------>" + myimageentity);
                            // Only code 1 is handled; any other code leaves the views as they
                            // were, apart from what onCompleted then hides.
                            if (myimageentity.getCode() == 1) {
                                if (myimageentity.getInfo().size() != 0) {
                                    List<Myimageentity.InfoBean> info1 = new ArrayList<>();
                                    // Step one keeps only items that have a locally stored value
                                    // under their openUid, so deleted or never-saved items are
                                    // skipped.
                                    for (Myimageentity.InfoBean document : myimageentity.getInfo()) {
                                        if (SharedUtil.getString(document.getOpenUid()) != null) {
                                            info1.add(document);
                                        }
                                    }
                                    // Paintings and avatars both arrive with a type containing
                                    // "text", and the openUid + "textnew" flag splits them.
                                    // Example: A (flag true), B (flag false) and C (no stored
                                    // value) come back; step one drops C, the painting list then
                                    // shows B and the avatar list shows A.
                                    if (text.contains("我的绘画")) {
                                        // info1 is copied into info2 and then refilled from it, so
                                        // the filter rebuilds info1 in place.
                                        List<Myimageentity.InfoBean> info2 = new ArrayList<>();
                                        for (Myimageentity.InfoBean document : info1) {
                                            info2.add(document);
                                        }
                                        info1.clear();
                                        for (Myimageentity.InfoBean document : info2) {
                                            if (document.getType().contains("text")) {
                                                if (!SharedUtil.getBoolean(document.getOpenUid() + "textnew")) {
                                                    info1.add(document);
                                                }
                                            }
                                        }
                                    }
                                    // Avatars keep the "text" items whose textnew flag is set, the
                                    // exact complement of the painting filter among those items.
                                    if (text.contains("我的头像")) {
                                        List<Myimageentity.InfoBean> info2 = new ArrayList<>();
                                        for (Myimageentity.InfoBean document : info1) {
                                            info2.add(document);
                                        }
                                        info1.clear();
                                        for (Myimageentity.InfoBean document : info2) {
                                            if (document.getType().contains("text")) {
                                                if (SharedUtil.getBoolean(document.getOpenUid() + "textnew")) {
                                                    info1.add(document);
                                                }
                                            }
                                        }
                                    }
                                    // A non-empty result replaces the grid's data and hides the
                                    // empty-state views.
                                    if (info1.size() > 0) {
                                        tv_no_date.setVisibility(View.GONE);
                                        icon_novisitor.setVisibility(View.GONE);
                                        rl.setVisibility(View.VISIBLE);
                                        adapter.setDatas(info1);
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                        icon_novisitor.setVisibility(View.VISIBLE);
                                        tv_no_date.setVisibility(View.VISIBLE);
                                        rl.setVisibility(View.GONE);
                                        // The message is picked by category, and each one starts
                                        // with the "当前" that the click handler looks for. Index 12
                                        // comes after the eight-character first line, the newline
                                        // and 点击“, so 12 to 16 covers the four characters between
                                        // the quotes in each of the four messages.
                                        SpannableStringBuilder style = new SpannableStringBuilder();
                                        if (text.contains("我的头像")) {
                                            style.append("当前暂无头像作品\n点击“头像生成”开始创作吧");
                                        }
                                        if (text.contains("我的绘画")) {
                                            style.append("当前暂无绘画作品\n点击“AI绘画”开始创作吧");
                                        }
                                        if (text.contains("我的修图")) {
                                            style.append("当前暂无修图作品\n点击“图片精修”开始创作吧");
                                        }
                                        if (text.contains("我的壁纸")) {
                                            style.append("当前暂无壁纸作品\n点击“壁纸生成”开始创作吧");
                                        }
                                        // 引号内的四个字使用主题色
                                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_no_date.setMovementMethod(LinkMovementMethod.getInstance());
                                        tv_no_date.setText(style);
                                        // A transparent highlight colour stops the message from
                                        // showing a visible highlight when it is tapped.
                                        tv_no_date.setHighlightColor(Color.parseColor("#00000000"));
                                    }
                                } else {
                                    // The server returned no items at all, so the same empty-state
                                    // message is built as when filtering leaves nothing.
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                    SpannableStringBuilder style = new SpannableStringBuilder();
                                    if (text.contains("我的头像")) {
                                        style.append("当前暂无头像作品\n点击“头像生成”开始创作吧");
                                    }
                                    if (text.contains("我的绘画")) {
                                        style.append("当前暂无绘画作品\n点击“AI绘画”开始创作吧");
                                    }
                                    if (text.contains("我的修图")) {
                                        style.append("当前暂无修图作品\n点击“图片精修”开始创作吧");
                                    }
                                    if (text.contains("我的壁纸")) {
                                        style.append("当前暂无壁纸作品\n点击“壁纸生成”开始创作吧");
                                    }
                                    // 引号内的四个字使用主题色
                                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_no_date.setMovementMethod(LinkMovementMethod.getInstance());
                                    tv_no_date.setText(style);
                                    tv_no_date.setHighlightColor(Color.parseColor("#00000000"));

                                }
                            }
                        }
                    }));
        } else {
            // When logged out, this text contains "当前", but the click handler's userID check sends
            // the user to login first. A pull to refresh ends here too.
            refreshLayout.finishRefresh();
            bufferid.setVisibility(View.GONE);
            tv_no_date.setVisibility(View.VISIBLE);
            tv_no_date.setText("当前暂未登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any pending request, so no callback touches the views after
        // destruction, and it leaves the composite usable.
        subscriptions.clear();
    }
}
