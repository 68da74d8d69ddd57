/*
 * Checks the feedback form and the customer-service contact screen. Feedback must refuse an empty
 * submission with a toast, then send the typed text together with the logged-in user's token,
 * which the test reads back from the backend's suggestions list. The contact screen must load a
 * WeChat ID and copy it to the clipboard.
 */
package com.ralleren.wallpaper.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.view.sonview.my.ContactmeActivity;
import com.ralleren.wallpaper.view.sonview.my.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 18 and 19: feedback and contact (both opened without extras from the account tab's rows). */
public class FeedbackContactTest extends AppTest {
    @Test
    public void feedbackEmptyToastsTextReachesBackend() throws Exception {
        String token = login("13918180001", false);
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        // Taking the count first puts the new entry at index before, whatever the list already
        // held.
        int before = backend.suggestions.size();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback)).setText("希望增加更多壁纸分类");
        feedback.findViewById(R.id.submit).performClick();
        // The screen finishes itself after a successful submit, which marks the request as done.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, backend.suggestions.size());
        Map<String, String> sent = backend.suggestions.get(before);
        assertEquals("希望增加更多壁纸分类", sent.get("content"));
        assertEquals(token, sent.get("userToken"));
    }

    @Test
    public void contactShowsWeChatIdAndCopiesIt() throws Exception {
        ContactmeActivity contact = start(ContactmeActivity.class, null);
        TextView id = contact.findViewById(R.id.kefuwx);
        // The ID arrives from the backend after the screen starts, so the test waits until the
        // field is filled.
        waitFor(() -> id.getText().length() > 0);
        assertEquals("ralleren_kefu", id.getText().toString());
        contact.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ralleren_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制客服微信号", ShadowToast.getTextOfLatestToast());
    }
}
