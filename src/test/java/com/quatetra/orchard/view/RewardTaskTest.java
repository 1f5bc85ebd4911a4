/*
 * Drives the reward and task screens of the game activity from GameTest through Robolectric, with
 * server replies queued before the action that sends each request and checked afterwards with
 * next(). The reward-dialog tests cover the close report sent to the page, the native ad and its
 * default image, amount formatting, and the video reward for logged-in and logged-out users. The
 * task tests open the high-water list and cover sending the location, claiming a reward, a failed
 * claim, the countdown page of an unfinished task, and reloading the list when the screen resumes.
 */
package com.quatetra.orchard.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.quatetra.module_base.config.RewardType;
import com.quatetra.module_base.utils.SdcardUtil;
import com.quatetra.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.quatetra.module_base.utils.LocationUtil;
import com.quatetra.orchard.R;
import com.quatetra.orchard.login.ui.login.LoginWxActivity;
import com.quatetra.orchard.ui.task.TaskListActivity;
import com.quatetra.orchard.ui.task.timerweb.TimerTaskWebActivity;
import com.quatetra.orchard.ui.web.GameTest;
import com.quatetra.orchard.view.dialog.RewardDialogHelper;
import com.quatetra.orchard.view.reward.NormalRewardDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RewardTaskTest extends GameTest {
    /**
     * Task 1 has status 2 and its button claims the reward of 20, shown as "+20g". Task 2 has
     * status 1, so its button opens the timed page with the 30-second countDown.
     */
    private static final String TASKS = "{\"list\":[{\"id\":1,\"name\":\"浇水\",\"num\":20,\"status\":2,\"finishTask\":{}},"
            + "{\"id\":2,\"name\":\"看新闻\",\"num\":5,\"status\":1,\"go_url\":\"http://x/\",\"finishTask\":{\"countDown\":30}}]}";

    @Test
    public void rewardDialogShowsWaterAndAdAndReportsClose() {
        // No preloaded view, so the dialog loads its own ad through SimpleGetSdkNativeExpressAdUtils.
        ((Map<?, ?>) ReflectionHelpers.getField(RewardDialogHelper.getInstance(), "adViews")).clear();
        bridge.showRewardDialog(2, 20, "9");
        idle();
        Dialog d = dialog();
        assertEquals("+20g", text(d.findViewById(R.id.overlay_title)));
        assertTrue(((ViewGroup) d.findViewById(R.id.fl_ad)).getChildAt(0) instanceof EAdNativeExpressView);
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
        // The id "9" passed to showRewardDialog comes back in the dismiss call made to the page.
        assertEquals("javascript:rewardDialogDismiss(9)", page.get(page.size() - 1));
    }

    @Test
    public void aFailedNativeAdClearsItsContainerForTheDefaultImage() {
        FrameLayout box = new FrameLayout(activity);
        SimpleGetSdkNativeExpressAdUtils ads = new SimpleGetSdkNativeExpressAdUtils();
        // A non-empty place id gets one placeholder view in the box.
        ads.loadAd(activity, "1001", 300, box);
        idle();
        assertEquals(1, box.getChildCount());
        // The same box is reused, so this checks that onNoAD for an empty place id removes the
        // earlier ad instead of leaving it.
        ads.loadAd(activity, "", 300, box);
        idle();
        assertEquals(0, box.getChildCount());
        // With no known ad places and no saved ad config, the dialog has no ad to load and must
        // show iv_default.
        forgetAdPlaces();
        new File(SdcardUtil.getAppDefaultExternalPath(activity, "ad_config_file.txt")).delete();
        NormalRewardDialog d = new NormalRewardDialog(activity, RewardType.REWARD_WATER, 5, "");
        idle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_default).getVisibility());
    }

    @Test
    public void amountsFrom100000AreShownInW() {
        assertEquals("+99999g", text(new NormalRewardDialog(activity, RewardType.REWARD_WATER, 99999, "").findViewById(R.id.overlay_title)));
        // 100000 divided by 10000 gives "10.00", shown with the W suffix, while 99999 stays in
        // grams.
        assertEquals("+10.00W", text(new NormalRewardDialog(activity, RewardType.REWARD_FRUIT, 100000, "").findViewById(R.id.overlay_title)));
    }

    @Test
    public void videoPlaysForALoggedInUserAndReportsBack() {
        login();
        NormalRewardDialog d = new NormalRewardDialog(activity, RewardType.REWARD_WATER, 5, "9");
        // The anonymous callback can only capture an effectively final local, so the four
        // arguments are stored in this array.
        Object[] outcome = new Object[4];
        d.setOnCallBack(new NormalRewardDialog.OnCallBack() {
            public void dismiss(String adId) {
            }

            public void adCallBack(String id, boolean closed, boolean verified, boolean failed) {
                outcome[0] = id; outcome[1] = closed; outcome[2] = verified; outcome[3] = failed;
            }

            public void toLogin() {
            }
        });
        d.show();
        d.findViewById(R.id.iv_btn).performClick();
        idle();
        assertFalse(d.isShowing());
        // Expected values are the dialog's id, closed true, reward verified true and failed false.
        assertArrayEquals(new Object[]{"9", true, true, false}, outcome);
        // The page is told to go to the background, come back, then refresh, in that order.
        assertEquals(Arrays.asList("javascript:gameToBack()", "javascript:backToGame()", "javascript:refreshGame()"), page);
    }

    @Test
    public void videoTapAsksALoggedOutUserToLogIn() {
        bridge.showRewardDialog(2, 5, "9");
        idle();
        dialog().findViewById(R.id.iv_btn).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(LoginWxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highWaterListSendsLocationAndClaims() throws Exception {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLongitude(116.5);
        at.setLatitude(39.5);
        // LocationUtil keeps the LocationManager of the first app it met: make it take this one's.
        ReflectionHelpers.setStaticField(LocationUtil.class, "instance", null);
        // Granting the permission and setting a last known GPS fix lets the list request carry
        // longitude 116.5 and latitude 39.5.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        reply(TASKS);
        activity.openHighWaterDialog();
        settle();
        RecordedRequest list = next();
        assertEquals("/guoyuan/task/list", list.getRequestUrl().encodedPath());
        assertEquals("116.5", list.getRequestUrl().queryParameter("longitude"));
        assertEquals("39.5", list.getRequestUrl().queryParameter("latitude"));
        RecyclerView rv = dialog().findViewById(R.id.rv_tasks);
        assertEquals("+20g", text(rv.getChildAt(0).findViewById(R.id.tv_water_gold)));
        View claim = rv.getChildAt(0).findViewById(R.id.iv_task_btn);
        // Two replies are queued in request order: the reward of 20, then a reloaded list where
        // task 1 has moved to status 3.
        reply("{\"num\":20}");
        reply(TASKS.replace("\"status\":2", "\"status\":3"));
        claim.performClick();
        settle();
        assertEquals("/guoyuan/task/getTaskReward?taskId=1", next().getPath());
        assertEquals("+20g", text(dialog().findViewById(R.id.overlay_title)));
        assertTrue(page.contains("javascript:refreshGame()"));
        // After a successful claim the list is requested again.
        assertEquals("/guoyuan/task/list", next().getRequestUrl().encodedPath());
    }

    @Test
    public void unfinishedTaskOpensTimedPage() throws Exception {
        reply(TASKS);
        activity.openHighWaterDialog();
        settle();
        RecyclerView rv = dialog().findViewById(R.id.rv_tasks);
        rv.getChildAt(1).findViewById(R.id.iv_task_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TimerTaskWebActivity timer = Robolectric.buildActivity(TimerTaskWebActivity.class, intent).setup().get();
        assertEquals("看新闻", text(timer.findViewById(R.id.tv_title)));
        assertEquals("30秒", text(timer.findViewById(R.id.tv_count_down)));
        // Two seconds of main-looper time take the counter from 30秒 to 28秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("28秒", text(timer.findViewById(R.id.tv_count_down)));
        // This consumes the list request from openHighWaterDialog, so the request count below only
        // rises if the timer page sends something.
        assertEquals("/guoyuan/task/list", next().getRequestUrl().encodedPath());
        int sent = server.getRequestCount();
        // The loop is capped at 30 one-second steps and stops as soon as the counter reads 1秒.
        for (int i = 0; i < 30 && !"1秒".equals(text(timer.findViewById(R.id.tv_count_down))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
        assertEquals("1秒", text(timer.findViewById(R.id.tv_count_down)));
        // Nothing is sent while the countdown runs.
        assertEquals(sent, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last second ends the countdown and reports task 2 as finished.
        assertEquals("/guoyuan/task/finish?taskId=2", next().getPath());
    }

    @Test
    public void failedClaimSaysSo() throws Exception {
        reply(TASKS);
        activity.openHighWaterDialog();
        settle();
        // A reply with code 1 and a null body makes the claim fail, and the failure is shown as
        // the 领奖失败 toast.
        reply(1, "err", "null");
        ((RecyclerView) dialog().findViewById(R.id.rv_tasks)).getChildAt(0).findViewById(R.id.iv_task_btn).performClick();
        settle();
        assertEquals("领奖失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskListReloadsWhenTheScreenComesBack() throws Exception {
        reply(TASKS);
        // One reply serves the first load and the other serves the reload after pause and resume.
        reply(TASKS);
        ActivityController<TaskListActivity> tasks = Robolectric.buildActivity(TaskListActivity.class).setup();
        settle();
        assertEquals("/guoyuan/task/list", next().getRequestUrl().encodedPath());
        assertEquals(2, ((RecyclerView) dialog().findViewById(R.id.rv_tasks)).getAdapter().getItemCount());
        // Going through pause and resume sends a second list request.
        tasks.pause().resume();
        assertEquals("/guoyuan/task/list", next().getRequestUrl().encodedPath());
    }
}
