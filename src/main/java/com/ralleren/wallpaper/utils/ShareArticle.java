package com.ralleren.wallpaper.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class ShareArticle {

    /** Opens the system share chooser with the app's share text and the stored invitation link. */
    public void showDialog(Activity activity) {
        String url = SharedUtil.getString("InvitationUrl");
        String text = "AI绘画壁纸：输入一句话就能生成专属头像和壁纸，快来一起试试吧！";
        if (!TextUtils.isEmpty(url)) {
            text += url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享应用"));
    }
}
