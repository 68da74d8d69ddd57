/*
 * Shows the raw resource video as a silent, endlessly looping background inside an inflated
 * layout, and renders it to a SurfaceView when that surface is created. Construction runs
 * initView, which builds and starts the player and attaches its listeners. changeVideoSize resizes
 * both this layout and its inner container from the clip's pixel size and the display metrics. The
 * public play controls share a single player, and stopPlay releases it permanently.
 */
package com.ralleren.wallpaper.view.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralleren.wallpaper.R;

public class VoideView extends  RelativeLayout {
    private SurfaceView m_svVideoDisplay;
    private RelativeLayout videoView;
    private MediaPlayer mediaPlayer;
    private int viedoWidth;
    private int videoHeight;

    /**
     * Only the prepared listener flips this to true, and each play control checks it first, so
     * calls made before then have no effect.
     */
    boolean hasPrepared = false;

    /**
     * Holds the context only if it is an Activity; for any other context this remains null and is
     * passed as such to MediaPlayer.create.
     */
    private Activity activity;

    public Context context;

    public VoideView(Context context) {
        this(context, null);
    }

    public VoideView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);

    }
    /**
     * Every constructor path ends here, so inflating the layout and starting playback happen as
     * part of construction.
     */
    public VoideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity){
            activity = (Activity) context;
        }
        this.context = context;
        initView();
    }

    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.voide_player, this, true);
        //播放视频的窗口的背景图
        videoView=findViewById(R.id.voide);

        // The created player already has the clip loaded; muting it and enabling looping make it
        // play silently and continuously until paused or stopped.
        mediaPlayer =MediaPlayer.create(activity,R.raw.video);
        mediaPlayer.setVolume(0,0);
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mediaPlayer) {
               viedoWidth = getWidth();
               videoHeight = getHeight();
                hasPrepared = true;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                Log.e("print", "onVideoSizeChanged: 触发 width=" + i + "height=" + i1);
            }
        });
        m_svVideoDisplay = findViewById(R.id.sv_videodisplay);
        // The player is started before a surface exists; only surface creation hands it the
        // display, and the change and destroy callbacks are empty.
        m_svVideoDisplay.getHolder().addCallback(new SurfaceHolder.Callback(){
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

        });
    }

    /**
     * Portrait fits the clip's width to the screen width: a 720x1600 screen with a 480x640 clip
     * gives scale 1.5, height 960 and width 720. Landscape fits the clip's height to the screen
     * height: a 1600x720 screen gives scale 1.125 and height 720, and since 480 is not above 1600
     * the width stays 480. A zero clip dimension makes the float division infinite, and the int
     * cast turns that into Integer.MAX_VALUE.
     */
    public void changeVideoSize() {
        //设置视频的长宽的比例，避免失真
        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
        Log.e("print", "视频大小"+videoWidth+videoHeight+"屏幕宽高: deviceHeight="+ deviceHeight +"deviceWidth="+deviceWidth);

        float layoutParamsWidth = 0f;
        // 根据视频的尺寸来计算出适合的比例，防止发生画面变形的现象
        layoutParamsWidth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? deviceWidth:deviceHeight;

        //根据手机屏幕的高宽和视频的高宽算出缩放比
        float scale = layoutParamsWidth / (float)(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? videoWidth:videoHeight);
        //Portrait - 竖向 , Landscape - 横向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            deviceHeight = (int) (videoHeight * scale);
        } else {
            deviceHeight = (int) (videoHeight * scale);
            if (videoWidth > deviceWidth) {
                deviceWidth = (int) (scale * videoWidth);
            } else {
                deviceWidth = videoWidth;
            }
        }

        //得到当前布局的layout params
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = deviceWidth;
        params.height = deviceHeight;
        //设置当前布局的layout params
        this.setLayoutParams(params);
        // Gives the inner container the same computed size so it matches this view.
        RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(LayoutParams. FILL_PARENT, LayoutParams. FILL_PARENT );
        params2.width=deviceWidth;
        params2.height=deviceHeight;
        Log.d("print", getClass().getSimpleName() + ">>>>------计算后宽高------->" + deviceWidth+deviceHeight);
        videoView.setLayoutParams(params2);
    }


    /**
     * Resumes playback only while the player is prepared and still held.
     */
    public void startPlay(){
        if(mediaPlayer != null){
            if (hasPrepared){
                mediaPlayer.start();
            }
        }
    }

    public void pausePlay(){
        if(mediaPlayer != null){
            if (hasPrepared){
                mediaPlayer.pause();
            }

        }
    }

    /**
     * After stopping, the player is released and its reference cleared, so the other controls then
     * skip it.
     */
    public void stopPlay(){
        if(mediaPlayer != null){
            if (hasPrepared){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }


}
