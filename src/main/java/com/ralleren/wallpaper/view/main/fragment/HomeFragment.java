/*
 * Builds the home screen: a set of feature tiles, a horizontal strip of seven images and a
 * two-column grid of twenty images, all taken from bundled drawables. Each tile tap and grid tap
 * first checks for a stored userID and opens OneKeyLoginActivity when it is missing. Otherwise a
 * tile opens MakeimageActivity with type and text extras, and a grid tap opens
 * HaibaodetailsActivity with the chosen drawable. A strip tap only posts a FirstEvent. EventBus
 * registration follows onResume and onPause, so subscribers run only while the fragment is
 * resumed. trial asks the server for a trial, refreshes the user profile and then shows the
 * server's message.
 */
package com.ralleren.wallpaper.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.HomeimageAdapter;
import com.ralleren.wallpaper.adapter.YsyAdapter;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.entity.FirstEvent;
import com.ralleren.wallpaper.utils.NetWorkUtils;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showdiog;
import com.ralleren.wallpaper.view.main.activity.MainActivity;
import com.ralleren.wallpaper.view.main.activity.VipVoideView;
import com.ralleren.wallpaper.view.sonview.home.HaibaodetailsActivity;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {

    private HomeimageAdapter adapter;
    private RecyclerView rl;
    /**
     * Video view whose playback is stopped in onDestroy.
     */
    private VipVoideView voideview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        voideview = view.findViewById(R.id.voideview);

        // Each handler reads userID from SharedUtil at tap time, so a user who logs in while this
        // screen stays open gets through on the next tap without the view being rebuilt.
        LinearLayout homeMakeimage = view.findViewById(R.id.homemakeimage);
        homeMakeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(HomeFragment.this.getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));

                } else {
                    // This tile and the textimagenew tile send identical extras, so both open
                    // MakeimageActivity in the same mode.
                    Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                    intent.putExtra("type", "text");
                    intent.putExtra("text", "头像生成");
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.textimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    //没有登录跳转到登录界面
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    //AI绘画
                    Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                    intent.putExtra("type", "text");
                    intent.putExtra("text", "AI绘画");
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.textimagenew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    //没有登录跳转到登录界面
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    //头像生成
                    Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                    intent.putExtra("type", "text");
                    intent.putExtra("text", "头像生成");
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.imagemake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    //没有登录跳转到登录界面
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    //图片精修
                    Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                    // Across the five tiles only three type values are sent: "text" for three
                    // tiles, "imgmax" for this one and "img" for addimage.
                    intent.putExtra("type", "imgmax");
                    intent.putExtra("text", "图片精修");
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.addimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") == null) {
                    //没有登录跳转到登录界面
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    //壁纸生成
                    Intent intent = new Intent(getActivity(), MakeimageActivity.class);
                    intent.putExtra("type", "img");
                    intent.putExtra("text", "壁纸生成");
                    startActivity(intent);
                }
            }
        });
        // The order of this list sets each image's position in the strip, and that position
        // becomes part of the posted message.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.icon_ysy1);
        list.add(R.drawable.icon_ysy2);
        list.add(R.drawable.icon_ysy3);
        list.add(R.drawable.icon_ysy4);
        list.add(R.drawable.icon_ysy5);
        list.add(R.drawable.icon_ysy6);
        list.add(R.drawable.icon_ysy7);

        RecyclerView ysyrl = view.findViewById(R.id.rlysy);
        ysyrl.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        YsyAdapter ysyAdapter = new YsyAdapter(getActivity());
        ysyAdapter.setOnItemClickListener(new YsyAdapter.OnItemClickListener() {
            @Override
            public void onClick(Integer data, int position) {
                // Posts "gotoFragment" followed by the zero-based position, so tapping the third
                // image posts "gotoFragment2".
                EventBus.getDefault().post(new FirstEvent("gotoFragment" + position));

            }
        });
        ysyrl.setAdapter(ysyAdapter);
        ysyAdapter.setDatas(list);

        rl = view.findViewById(R.id.rl);
        // Two columns, so the twenty images in list1 fill ten rows.
        rl.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new HomeimageAdapter(getActivity());
        adapter.setOnItemClickListener(new HomeimageAdapter.OnItemClickListener() {
            @Override
            public void onClick(Integer data) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(HomeFragment.this.getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(HomeFragment.this.getContext(), OneKeyLoginActivity.class));
                } else {
                    Intent intent = new Intent(HomeFragment.this.getContext(), HaibaodetailsActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("titlems", "");
                    // The drawable's resource id is turned into its decimal string, so this extra
                    // holds a resource id and not a URL. title and titlems are sent empty.
                    intent.putExtra("imageurl", data + "");
                    startActivity(intent);
                }
            }
        });
        rl.setAdapter(adapter);

        List<Integer> list1 = new ArrayList<>();
        list1.add(R.drawable.icon_artheard1);
        list1.add(R.drawable.icon_artheard2);
        list1.add(R.drawable.icon_artheard3);
        list1.add(R.drawable.icon_artheard4);
        list1.add(R.drawable.icon_artheard5);
        list1.add(R.drawable.icon_artheard6);
        list1.add(R.drawable.icon_artheard7);
        list1.add(R.drawable.icon_artheard8);
        list1.add(R.drawable.icon_artheard9);
        list1.add(R.drawable.icon_artheard10);
        list1.add(R.drawable.icon_artheard11);
        list1.add(R.drawable.icon_artheard12);
        list1.add(R.drawable.icon_artheard13);
        list1.add(R.drawable.icon_artheard14);
        list1.add(R.drawable.icon_artheard15);
        list1.add(R.drawable.icon_artheard16);
        list1.add(R.drawable.icon_artheard17);
        list1.add(R.drawable.icon_artheard18);
        list1.add(R.drawable.icon_artheard19);
        list1.add(R.drawable.icon_artheard20);


        adapter.setDatas(list1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired. Without the
        // unregister, the next onResume would register a second time and EventBus would throw.
        EventBus.getDefault().register(this);

        // The no-network dialog is shown again on every resume while the device is offline.
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            new Showdiog().shownowifi(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("HomeFragment")) {

        }
    }

    /**
     * Because sticky subscribers also receive ordinary posts, this method gets every FirstEvent.
     * Each sticky one that arrives is removed before its message is checked, so no later
     * registration receives it, including this fragment's next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getMsg().contains("messagediologweb")) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // voideview is still null if the fragment is destroyed before onCreateView has run.
        if (voideview!=null){
            voideview.stopPlay();
        }

    }

    /**
     * Requests a trial for the stored userID. On success it refreshes the user profile, broadcasts
     * "shuaxinguser" and shows the message from the response in a dialog.
     */
    public void trial() {
        Log.d("print", this.getClass().getSimpleName() + ">>>>---xx---------->" + SharedUtil.getString("userID"));
        // The request runs on the io scheduler and its results arrive on the main thread, so
        // onNext can show dialogs directly.
        ApiRetrofit.getInstance().getApiService().maketryOuts(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Codeentity rsms) {
                        Log.d("print", this.getClass().getSimpleName() + ">>>>---xx---------->" + rsms);

                        // The refresh broadcast and the dialog both wait until getUserInfo calls
                        // onOk. Listeners to "shuaxinguser" therefore reload only after the
                        // profile request has finished, and the dialog still shows the message
                        // from rsms.
                        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                            @Override
                            public void onOk() {
                                EventBus.getDefault().post(new FirstEvent("shuaxinguser"));

                                new Showdiog().showontrialmess(getActivity(), rsms.getMsg());
                            }
                        });

                    }
                });
    }
}
