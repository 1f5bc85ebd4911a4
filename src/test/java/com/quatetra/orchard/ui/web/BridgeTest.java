/*
 * Calls the bridge's methods directly on the game screen and checks the effects: screens started,
 * login for a result, requests to the mock server, stored flags, analytics logs, share dialogs,
 * toasts, and the javascript: URLs the bridge hands the page. Replies are queued before a call,
 * settle waits for them, and next skips ad-place config requests. Shares are read from the
 * ShareAction log and depend on whether the WeChat package is installed in the shadow package
 * manager.
 */
package com.quatetra.orchard.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.quatetra.module_base.BaseManager;
import com.quatetra.module_base.third.listener.umeng.ShareContentVo;
import com.quatetra.module_base.view.share.BottomShareDialog;
import com.quatetra.orchard.R;
import com.quatetra.orchard.jump.FunJumpUtils;
import com.quatetra.orchard.login.ui.login.LoginWxActivity;
import com.quatetra.orchard.ui.clock.ClockInActivity;
import com.quatetra.orchard.ui.fruit.FruitActivity;
import com.quatetra.orchard.ui.mine.UserActivity;
import com.quatetra.orchard.ui.task.TaskListActivity;
import com.quatetra.orchard.ui.wallet.WalletForwardActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends GameTest {

    private String started() {
        // Each call consumes one recorded start, so checks match calls one to one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageOpensNativeScreens() {
        bridge.goUserCenter();
        assertEquals(UserActivity.class.getName(), started());
        bridge.goClock();
        assertEquals(ClockInActivity.class.getName(), started());
        bridge.goFruitExChange();
        assertEquals(FruitActivity.class.getName(), started());
    }

    @Test
    public void loginOpensForAResultThatRefreshesThePage() {
        bridge.goLoginActivity();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginWxActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(FunJumpUtils.LOGIN_CODE, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void signWaterIsClaimedShownAndRefreshesTheGame() throws Exception {
        // The claim answers 30; the dialog shows it as +30g and the page gets exactly one call,
        // refreshGame.
        reply("30");
        bridge.openSignWater();
        settle();
        RecordedRequest r = next();
        assertEquals("POST /guoyuan/water/sign", r.getMethod() + " " + r.getPath());
        assertEquals("+30g", text(dialog().findViewById(R.id.overlay_title)));
        assertEquals(Arrays.asList("javascript:refreshGame()"), page);
    }

    @Test
    public void guideAndEventsAreKept() {
        login();
        bridge.guideFinished();
        // The flag is kept per user: logged in as user 7, the key is key_guide_7 in
        // multi_channel_shared.
        assertTrue(activity.getSharedPreferences("multi_channel_shared", Context.MODE_PRIVATE).getBoolean("key_guide_7", false));
        bridge.viewShowEventAllParams("farm", "果园", "i1", "苹果");
        bridge.buttonEventAllParams("farm", "果园", "b1", "浇水", "i1", "苹果", "1", "2", "3", "4", "5", "水滴", "6");
        // Events are checked through the AppLog tag, where each carries its event name and its
        // parameters as JSON.
        String log = ShadowLog.getLogsForTag("AppLog").toString();
        assertTrue(log.contains("event view_show") && log.contains("\"item_name\":\"苹果\""));
        assertTrue(log.contains("event button_click") && log.contains("\"award_type_number\":\"6\""));
    }

    @Test
    public void gettersAnswerThePage() throws Exception {
        login();
        assertEquals("t0ken", bridge.getToken());
        String token = BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
        assertEquals(token, bridge.getDeviceToken());
        assertFalse(bridge.getDeviceShuMeiId().isEmpty());
        settle();
        // After settle the config has been fetched, so gy_big_ad gives 1001 from the dispatcher's
        // reply; an empty name gives an empty string.
        assertEquals("1001", bridge.getAdIdValue("gy_big_ad"));
        assertEquals("", bridge.getAdIdValue(""));
        JSONObject info = new JSONObject(bridge.getDeviceInfo());
        assertEquals(1, info.getInt("appPlatform"));
        assertEquals(bridge.getDeviceShuMeiId(), info.getString("shumeiId"));
        assertEquals(token, info.getString("UMDeviceToken"));
        assertTrue(info.has("appChannel") && info.has("appVersion") && info.has("appVersionName"));
    }

    @Test
    public void routesOpenNativePages() {
        login();
        // With a user logged in, routes marked Login=1 start their screen directly.
        bridge.toNativePage("orchard://user_center?Login=1");
        assertEquals(UserActivity.class.getName(), started());
        bridge.toNativePage("orchard://wallet_forward?Login=1");
        assertEquals(WalletForwardActivity.class.getName(), started());
        bridge.toNativePage("orchard://task_list?Login=1");
        assertEquals(TaskListActivity.class.getName(), started());
    }

    @Test
    public void routeAsksForLoginFirst() {
        bridge.toNativePage("orchard://wallet_forward?Login=1");
        // Without a user, a route from an activity starts login for a result; from the
        // Application, which gets no results, it is a plain start of login.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginWxActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(FunJumpUtils.LOGIN_CODE, login.requestCode);
        FunJumpUtils.Companion.jumpActivity(activity.getApplication(), "orchard://wallet_forward?Login=1");
        Intent fromApp = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginWxActivity.class.getName(), fromApp.getComponent().getClassName());
    }

    @Test
    public void unknownRouteOpensNothing() {
        login();
        bridge.toNativePage("orchard://nowhere?Login=1");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static PackageInfo wx() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        return wx;
    }

    /**
     * Clicks a share item in the latest dialog, requires the dialog to close, then runs the main
     * looper so the share is logged. Item 0 leads to WEIXIN_CIRCLE and 1 to WEIXIN here.
     */
    private void share(int item) {
        Dialog d = dialog();
        GridView grid = d.findViewById(R.id.share_pop_grid);
        grid.performItemClick(null, item, item);
        assertFalse(d.isShowing());
        idle();
    }

    @Test
    public void linksAndImagesAreSharedToWeChat() throws Exception {
        // With com.tencent.mm installed the share goes ahead; without it only the install toast
        // appears.
        shadowOf(activity.getPackageManager()).installPackage(wx());
        // The page calls in on the WebView's bridge thread.
        Thread bridgeThread = new Thread(() -> bridge.shareBottomDialogH5("标题", "描述", "http://h5/x", "http://h5/i.png"));
        bridgeThread.start();
        // The bridge call posts its dialog to the main thread, so it shows only once the looper
        // runs.
        bridgeThread.join();
        idle();
        share(0);
        bridge.shareBottomDialogImg("/sdcard/a.png");
        share(1);
        // The link went to WEIXIN_CIRCLE with its URL, the image to WEIXIN with its path.
        String log = ShadowLog.getLogsForTag("ShareAction").toString();
        assertTrue(log, log.contains("share to WEIXIN_CIRCLE") && log.contains("http://h5/x"));
        assertTrue(log, log.contains("share to WEIXIN:") && log.contains("/sdcard/a.png"));
    }

    @Test
    public void shareListenerHearsStartAndResult() {
        shadowOf(activity.getPackageManager()).installPackage(wx());
        List<String> heard = new ArrayList<>();
        BottomShareDialog d = new BottomShareDialog(activity);
        ShareContentVo link = new ShareContentVo();
        link.setH5Url("http://h5/x");
        d.setShareContentVo(link);
        // A share to item 1 must give start then result for WEIXIN, with no error or cancel.
        d.setShareListener(new UMShareListener() {
            public void onStart(SHARE_MEDIA p) { heard.add("start " + p); }
            public void onResult(SHARE_MEDIA p) { heard.add("result " + p); }
            public void onError(SHARE_MEDIA p, Throwable t) { heard.add("error"); }
            public void onCancel(SHARE_MEDIA p) { heard.add("cancel"); }
        });
        d.show();
        share(1);
        assertEquals(Arrays.asList("start WEIXIN", "result WEIXIN"), heard);
    }

    @Test
    public void sharingWithoutWeChatAsksToInstallIt() {
        bridge.shareBottomDialogH5("标题", "描述", "http://h5/x", "");
        share(1);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").isEmpty());
    }

    @Test
    public void pageVideoReportsShowCompleteAndClose() throws Exception {
        // With ad id 132 the page gets progressDismiss(2) and adShow, adPlayComplete and adClose
        // with that id, and the server gets a type=1 report.
        bridge.showRewardAd("132");
        idle();
        assertEquals("播放完广告可领取奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(page.toString(), page.containsAll(Arrays.asList("javascript:progressDismiss(2)",
                "javascript:adShow(132)", "javascript:adPlayComplete(132)", "javascript:adClose(132)")));
        settle();
        RecordedRequest report = next();
        assertEquals("/ad/report/operational", report.getPath());
        assertEquals("type=1", report.getBody().readUtf8());
    }

    @Test
    public void aFailedVideoTellsThePage() {
        // An empty id fails: the page gets progressDismiss(1) and adFail(), and a toast appears.
        bridge.showRewardAd("");
        idle();
        assertEquals("广告加载失败，稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(page.toString(), page.containsAll(Arrays.asList("javascript:progressDismiss(1)", "javascript:adFail()")));
    }

    @Test
    public void rewardDialogHandsTheVideoToThePage() {
        login();
        // The dialog shows +5 from the second argument; its button closes it and hands the third,
        // 9, to lookVideoAd.
        bridge.showRewardDialog(1, 5, "9");
        idle();
        Dialog d = dialog();
        assertEquals("+5", text(d.findViewById(R.id.overlay_title)));
        d.findViewById(R.id.iv_btn).performClick();
        assertFalse(d.isShowing());
        assertEquals("javascript:lookVideoAd(9)", page.get(page.size() - 1));
    }

    @Test
    public void destroyStopsAPendingVideo() {
        bridge.showRewardAd("132");
        while (bridge.rewardAdProgressDialog == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertTrue(bridge.rewardAdProgressDialog.isShowing());
        // Destroying must close the dialog and keep adShow from reaching the page.
        game.pause().stop().destroy();
        idle();
        assertFalse(bridge.rewardAdProgressDialog.isShowing());
        assertFalse(page.toString(), page.contains("javascript:adShow(132)"));
    }
}
