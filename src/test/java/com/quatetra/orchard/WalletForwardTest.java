/*
 * Drives the withdraw screen against the mock server. Each step queues replies in the order the
 * screen is expected to request them, clicks a view, settles, then reads the recorded requests in
 * that same order. open logs in with an ID card set, reaches the screen through its route and
 * consumes the first page request. The tests cover binding WeChat and then withdrawing, and a page
 * reload after returning from either linked screen.
 */
package com.quatetra.orchard;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.orchard.jump.FunJumpUtils;
import com.quatetra.orchard.login.UserManager;
import com.quatetra.orchard.login.ui.login.vo.UserVo;
import com.quatetra.orchard.ui.wallet.BindPaymentActivity;
import com.quatetra.orchard.ui.wallet.WalletForwardActivity;
import com.quatetra.orchard.ui.wallet.WalletGoldListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WalletForwardTest extends ServerTest {
    private static final String PAGE = "/home/data/v1/user/withdraw/page";
    private WalletForwardActivity activity;

    /**
     * Page reply with balance 3.5, one amount option (id 1, withdraw_id 11, 1 yuan) and bind_wx
     * written as a JSON boolean from wx.
     */
    private void replyWallet(boolean wx) {
        reply("{\"rmb\":3.5,\"bind_wx\":" + wx + ",\"withdraw_list\":[{\"id\":1,\"withdraw_id\":11,\"rmb\":\"1\"}]}");
    }

    /** Opens it by its route; the user's real name is bound. */
    private void open() throws Exception {
        login();
        UserVo user = UserManager.INSTANCE.getUserInfo();
        // The stored user is edited and saved again, so the stored user carries the ID card.
        user.idcard = "11010519491231002X";
        UserManager.INSTANCE.saveUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The jump only records an intent on host; that intent then builds the real screen, so the
        // route's extras reach it.
        FunJumpUtils.Companion.jumpActivity(host, "orchard://wallet_forward?Login=1");
        // Queued before setup so the answer waits for the page request the screen makes as it
        // starts.
        replyWallet(false);
        activity = Robolectric.buildActivity(WalletForwardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(PAGE, request().getPath());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsWeChatThenChecksAndWithdraws() throws Exception {
        open();
        assertEquals("可提现余额：3.5元", text(R.id.wallet_balance));
        assertEquals("微信：未绑定", text(R.id.wallet_bind_wx));
        LinearLayout amounts = activity.findViewById(R.id.wallet_amount_list);
        assertEquals("1元", ((TextView) amounts.getChildAt(0)).getText().toString());
        amounts.getChildAt(0).performClick();

        // Two replies for one click: the bind call gets "ok", then the reloaded page says bind_wx
        // is true, which the text check below needs.
        reply("\"ok\"");
        replyWallet(true);
        activity.findViewById(R.id.wallet_forward_now).performClick();
        settle();
        RecordedRequest bind = request();
        assertEquals("/home/data/v1/binding/idCardOrOpenId", bind.getPath());
        // Form fields may come in either order; type is 2 and the account is any run of word
        // characters.
        assertTrue(bind.getBody().readUtf8().matches("(account=\\w+&type=2|type=2&account=\\w+)"));
        assertEquals(PAGE, request().getPath());
        assertEquals("微信：已绑定", text(R.id.wallet_bind_wx));

        // With WeChat bound the same button makes three requests: the count check answered true,
        // the withdrawal answered 1 yuan for the toast, and a page reload.
        reply("true");
        reply("{\"rmb\":\"1\"}");
        replyWallet(true);
        activity.findViewById(R.id.wallet_forward_now).performClick();
        settle();
        RecordedRequest check = request();
        assertEquals("/home/data/v1/user/withdraw/count", check.getPath());
        assertEquals("rmb=1", check.getBody().readUtf8());
        RecordedRequest withdraw = request();
        assertEquals("/home/data/v1/add/withdraw/rmb/new", withdraw.getPath());
        String body = withdraw.getBody().readUtf8();
        assertTrue(body, body.contains("withdraw_id=11") && body.contains("id=1"));
        assertEquals("提现成功：1元", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE, request().getPath());
    }

    @Test
    public void bindingAndGoldRecordsReloadOnReturn() throws Exception {
        open();
        Class<?>[] screens = {WalletGoldListActivity.class, BindPaymentActivity.class};
        int[] links = {R.id.wallet_gold_list, R.id.wallet_bind_payment};
        // Each link must open its screen for a result, and an OK result must reload the page once.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(links[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            replyWallet(true);
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            settle();
            assertEquals(PAGE, request().getPath());
        }
    }
}
