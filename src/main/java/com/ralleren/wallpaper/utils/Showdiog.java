/*
 * Builds AlertDialogs for the app's notices: no network, a plain message, a members-only prompt
 * and three two-button confirmations. Two variants share the members-only builder and differ only
 * in the negative button. Its positive button sends users without a stored userID to
 * OneKeyLoginActivity and everyone else to MemberActivity. The confirmation dialogs report the
 * user's choice through OnClickListeners.
 */
package com.ralleren.wallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ralleren.wallpaper.view.sonview.my.MemberActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

/**
 * The app's notice dialogs.
 */
public class Showdiog {

    /**
     * determine runs for the positive button and onCancel for the negative one; the listeners are
     * called directly, so they must not be null.
     */
    public interface OnClickListeners {
        void onCancel();

        void determine();
    }

    public void shownowifi(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("网络未连接")
                .setMessage("当前网络不可用，请检查网络设置后重试")
                .setPositiveButton("关闭", null).show();
    }

    public void showontrialmess(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton("我知道了", null).show();
    }

    public void showdiogvipmi(Activity activity) {
        // Here the second button only closes the dialog.
        vip(activity).setNegativeButton("关闭", null).show();
    }

    /** The notice shown when a non-member leaves the making screen; its other button leaves. */
    public void showdiogvipmis(Activity activity) {
        vip(activity).setNegativeButton("残忍离开", (d, w) -> activity.finish()).show();
    }

    /**
     * Returns the builder without showing it, so each caller adds its own negative button before
     * show.
     */
    private AlertDialog.Builder vip(Activity activity) {
        return new AlertDialog.Builder(activity).setTitle("会员专享")
                .setMessage("该功能为会员专享，开通会员即可无限制使用AI创作")
                .setPositiveButton("开通会员", (d, w) -> {
                    // An empty or absent userID counts as logged out, so opening a membership
                    // first goes through login.
                    if (TextUtils.isEmpty(SharedUtil.getString("userID"))) {
                        activity.startActivity(new Intent(activity, OneKeyLoginActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MemberActivity.class));
                    }
                });
    }

    public void shownosr(Activity activity, OnClickListeners listeners) {
        new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("免费体验只能使用随机描述，是否切换到自定义绘画输入自己的描述？")
                .setPositiveButton("去自定义", (d, w) -> listeners.determine())
                .setNegativeButton("取消", (d, w) -> listeners.onCancel()).show();
    }

    /**
     * In this dialog the acknowledge button calls determine and the tutorial button calls
     * onCancel, so callers must open the tutorial in onCancel.
     */
    public void showuse(Activity activity, OnClickListeners listeners) {
        new AlertDialog.Builder(activity).setTitle("使用指南")
                .setMessage("输入画面描述，选择风格、尺寸和模型，点击生成即可创作。第一次使用建议先查看教程。")
                .setPositiveButton("我知道了", (d, w) -> listeners.determine())
                .setNegativeButton("查看教程", (d, w) -> listeners.onCancel()).show();
    }

    /**
     * Takes a Context rather than an Activity, because it starts nothing itself.
     */
    public void showdeleteimage(Context context, OnClickListeners listeners) {
        new AlertDialog.Builder(context).setTitle("删除作品")
                .setMessage("确定要删除这张图片吗？")
                .setPositiveButton("删除", (d, w) -> listeners.determine())
                .setNegativeButton("取消", (d, w) -> listeners.onCancel()).show();
    }
}
