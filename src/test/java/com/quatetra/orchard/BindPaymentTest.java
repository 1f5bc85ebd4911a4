/*
 * Drives BindPaymentActivity, the screen that binds a real name and ID number. Without a user it
 * first opens LoginWxActivity for a result, and when that returns OK it fills both fields from the
 * saved user. The privacy text's link opens the cloud agreement page. Nothing is sent until the
 * agreement box is ticked and the ID number passes the screen's check. A failed bind keeps the
 * screen open with a toast, while a successful one posts type 2 with the name and ID, saves the
 * new name and finishes with RESULT_OK.
 */
package com.quatetra.orchard;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetra.orchard.login.UserManager;
import com.quatetra.orchard.login.ui.login.LoginWxActivity;
import com.quatetra.orchard.login.ui.login.vo.UserVo;
import com.quatetra.orchard.ui.wallet.BindPaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BindPaymentTest extends ServerTest {
    /**
     * Accepted by the screen's ID check, while the same digits ending in 1 instead of X are
     * refused in the other test.
     */
    private static final String ID = "11010519491231002X";

    private void fill(Activity a, String name, String id) {
        ((EditText) a.findViewById(R.id.bind_real_name)).setText(name);
        ((EditText) a.findViewById(R.id.bind_id_no)).setText(id);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logsInFirstThenBindsAndClosesWithOk() throws Exception {
        BindPaymentActivity activity = Robolectric.buildActivity(BindPaymentActivity.class).setup().get();
        // Setup with no user logged in immediately starts the login screen for a result.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginWxActivity.class.getName(), login.intent.getComponent().getClassName());
        login();
        UserVo user = UserManager.INSTANCE.getUserInfo();
        user.username = "张三";
        user.idcard = ID;
        UserManager.INSTANCE.saveUserInfo(user);
        // Only after this OK result does the screen read the saved user, so the name and ID set
        // just above appear in the fields.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("张三" + ID, text(activity, R.id.bind_real_name) + text(activity, R.id.bind_id_no));

        TextView privacy = activity.findViewById(R.id.privacy_text);
        ((Spanned) privacy.getText()).getSpans(0, 99, ClickableSpan.class)[0].onClick(privacy);
        assertEquals(server.url("/page/cloud_agreement.html").toString(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        ((CheckBox) activity.findViewById(R.id.checkbox_user_agree)).setChecked(true);
        fill(activity, "李四", ID);
        reply(500, "err", "null");
        activity.findViewById(R.id.bind_now).performClick();
        settle();
        // Takes the failed bind from the server so the next request() returns the second attempt.
        request();
        assertEquals("绑定失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        reply("\"ok\"");
        activity.findViewById(R.id.bind_now).performClick();
        settle();
        RecordedRequest bind = request();
        assertEquals("/home/data/v1/binding/idCardOrOpenId", bind.getPath());
        String body = bind.getBody().readUtf8();
        // The name is sent URL-encoded as UTF-8, and type is 2.
        assertTrue(body, body.contains("idcard=" + ID) && body.contains("type=2") && body.contains("username=%E6%9D%8E%E5%9B%9B"));
        assertEquals("李四", UserManager.INSTANCE.getUserInfo().username);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void untickedAgreementAndInvalidIdNumberAreRefused() throws Exception {
        login();
        BindPaymentActivity activity = Robolectric.buildActivity(BindPaymentActivity.class).setup().get();
        fill(activity, "李四", "110105194912310021");
        activity.findViewById(R.id.bind_now).performClick();
        // The agreement is checked before the ID number, so this toast comes first even though the
        // ID is also wrong.
        assertEquals("请先同意《“云账户”费用结算服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.checkbox_user_agree)).setChecked(true);
        activity.findViewById(R.id.bind_now).performClick();
        assertEquals("请输入真实身份证号", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refusal reaches the server.
        assertEquals(0, server.getRequestCount());
    }
}
