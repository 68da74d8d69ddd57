/*
 * Lets the user pick a picture and shrinks it to at most 1024 px on its longer side. The picture
 * is JPEG-encoded to Base64 and sent with the user token as a signed form. On success, the
 * returned openUid is polled on a Handler schedule built from queryTime. A finished status stores
 * the cdn and opens AimakesuccessActivity, and a busy answer schedules a retry after delayTime.
 * The flag fals blocks overlapping submissions; falw stops pending polls once the job settles or
 * the fragment is destroyed.
 */
package com.ralleren.wallpaper.view.sonview.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Aiimagenewentity;
import com.ralleren.wallpaper.entity.Imageidentity;
import com.ralleren.wallpaper.utils.OnMultiClickListener;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.utils.Showdiog;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.ralleren.wallpaper.utils.sin.SignForInster;
import com.ralleren.wallpaper.view.sonview.home.AimakesuccessActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picture-to-picture making (壁纸生成 / 以图画图): the chosen picture is sent as apiType "img" to
 * getimagewx3 and its job polled through getimagesmwt, as TexttoimageFrangment does for text.
 */
public class ImgetoimageFrangment extends Fragment {
    /**
     * Subclasses overwrite apiType and title in their constructors. apiType goes into the request
     * and the image log, and title goes to the result screen.
     */
    protected String apiType = "img";
    protected String title = "壁纸生成";
    /**
     * Read from the str argument in onCreateView and passed unchanged to the result screen.
     */
    private String maketype;
    private ImageView image;
    /**
     * Holds the last decoded pick at full size; make scales a separate copy, so this stays as
     * chosen.
     */
    private Bitmap bitmap;
    private Showbuffer showdiog;
    /**
     * True while a submit request is in flight; make returns early while it is set, and both
     * callbacks clear it.
     */
    private boolean fals = false;
    /**
     * Set when a poll settles or on destroy; each scheduled poll checks it when it fires and then
     * skips its request.
     */
    boolean falw = false;
    /**
     * Bound to the looper of the thread that creates the fragment, and every poll and retry is
     * posted through it.
     */
    Handler handler = new Handler();
    /**
     * One shared Runnable, so removeCallbacks(retry) can cancel a pending retry before another is
     * posted.
     */
    private final Runnable retry = this::make;

    public static ImgetoimageFrangment getInstance(String maketype, boolean free) {
        return withArgs(new ImgetoimageFrangment(), maketype, free);
    }

    /**
     * Both factories build their arguments here: str holds maketype and free holds the flag.
     */
    static <T extends Fragment> T withArgs(T frangment, String maketype, boolean free) {
        Bundle bundle = new Bundle();
        bundle.putString("str", maketype);
        bundle.putBoolean("free", free);
        frangment.setArguments(bundle);
        return frangment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imgetoimage, null);
        maketype = getArguments().getString("str");
        image = view.findViewById(R.id.image);
        view.findViewById(R.id.choose).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        view.findViewById(R.id.make).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Checked before membership, so a non-member with no picture sees the pick prompt
                // first.
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "请先选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same rule as TexttoimageFrangment's paid path: only members may submit.
                if (!SharedUtil.getBoolean("ismember")) {
                    new Showdiog().showdiogvipmi(getActivity());
                    return;
                }
                make();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without a Uri.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try (InputStream in = requireActivity().getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode; that clears the preview and
            // leaves bitmap null, so make refuses to send.
            bitmap = BitmapFactory.decodeStream(in);
            image.setImageBitmap(bitmap);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void showload() {
        // Reuses one Showbuffer: an existing instance is closed and shown again with the loading
        // image, otherwise a new one is created.
        if (showdiog != null) {
            showdiog.closedialog();
            showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        } else {
            showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        }
    }

    public void make() {
        // Also reached from the delayed retry, which bypasses the click throttle and the
        // membership check, so this guard alone stops a second submission.
        if (fals || bitmap == null) return;
        fals = true;
        Bitmap b = bitmap;
        // Example: a 4000*3000 picture gives a scale of 0.256 and is sent as 1024*768; an 800*600
        // picture gives a scale above 1 and is sent unscaled.
        float scale = 1024f / Math.max(b.getWidth(), b.getHeight());
        // Math.max(1, ...) stops a very thin image from rounding a side down to 0 pixels, which
        // createScaledBitmap would reject.
        if (scale < 1) b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)), Math.max(1, Math.round(b.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // TreeMap sorts the keys, so the body and its signature always list apiType, img and
        // userToken in that order.
        Map<String, String> maps = new TreeMap<>();
        maps.put("userToken", SharedUtil.getString("userID"));
        maps.put("apiType", apiType);
        // NO_WRAP keeps the Base64 on one line; SignForInster URL-encodes it for the body, while
        // the signature covers the raw text.
        maps.put("img", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), SignForInster.maptobody(maps));
        ApiRetrofit.getInstance().getApiService().getimagewx3(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Imageidentity>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable throwable) {
                        // Cleared on both outcomes, so the user can submit again after an error.
                        fals = false;
                        if (showdiog != null) showdiog.closedialog();
                        Toasterrormsg.showmsg(getActivity(), throwable);
                    }

                    @Override
                    public void onNext(Imageidentity response) {
                        fals = false;
                        if (response.getCode() == 1) {
                            // Reset before polling, so the new schedule is not skipped because of
                            // the previous job's stop flag.
                            falw = false;
                            showload();
                            poll(response.getInfo().getOpenUid(), response.getInfo().getQueryTime());
                        } else if (response.getCode() == -1 && response.getInfo() != null && response.getInfo().getDelayTime() != 0) {
                            // Retry once the backend's delay has passed; only one retry is pending.
                            showload();
                            handler.removeCallbacks(retry);
                            // delayTime is in seconds; e.g. 5 posts the retry 5000 ms later.
                            handler.postDelayed(retry, response.getInfo().getDelayTime() * 1000L);
                        } else {
                            if (showdiog != null) showdiog.closedialog();
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Polls once after each wait of queryTime (seconds, one after another); the last poll passes end=true. */
    private void poll(String onuid, List<Integer> queryTime) {
        // Drops any earlier poll schedule and any pending retry on this handler, so only the new
        // job is polled.
        handler.removeCallbacksAndMessages(null);
        long at = 0;
        for (int i = 0; i < queryTime.size(); i++) {
            // The waits add up: queryTime [3, 5, 10] polls at 3 s, 8 s and 18 s, and the last of
            // these passes end as true.
            at += queryTime.get(i) * 1000L;
            boolean end = i == queryTime.size() - 1;
            // falw is read when each poll fires, not when it is scheduled, so settling the job
            // skips the remaining polls.
            handler.postDelayed(() -> { if (!falw) getimage(onuid, end); }, at);
        }
    }

    public synchronized void getimage(String onuid, boolean end) {
        ApiRetrofit.getInstance().getApiService().getimagesmwt(SharedUtil.getString("userID"), onuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Aiimagenewentity>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable throwable) {
                        showdiog.closedialog();
                        // A failed poll also stops the polls still scheduled.
                        falw = true;
                        Toasterrormsg.showmsg(getActivity(), throwable);
                    }

                    @Override
                    public void onNext(Aiimagenewentity entity) {
                        String status = entity.getInfo().getStatus();
                        // status is matched by substring, so any status that contains finished
                        // counts.
                        if (status.contains("finished")) {
                            falw = true;
                                showdiog.closedialog();
                            String cdn = entity.getInfo().getData().getCdn();
                            // A finished job with an empty cdn is treated as rejected content: the
                            // user is told and nothing is stored or opened.
                            if (TextUtils.isEmpty(cdn)) {
                                Toast.makeText(getContext(), "您输入的文案或图片涉及敏感违规，请更换再试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // MyimageFrangment lists a work only while its cdn is stored under its openUid.
                            SharedUtil.putString(onuid, cdn);
                            new TexttoimageFrangment().addimagelog(apiType, cdn);
                            // title and maketype come from the fields, so each subclass labels its
                            // own result.
                            startActivity(new Intent(getActivity(), AimakesuccessActivity.class)
                                    .putExtra("title", title).putExtra("maketype", maketype).putExtra("imageurl", cdn));
                            return;
                        } else if (status.contains("exception") || status.contains("not_found") || status.contains("interrupt")) {
                            falw = true;
                                Toast.makeText(getActivity(), "您当前的账号使用异常（code=105），请稍后重试或联系客服邮箱处理", Toast.LENGTH_SHORT).show();
                            showdiog.closedialog();
                        }
                        // Reached for any status except finished; on the last scheduled poll the
                        // job is given up and the user is asked to draw again.
                        if (end) {
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any later poll, and clearing the handler drops the pending polls and retries so
        // none fires after the fragment is gone.
        falw = true;
        handler.removeCallbacksAndMessages(null);
    }
}
