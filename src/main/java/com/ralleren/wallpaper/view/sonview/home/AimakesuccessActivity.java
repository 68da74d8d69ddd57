/*
 * Shows a finished poster from the intent extras "title", "titlems" and "imageurl", then lets the
 * user save it, remake it or go on to CourseActivity. imageurl is first looked up as a local asset
 * through HomeimageAdapter; if that gives no bitmap, Glide loads imageurl instead. That lookup is
 * used both for display and for saving. On the remote save path, the image is fetched on a worker
 * thread and handed back to the main thread through handler. There it is written by SDCardUtil,
 * added to MediaStore and announced with a media-scan broadcast.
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
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;

import java.io.File;

public class AimakesuccessActivity extends AppCompatActivity {
    /**
     * Written by the download thread and read by the runnable it posts. Handing it over through
     * handler.post means the read runs only after the write.
     */
    private Bitmap bitmap1;
    /**
     * Created during construction on the main thread, so it posts to the main looper. The toasts,
     * dialog calls and broadcasts in the download path rely on this.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimakesuccess);
        Window window = getWindow();
        // On Lollipop and later, content is laid out under a transparent status bar; older
        // versions use the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView imageviewmt = findViewById(R.id.image);
        TextView titlemt = findViewById(R.id.title);
        TextView titlemstt = findViewById(R.id.titlems);

        Intent intentdd = getIntent();
        String intentdt = intentdd.getStringExtra("title");
        String intentdtms = intentdd.getStringExtra("titlems");
        String imageurl = intentdd.getStringExtra("imageurl");
        titlemt.setText(intentdt);
        titlemstt.setText(intentdtms);

        // Tries the asset first; a null result means imageurl is not a local asset, so Glide
        // fetches it as a URL.
        Bitmap bitmaps = HomeimageAdapter.getLoacalBitmapByAssets(AimakesuccessActivity.this, imageurl);
        if (bitmaps != null) {
            Log.d("print", getClass().getSimpleName() + ">>>>----加载本地----制作成功海报----->");
            Glide.with(AimakesuccessActivity.this).load(bitmaps).into(imageviewmt);
        } else {
            Glide.with(AimakesuccessActivity.this).load(imageurl).into(imageviewmt);

        }
        savaimage(intentdtms, imageurl, "1");


        findViewById(R.id.downimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waiting dialog opens before either branch; every branch below closes it.
                Showbuffer showdiog = new Showbuffer().showdialog(AimakesuccessActivity.this);
                // Repeats the asset lookup so the saved image matches the one on display.
                Bitmap bitmaps = HomeimageAdapter.getLoacalBitmapByAssets(AimakesuccessActivity.this, imageurl);
                if (bitmaps != null) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----加载本地----下载制作成功海报----->");
                    showdiog.closedialog();
                    // The local branch saves at once on the main thread; the returned path is used
                    // for the toast, the gallery entry and the scan.
                    String imagePath = SDCardUtil.savePhotoToSD(bitmaps, AimakesuccessActivity.this);
                    Toast.makeText(AimakesuccessActivity.this, "保存至" + imagePath, Toast.LENGTH_SHORT).show();
                    File file = new File(imagePath);
                    // Decodes the saved file again and adds a copy to the system image store.
                    MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                    // 保存图片后发送广播通知更新数据库
                    Intent intentd = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast then makes the file itself visible to the gallery.
                    Uri uri = Uri.fromFile(file);
                    intentd.setData(uri);
                    sendBroadcast(intentd);
                } else {
                    // submit() starts the load without a view target. Its get() blocks until the
                    // bitmap is ready, so it has to be called off the main thread.
                    FutureTarget<Bitmap> futureTarget = Glide
                            .with(AimakesuccessActivity.this)
                            .asBitmap()
                            .load(imageurl)
                            .submit();
                    new Thread() {
                        public void run() {
                            super.run();
                            try {
                                // Load failures surface here as exceptions; they close the dialog
                                // with a message.
                                bitmap1 = futureTarget.get();
                                // Switches back to the main thread before showing the toast and
                                // doing the save.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showdiog.closedialog();
                                        // If the bitmap is null, the dialog still closes but
                                        // nothing is saved or shown.
                                        if (bitmap1 != null) {
                                            String imagePath = SDCardUtil.savePhotoToSD(bitmap1, AimakesuccessActivity.this);
                                            Toast.makeText(AimakesuccessActivity.this, "保存至" + imagePath, Toast.LENGTH_SHORT).show();
                                            File file = new File(imagePath);
                                            MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                            // 保存图片后发送广播通知更新数据库
                                            Intent intentd = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(file);
                                            intentd.setData(uri);
                                            sendBroadcast(intentd);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + e);
                                // On failure nothing is written; the dialog closes and a network
                                // message is shown.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showdiog.closedialog();
                                        Toast.makeText(AimakesuccessActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        //重新制作
        findViewById(R.id.drawimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remaking just closes this screen and returns to the one that opened it.
                finish();

            }
        });
        //立即体验
        findViewById(R.id.gotouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CourseActivity on top; this screen stays on the back stack.
                Intent intent = new Intent(AimakesuccessActivity.this, CourseActivity.class);
                startActivity(intent);
            }
        });
    }


    public void savaimage(String intentdtms, String imageurl, String t) {
    }
}
