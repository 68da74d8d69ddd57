/*
 * Logs in a non-member, opens the member page, waits for the three goods to load, selects the
 * third and pays. The backend records an order for that user and goods id but leaves it unpaid,
 * the user stays a non-member, and the local "ismember" and "timelistgetuserinfo" flags stay
 * false.
 */
package com.ralleren.wallpaper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleren.wallpaper.AppTest;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.view.sonview.my.MemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Job 21: the member page lists the goods; paying orders at the stand-in, and without WeChat nothing is paid. */
public class MemberTest extends AppTest {
    @Test
    public void goodsAreListedAndPayingWithoutWechatLeavesANonMember() throws Exception {
        String token = login("13800138211", false);
        MemberActivity member = start(MemberActivity.class, null);
        LinearLayout goods = member.findViewById(R.id.goodsly);
        // The goods load asynchronously; the first row is selected by default.
        waitFor(() -> goods.getChildCount() == 3);
        assertEquals("年度会员", ((TextView) goods.getChildAt(2).findViewById(R.id.title)).getText().toString());
        assertTrue(goods.getChildAt(0).isSelected());
        goods.getChildAt(2).performClick();
        // The size before paying is also the index of the new order; with no earlier orders it is
        // get(0).
        int orders = backend.orders.size();

        member.findViewById(R.id.paybtn).performClick();
        waitFor(() -> "用户未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, backend.orders.size());
        BackendServer.Order order = backend.orders.get(orders);
        assertEquals(token, order.userToken);
        // The third row carries goods id "3".
        assertEquals("3", order.goodsId);
        assertFalse(order.paid);
        assertEquals(0, backend.user(token).isHuiyuan);
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertFalse(SharedUtil.getBoolean("timelistgetuserinfo"));
    }
}
