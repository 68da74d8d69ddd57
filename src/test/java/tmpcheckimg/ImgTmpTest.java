package tmpcheckimg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.home.MakeimageActivity;
import com.ralleren.wallpaper.view.sonview.make.ImgetoimageFrangment;
import java.io.*;
import java.net.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgTmpTest {
    @Test
    public void run() throws Exception {
        BackendServer s = BackendServer.shared();
        HttpURLConnection c = (HttpURLConnection) new URL(s.url() + "Publicapi/User/quickLogin").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("access_token=abc".getBytes());
        String body = new String(c.getInputStream().readAllBytes());
        String token = body.replaceAll(".*\"userToken\":\"([^\"]+)\".*", "$1");
        System.out.println("IMGCHECK login " + body);
        SharedUtil.init(org.robolectric.RuntimeEnvironment.getApplication());
        SharedUtil.putString("userID", token);
        for (String label : new String[]{"壁纸生成", "图片精修"}) {
            Activity a = Robolectric.buildActivity(MakeimageActivity.class, new Intent().putExtra("text", label)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            System.out.println("IMGCHECK frag " + f.getClass().getSimpleName());
            a.findViewById(R.id.make).performClick();
            System.out.println("IMGCHECK nopic toast " + ShadowToast.getTextOfLatestToast());
            Bitmap bm = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xff3366cc);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
            Uri uri = Uri.parse("content://x/pic" + label.hashCode());
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(o.toByteArray()));
            a.findViewById(R.id.choose).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            System.out.println("IMGCHECK pick " + pick);
            System.out.println("IMGCHECK pnglen " + o.size() + " direct " + android.graphics.BitmapFactory.decodeByteArray(o.toByteArray(), 0, o.size()));
            f.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
            System.out.println("IMGCHECK drawable " + ((android.widget.ImageView) a.findViewById(R.id.image)).getDrawable());
            SharedUtil.putBoolean("ismember", false);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            a.findViewById(R.id.make).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("IMGCHECK nonmember dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " sent=" + (s.last("/Apis/Aihuihua/addHuihua3") != null));
            s.user(token).isHuiyuan = 1;
            SharedUtil.putBoolean("ismember", true);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            a.findViewById(R.id.make).performClick();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                next = shadowOf(a).getNextStartedActivity();
            }
            synchronized (s.requests) { for (BackendServer.Request q : s.requests) System.out.println("IMGCHECK req " + q.path); }
            System.out.println("IMGCHECK toast " + ShadowToast.getTextOfLatestToast());
            BackendServer.Request r = s.last("/Apis/Aihuihua/addHuihua3");
            System.out.println("IMGCHECK sent apiType=" + r.form.get("apiType") + " imglen=" + r.form.get("img").length() + " sign=" + r.form.get("sign"));
            System.out.println("IMGCHECK next " + next + " " + (next == null ? "" : next.getExtras()));
            System.out.println("IMGCHECK log " + s.last("/Apis/Aihuihua/addUserHandleLog").form);
        }
    }
}
