/*
 * Shows one category of bundled images as a two-column grid and sends each tap either to a detail
 * screen or to a login screen. A caller builds the fragment with getInstance, which stores a
 * category label in the arguments. onCreateView then builds the grid, the adapter and the tap
 * handler, and onActivityCreated reads the label back, collects the matching drawable resource ids
 * and hands them to that same adapter. The adapter field is the state the two callbacks share: it
 * is created in the first and filled in the second, which works because the fragment lifecycle
 * runs onCreateView first. All image data is static, as int resource ids compiled into the app
 * rather than anything loaded at run time.
 */
package com.ralleren.wallpaper.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.HomeimageAdapter;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.home.HaibaodetailsActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the adapter and the views found in its layout, the fragment keeps no state of its own;
 * the category lives only in the argument bundle, which Android keeps and restores when it
 * recreates the fragment.
 */
public class PosterlistFragment extends Fragment {
    /**
     * Grid holding the image tiles; it gets a layout manager and the adapter once, in
     * onCreateView.
     */
    private RecyclerView rl;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    /**
     * Shared between the two lifecycle callbacks: created and attached in onCreateView, then given
     * its list in onActivityCreated.
     */
    private HomeimageAdapter adapter;

    /**
     * Factory to use in place of the plain constructor, because onActivityCreated reads the "id"
     * key from the arguments and a fragment built without them has no bundle to read. The id
     * should be one of the exact labels in the switch, for example "宠物头像"; any other text leaves
     * the grid empty.
     */
    public static PosterlistFragment getInstance(String id){
        PosterlistFragment fragment = new PosterlistFragment();
        Bundle bundle = new Bundle();
        // The key "id" must match the getString("id") lookup in onActivityCreated; renaming one
        // without the other loses the category.
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the layout, looks up its views, sets up the two-column grid and attaches the
     * adapter with its tap handling, then returns the view without loading any images.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent yields a detached view; the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_posterlist,null);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        rl = view.findViewById(R.id.rl);
        // Items fill the grid row by row, so a 20-item category takes 10 rows and the 40-item 情侣头像
        // category takes 20.
        rl.setLayoutManager(new GridLayoutManager(getActivity(), 2));//每行显示2列
        // Built before any list exists; its items arrive only through setDatas in
        // onActivityCreated.
        adapter = new HomeimageAdapter(getActivity());
        // The handler receives an Integer from the adapter; the only Integers this fragment ever
        // gives the adapter are drawable resource ids.
        adapter.setOnItemClickListener(new HomeimageAdapter.OnItemClickListener() {
            @Override
            public void onClick(Integer data) {
                // Any non-null stored "userID" counts as logged in. The check runs on every tap
                // rather than once, so each tap sees whatever SharedUtil holds at that moment.
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getContext(), HaibaodetailsActivity.class);
                    // "title" and "titlems" are sent as empty strings rather than left out, so
                    // getStringExtra on the receiving side yields "" instead of null.
                    intent.putExtra("title","");
                    intent.putExtra("titlems","");
                    // The int is turned into its decimal text, so a resource id such as 2131165300
                    // travels as "2131165300"; whoever reads "imageurl" gets a resource id as
                    // text, not a web address.
                    intent.putExtra("imageurl",data+"");
                    // Fixed label for the "text" extra; it is the same for every category,
                    // wallpaper categories included.
                    intent.putExtra("text","头像生成");
                    startActivity(intent);
                } else {
                    // Guests see a short toast asking them to log in first and are then sent to
                    // the login screen. Nothing about the tapped image goes with that intent.
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                }
            }
        });
        // Attached while still empty; the list is supplied later through this same adapter
        // instance, so the field must not be replaced between the two callbacks.
        rl.setAdapter(adapter);

        return view;
    }

    /**
     * Fills the grid. By this point onCreateView has already assigned adapter, so setDatas below
     * has an object to call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is the one set in getInstance; getArguments returns null for a fragment
        // created with the plain constructor.
        Bundle bundle = getArguments();
        // A switch on a String calls hashCode on it, so the id must be non-null. Matching uses
        // exact, case-sensitive equality with the labels below, so extra spaces or different
        // wording match nothing.
        String id = bundle.getString("id");
        // A new list is built on each call rather than kept in a field, so every run of this
        // callback hands the adapter a freshly built list.
        List<Integer> list = new ArrayList<>();
        // Each label maps to one drawable prefix whose numbered images are added in ascending
        // order, so list index n holds image n+1 of that set. Thirteen of the fourteen cases add
        // 20 ids and the 情侣头像 case adds 40. There is no default branch: an unmatched label adds
        // nothing.
        switch (id){
            // Avatar labels use prefixes ending in tx (rwtx here); the wallpaper labels further
            // down use prefixes ending in bz.
            case "人物头像":
                list.add(R.drawable.icon_rwtx1) ;
                list.add(R.drawable.icon_rwtx2) ;
                list.add(R.drawable.icon_rwtx3) ;
                list.add(R.drawable.icon_rwtx4) ;
                list.add(R.drawable.icon_rwtx5) ;
                list.add(R.drawable.icon_rwtx6) ;
                list.add(R.drawable.icon_rwtx7) ;
                list.add(R.drawable.icon_rwtx8) ;
                list.add(R.drawable.icon_rwtx9) ;
                list.add(R.drawable.icon_rwtx10) ;
                list.add(R.drawable.icon_rwtx11) ;
                list.add(R.drawable.icon_rwtx12) ;
                list.add(R.drawable.icon_rwtx13) ;
                list.add(R.drawable.icon_rwtx14) ;
                list.add(R.drawable.icon_rwtx15) ;
                list.add(R.drawable.icon_rwtx16) ;
                list.add(R.drawable.icon_rwtx17) ;
                list.add(R.drawable.icon_rwtx18) ;
                list.add(R.drawable.icon_rwtx19) ;
                list.add(R.drawable.icon_rwtx20) ;
                break;
            case "赛车头像":
                list.add(R.drawable.icon_sctx1) ;
                list.add(R.drawable.icon_sctx2) ;
                list.add(R.drawable.icon_sctx3) ;
                list.add(R.drawable.icon_sctx4) ;
                list.add(R.drawable.icon_sctx5) ;
                list.add(R.drawable.icon_sctx6) ;
                list.add(R.drawable.icon_sctx7) ;
                list.add(R.drawable.icon_sctx8) ;
                list.add(R.drawable.icon_sctx9) ;
                list.add(R.drawable.icon_sctx10) ;
                list.add(R.drawable.icon_sctx11) ;
                list.add(R.drawable.icon_sctx12) ;
                list.add(R.drawable.icon_sctx13) ;
                list.add(R.drawable.icon_sctx14) ;
                list.add(R.drawable.icon_sctx15) ;
                list.add(R.drawable.icon_sctx16) ;
                list.add(R.drawable.icon_sctx17) ;
                list.add(R.drawable.icon_sctx18) ;
                list.add(R.drawable.icon_sctx19) ;
                list.add(R.drawable.icon_sctx20) ;
                break;
            case "植物头像":
                list.add(R.drawable.icon_zwtx1) ;
                list.add(R.drawable.icon_zwtx2) ;
                list.add(R.drawable.icon_zwtx3) ;
                list.add(R.drawable.icon_zwtx4) ;
                list.add(R.drawable.icon_zwtx5) ;
                list.add(R.drawable.icon_zwtx6) ;
                list.add(R.drawable.icon_zwtx7) ;
                list.add(R.drawable.icon_zwtx8) ;
                list.add(R.drawable.icon_zwtx9) ;
                list.add(R.drawable.icon_zwtx10) ;
                list.add(R.drawable.icon_zwtx11) ;
                list.add(R.drawable.icon_zwtx12) ;
                list.add(R.drawable.icon_zwtx13) ;
                list.add(R.drawable.icon_zwtx14) ;
                list.add(R.drawable.icon_zwtx15) ;
                list.add(R.drawable.icon_zwtx16) ;
                list.add(R.drawable.icon_zwtx17) ;
                list.add(R.drawable.icon_zwtx18) ;
                list.add(R.drawable.icon_zwtx19) ;
                list.add(R.drawable.icon_zwtx20) ;
                break;
            // The only case with 40 entries, numbered 1 through 40; with two columns that gives 20
            // rows instead of the usual 10.
            case "情侣头像":
                list.add(R.drawable.icon_qltx1) ;
                list.add(R.drawable.icon_qltx2) ;
                list.add(R.drawable.icon_qltx3) ;
                list.add(R.drawable.icon_qltx4) ;
                list.add(R.drawable.icon_qltx5) ;
                list.add(R.drawable.icon_qltx6) ;
                list.add(R.drawable.icon_qltx7) ;
                list.add(R.drawable.icon_qltx8) ;
                list.add(R.drawable.icon_qltx9) ;
                list.add(R.drawable.icon_qltx10) ;
                list.add(R.drawable.icon_qltx11) ;
                list.add(R.drawable.icon_qltx12) ;
                list.add(R.drawable.icon_qltx13) ;
                list.add(R.drawable.icon_qltx14) ;
                list.add(R.drawable.icon_qltx15) ;
                list.add(R.drawable.icon_qltx16) ;
                list.add(R.drawable.icon_qltx17) ;
                list.add(R.drawable.icon_qltx18) ;
                list.add(R.drawable.icon_qltx19) ;
                list.add(R.drawable.icon_qltx20) ;
                list.add(R.drawable.icon_qltx21) ;
                list.add(R.drawable.icon_qltx22) ;
                list.add(R.drawable.icon_qltx23) ;
                list.add(R.drawable.icon_qltx24) ;
                list.add(R.drawable.icon_qltx25) ;
                list.add(R.drawable.icon_qltx26) ;
                list.add(R.drawable.icon_qltx27) ;
                list.add(R.drawable.icon_qltx28) ;
                list.add(R.drawable.icon_qltx29) ;
                list.add(R.drawable.icon_qltx30) ;
                list.add(R.drawable.icon_qltx31) ;
                list.add(R.drawable.icon_qltx32) ;
                list.add(R.drawable.icon_qltx33) ;
                list.add(R.drawable.icon_qltx34) ;
                list.add(R.drawable.icon_qltx35) ;
                list.add(R.drawable.icon_qltx36) ;
                list.add(R.drawable.icon_qltx37) ;
                list.add(R.drawable.icon_qltx38) ;
                list.add(R.drawable.icon_qltx39) ;
                list.add(R.drawable.icon_qltx40) ;
                break;
            case "风景头像":
                list.add(R.drawable.icon_fjtx1) ;
                list.add(R.drawable.icon_fjtx2) ;
                list.add(R.drawable.icon_fjtx3) ;
                list.add(R.drawable.icon_fjtx4) ;
                list.add(R.drawable.icon_fjtx5) ;
                list.add(R.drawable.icon_fjtx6) ;
                list.add(R.drawable.icon_fjtx7) ;
                list.add(R.drawable.icon_fjtx8) ;
                list.add(R.drawable.icon_fjtx9) ;
                list.add(R.drawable.icon_fjtx10) ;
                list.add(R.drawable.icon_fjtx11) ;
                list.add(R.drawable.icon_fjtx12) ;
                list.add(R.drawable.icon_fjtx13) ;
                list.add(R.drawable.icon_fjtx14) ;
                list.add(R.drawable.icon_fjtx15) ;
                list.add(R.drawable.icon_fjtx16) ;
                list.add(R.drawable.icon_fjtx17) ;
                list.add(R.drawable.icon_fjtx18) ;
                list.add(R.drawable.icon_fjtx19) ;
                list.add(R.drawable.icon_fjtx20) ;
                break;
            case "宠物头像":
                list.add(R.drawable.icon_cwtx1) ;
                list.add(R.drawable.icon_cwtx2) ;
                list.add(R.drawable.icon_cwtx3) ;
                list.add(R.drawable.icon_cwtx4) ;
                list.add(R.drawable.icon_cwtx5) ;
                list.add(R.drawable.icon_cwtx6) ;
                list.add(R.drawable.icon_cwtx7) ;
                list.add(R.drawable.icon_cwtx8) ;
                list.add(R.drawable.icon_cwtx9) ;
                list.add(R.drawable.icon_cwtx10) ;
                list.add(R.drawable.icon_cwtx11) ;
                list.add(R.drawable.icon_cwtx12) ;
                list.add(R.drawable.icon_cwtx13) ;
                list.add(R.drawable.icon_cwtx14) ;
                list.add(R.drawable.icon_cwtx15) ;
                list.add(R.drawable.icon_cwtx16) ;
                list.add(R.drawable.icon_cwtx17) ;
                list.add(R.drawable.icon_cwtx18) ;
                list.add(R.drawable.icon_cwtx19) ;
                list.add(R.drawable.icon_cwtx20) ;
                break;
            // First of the wallpaper labels; from here on every case except the last uses a prefix
            // ending in bz.
            case "超清壁纸":
                list.add(R.drawable.icon_cqbz1) ;
                list.add(R.drawable.icon_cqbz2) ;
                list.add(R.drawable.icon_cqbz3) ;
                list.add(R.drawable.icon_cqbz4) ;
                list.add(R.drawable.icon_cqbz5) ;
                list.add(R.drawable.icon_cqbz6) ;
                list.add(R.drawable.icon_cqbz7) ;
                list.add(R.drawable.icon_cqbz8) ;
                list.add(R.drawable.icon_cqbz9) ;
                list.add(R.drawable.icon_cqbz10) ;
                list.add(R.drawable.icon_cqbz11) ;
                list.add(R.drawable.icon_cqbz12) ;
                list.add(R.drawable.icon_cqbz13) ;
                list.add(R.drawable.icon_cqbz14) ;
                list.add(R.drawable.icon_cqbz15) ;
                list.add(R.drawable.icon_cqbz16) ;
                list.add(R.drawable.icon_cqbz17) ;
                list.add(R.drawable.icon_cqbz18) ;
                list.add(R.drawable.icon_cqbz19) ;
                list.add(R.drawable.icon_cqbz20) ;
                break;
            case "动漫壁纸":
                list.add(R.drawable.icon_dmbz1) ;
                list.add(R.drawable.icon_dmbz2) ;
                list.add(R.drawable.icon_dmbz3) ;
                list.add(R.drawable.icon_dmbz4) ;
                list.add(R.drawable.icon_dmbz5) ;
                list.add(R.drawable.icon_dmbz6) ;
                list.add(R.drawable.icon_dmbz7) ;
                list.add(R.drawable.icon_dmbz8) ;
                list.add(R.drawable.icon_dmbz9) ;
                list.add(R.drawable.icon_dmbz10) ;
                list.add(R.drawable.icon_dmbz11) ;
                list.add(R.drawable.icon_dmbz12) ;
                list.add(R.drawable.icon_dmbz13) ;
                list.add(R.drawable.icon_dmbz14) ;
                list.add(R.drawable.icon_dmbz15) ;
                list.add(R.drawable.icon_dmbz16) ;
                list.add(R.drawable.icon_dmbz17) ;
                list.add(R.drawable.icon_dmbz18) ;
                list.add(R.drawable.icon_dmbz19) ;
                list.add(R.drawable.icon_dmbz20) ;
                break;
            case "花卉壁纸":
                list.add(R.drawable.icon_hhbz1) ;
                list.add(R.drawable.icon_hhbz2) ;
                list.add(R.drawable.icon_hhbz3) ;
                list.add(R.drawable.icon_hhbz4) ;
                list.add(R.drawable.icon_hhbz5) ;
                list.add(R.drawable.icon_hhbz6) ;
                list.add(R.drawable.icon_hhbz7) ;
                list.add(R.drawable.icon_hhbz8) ;
                list.add(R.drawable.icon_hhbz9) ;
                list.add(R.drawable.icon_hhbz10) ;
                list.add(R.drawable.icon_hhbz11) ;
                list.add(R.drawable.icon_hhbz12) ;
                list.add(R.drawable.icon_hhbz13) ;
                list.add(R.drawable.icon_hhbz14) ;
                list.add(R.drawable.icon_hhbz15) ;
                list.add(R.drawable.icon_hhbz16) ;
                list.add(R.drawable.icon_hhbz17) ;
                list.add(R.drawable.icon_hhbz18) ;
                list.add(R.drawable.icon_hhbz19) ;
                list.add(R.drawable.icon_hhbz20) ;
                break;
            case "人物壁纸":
                list.add(R.drawable.icon_rwbz1) ;
                list.add(R.drawable.icon_rwbz2) ;
                list.add(R.drawable.icon_rwbz3) ;
                list.add(R.drawable.icon_rwbz4) ;
                list.add(R.drawable.icon_rwbz5) ;
                list.add(R.drawable.icon_rwbz6) ;
                list.add(R.drawable.icon_rwbz7) ;
                list.add(R.drawable.icon_rwbz8) ;
                list.add(R.drawable.icon_rwbz9) ;
                list.add(R.drawable.icon_rwbz10) ;
                list.add(R.drawable.icon_rwbz11) ;
                list.add(R.drawable.icon_rwbz12) ;
                list.add(R.drawable.icon_rwbz13) ;
                list.add(R.drawable.icon_rwbz14) ;
                list.add(R.drawable.icon_rwbz15) ;
                list.add(R.drawable.icon_rwbz16) ;
                list.add(R.drawable.icon_rwbz17) ;
                list.add(R.drawable.icon_rwbz18) ;
                list.add(R.drawable.icon_rwbz19) ;
                list.add(R.drawable.icon_rwbz20) ;
                break;
            case "赛车壁纸":
                list.add(R.drawable.icon_scbz1) ;
                list.add(R.drawable.icon_scbz2) ;
                list.add(R.drawable.icon_scbz3) ;
                list.add(R.drawable.icon_scbz4) ;
                list.add(R.drawable.icon_scbz5) ;
                list.add(R.drawable.icon_scbz6) ;
                list.add(R.drawable.icon_scbz7) ;
                list.add(R.drawable.icon_scbz8) ;
                list.add(R.drawable.icon_scbz9) ;
                list.add(R.drawable.icon_scbz10) ;
                list.add(R.drawable.icon_scbz11) ;
                list.add(R.drawable.icon_scbz12) ;
                list.add(R.drawable.icon_scbz13) ;
                list.add(R.drawable.icon_scbz14) ;
                list.add(R.drawable.icon_scbz15) ;
                list.add(R.drawable.icon_scbz16) ;
                list.add(R.drawable.icon_scbz17) ;
                list.add(R.drawable.icon_scbz18) ;
                list.add(R.drawable.icon_scbz19) ;
                list.add(R.drawable.icon_scbz20) ;
                break;
            case "运动壁纸":
                list.add(R.drawable.icon_ydbz1) ;
                list.add(R.drawable.icon_ydbz2) ;
                list.add(R.drawable.icon_ydbz3) ;
                list.add(R.drawable.icon_ydbz4) ;
                list.add(R.drawable.icon_ydbz5) ;
                list.add(R.drawable.icon_ydbz6) ;
                list.add(R.drawable.icon_ydbz7) ;
                list.add(R.drawable.icon_ydbz8) ;
                list.add(R.drawable.icon_ydbz9) ;
                list.add(R.drawable.icon_ydbz10) ;
                list.add(R.drawable.icon_ydbz11) ;
                list.add(R.drawable.icon_ydbz12) ;
                list.add(R.drawable.icon_ydbz13) ;
                list.add(R.drawable.icon_ydbz14) ;
                list.add(R.drawable.icon_ydbz15) ;
                list.add(R.drawable.icon_ydbz16) ;
                list.add(R.drawable.icon_ydbz17) ;
                list.add(R.drawable.icon_ydbz18) ;
                list.add(R.drawable.icon_ydbz19) ;
                list.add(R.drawable.icon_ydbz20) ;
                break;
            case "风景壁纸":
                list.add(R.drawable.icon_fjbz1) ;
                list.add(R.drawable.icon_fjbz2) ;
                list.add(R.drawable.icon_fjbz3) ;
                list.add(R.drawable.icon_fjbz4) ;
                list.add(R.drawable.icon_fjbz5) ;
                list.add(R.drawable.icon_fjbz6) ;
                list.add(R.drawable.icon_fjbz7) ;
                list.add(R.drawable.icon_fjbz8) ;
                list.add(R.drawable.icon_fjbz9) ;
                list.add(R.drawable.icon_fjbz10) ;
                list.add(R.drawable.icon_fjbz11) ;
                list.add(R.drawable.icon_fjbz12) ;
                list.add(R.drawable.icon_fjbz13) ;
                list.add(R.drawable.icon_fjbz14) ;
                list.add(R.drawable.icon_fjbz15) ;
                list.add(R.drawable.icon_fjbz16) ;
                list.add(R.drawable.icon_fjbz17) ;
                list.add(R.drawable.icon_fjbz18) ;
                list.add(R.drawable.icon_fjbz19) ;
                list.add(R.drawable.icon_fjbz20) ;
                break;
            // The prefix here is mstsx, not one ending in tx like the other avatar labels, so new
            // images for this label must keep the mstsx prefix to be picked up.
            case "美食头像":
                list.add(R.drawable.icon_mstsx1) ;
                list.add(R.drawable.icon_mstsx2) ;
                list.add(R.drawable.icon_mstsx3) ;
                list.add(R.drawable.icon_mstsx4) ;
                list.add(R.drawable.icon_mstsx5) ;
                list.add(R.drawable.icon_mstsx6) ;
                list.add(R.drawable.icon_mstsx7) ;
                list.add(R.drawable.icon_mstsx8) ;
                list.add(R.drawable.icon_mstsx9) ;
                list.add(R.drawable.icon_mstsx10) ;
                list.add(R.drawable.icon_mstsx11) ;
                list.add(R.drawable.icon_mstsx12) ;
                list.add(R.drawable.icon_mstsx13) ;
                list.add(R.drawable.icon_mstsx14) ;
                list.add(R.drawable.icon_mstsx15) ;
                list.add(R.drawable.icon_mstsx16) ;
                list.add(R.drawable.icon_mstsx17) ;
                list.add(R.drawable.icon_mstsx18) ;
                list.add(R.drawable.icon_mstsx19) ;
                list.add(R.drawable.icon_mstsx20) ;
                break;
        }
            // Runs for every label, matched or not, so the adapter always receives a list; for an
            // unknown label that list is empty and the grid shows no tiles.
            adapter.setDatas(list);
    }
}
