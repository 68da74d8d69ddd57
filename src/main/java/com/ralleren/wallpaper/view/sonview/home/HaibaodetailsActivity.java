/*
 * Shows a poster from the intent extras "title", "titlems" and "imageurl". A "text" extra is kept
 * to pass on to MakeimageActivity. The image comes from a local asset when HomeimageAdapter finds
 * one; otherwise Glide loads it from imageurl. Saving is gated by the stored "ismember" flag and
 * the "ainumber" count. Each save that completes lowers "ainumber" by one, whether the image came
 * from a local asset or from a download on a worker thread handed back through handler. The
 * generate button opens MakeimageActivity and closes this screen.
 */
package com.ralleren.wallpaper.view.sonview.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.HomeimageAdapter;
import com.ralleren.wallpaper.utils.SDCardUtil;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.utils.Showdiog;

import java.io.File;

public class HaibaodetailsActivity extends AppCompatActivity {
    /**
     * Set by the download thread and read in the runnable it posts to handler, which runs after
     * the write.
     */
    private Bitmap bitmap1;
    /**
     * Built on the main thread during construction, so posted work runs where the toasts and
     * dialog calls need to run.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haibaodetails);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(view -> finish());

        ImageView imageviewmt = findViewById(R.id.image);
        TextView titlemt = findViewById(R.id.title);
        TextView titlemstt = findViewById(R.id.titlems);
        Intent intentdd = getIntent();
        String intentdt = intentdd.getStringExtra("title");
        String intentdtms = intentdd.getStringExtra("titlems");
        String imageurl = intentdd.getStringExtra("imageurl");
        // Read only by the generate button, which passes it on when it is present.
        String text = intentdd.getStringExtra("text");
        titlemt.setText(intentdt);
        titlemstt.setText(intentdtms);

        // A null result means imageurl is not a local asset, so Glide treats it as a URL.
        Bitmap bitmaps = HomeimageAdapter.getLoacalBitmapByAssets(HaibaodetailsActivity.this, imageurl);
        if (bitmaps != null) {
            Log.d("print", getClass().getSimpleName() + ">>>>----加载本地----海报----->");
            Glide.with(HaibaodetailsActivity.this).load(bitmaps).into(imageviewmt);
        } else {
            Glide.with(HaibaodetailsActivity.this).load(imageurl).into(imageviewmt);

        }

        findViewById(R.id.downimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-members with fewer than one use left see the membership dialog and nothing
                // is saved. Examples: ismember false with ainumber 0 shows the dialog; ismember
                // false with ainumber 2 saves, and the count becomes 1. Members pass whatever the
                // count is, and the decrement still applies to them, so their count can drop below
                // zero without affecting the gate.
                if (!SharedUtil.getBoolean("ismember") && SharedUtil.getInt("ainumber") < 1) {
                    new Showdiog().showdiogvipmi(HaibaodetailsActivity.this);
                } else {
                    Showbuffer showdiog = new Showbuffer().showdialog(HaibaodetailsActivity.this);
                    // Repeats the asset lookup so the saved image is the one on display.
                    Bitmap bitmaps = HomeimageAdapter.getLoacalBitmapByAssets(HaibaodetailsActivity.this, imageurl);
                    if (bitmaps != null) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----加载本地----" + " 海报-- 下载--->");
                        showdiog.closedialog();
                        String imagePath = SDCardUtil.savePhotoToSD(bitmaps, HaibaodetailsActivity.this);
                        Toast.makeText(HaibaodetailsActivity.this, "保存至" + imagePath, Toast.LENGTH_SHORT).show();
                        File file = new File(imagePath);
                        // Adds a decoded copy of the saved file to the system image store; the
                        // scan broadcast that follows registers the file itself.
                        MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                        // 保存图片后发送广播通知更新数据库
                        Intent intentd = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intentd.setData(uri);
                        sendBroadcast(intentd);
                        // The count is read and written back only after this local save.
                        SharedUtil.putInt("ainumber", SharedUtil.getInt("ainumber") - 1);
                    } else {
                        // get() on this target blocks until the download ends, which is why it
                        // runs on a separate thread.
                        FutureTarget<Bitmap> futureTarget = Glide
                                .with(HaibaodetailsActivity.this)
                                .asBitmap()
                                .load(imageurl)
                                .submit();
                        new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    // Download failures throw here; they close the dialog with a
                                    // message and do not use up a count.
                                    bitmap1 = futureTarget.get();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showdiog.closedialog();
                                            // A null bitmap closes the dialog without saving
                                            // anything or lowering the count.
                                            if (bitmap1 != null) {
                                                String imagePath = SDCardUtil.savePhotoToSD(bitmap1, HaibaodetailsActivity.this);
                                                Toast.makeText(HaibaodetailsActivity.this, "保存至" + imagePath, Toast.LENGTH_SHORT).show();
                                                File file = new File(imagePath);
                                                MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                                // 保存图片后发送广播通知更新数据库
                                                Intent intentd = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                Uri uri = Uri.fromFile(file);
                                                intentd.setData(uri);
                                                sendBroadcast(intentd);
                                                // Lowers the count only after a downloaded image has
                                                // been written.
                                                SharedUtil.putInt("ainumber", SharedUtil.getInt("ainumber") - 1);

                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + e);
                                    // Closes the dialog and reports a network problem; the count
                                    // stays as it was.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showdiog.closedialog();
                                            Toast.makeText(HaibaodetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }.start();
                    }

                }

            }
        });
        //生成图片
        findViewById(R.id.drawimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HaibaodetailsActivity.this, MakeimageActivity.class);
                // The extra is added only when this screen received one, so MakeimageActivity gets
                // no "text" key otherwise.
                if (text != null) {
                    intent.putExtra("text", text);
                }
                startActivity(intent);
                // Finishing here means going back from MakeimageActivity skips this detail screen.
                finish();
            }
        });
    }
}
