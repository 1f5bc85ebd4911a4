/*
 * Bridges the game's web page to native code. The page calls the @JavascriptInterface methods to
 * open native screens, read tokens and device data, report analytics events, open share and reward
 * dialogs, and start reward video ads. showRewardAd stores the requested placement and posts a
 * RewardAdLoadTask to the main thread. That task drives the ad through the flags, dialog and ad
 * fields declared here. Results flow back to the page through the notify methods, which call
 * global JavaScript functions such as adShow or adFail on the WebView. The loading dialog's
 * dismiss listener and the ad callbacks share isCanLoadRewardAd, isStartShow, isDismiss and
 * rewardAdStatus, so a change to one path must keep the others consistent.
 */
package com.quatetra.orchard.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.ishumei.smantifraud.SmAntiFraud;
import com.quatetra.module_base.BaseManager;
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils;
import com.quatetra.module_base.burypoint.BusyPageQuery;
import com.quatetra.module_base.burypoint.BusyPointForClickVo;
import com.quatetra.module_base.burypoint.BusyPointForViewShow;
import com.quatetra.module_base.config.RewardType;
import com.quatetra.module_base.dialog.ShowProgressDialog;
import com.quatetra.module_base.dialog.loading.CustomProgressDialog;
import com.quatetra.module_base.manager.ad.AppAdManger;
import com.quatetra.module_base.third.listener.umeng.ShareContentType;
import com.quatetra.module_base.third.listener.umeng.ShareContentVo;
import com.quatetra.module_base.utils.AppExecutors;
import com.quatetra.module_base.utils.AppUtils;
import com.quatetra.module_base.utils.DeviceUtils;
import com.quatetra.module_base.utils.LogUtils;
import com.quatetra.module_base.utils.MultiChannelSharedUtil;
import com.quatetra.module_base.utils.StringUtils;
import com.quatetra.module_base.utils.ToastUtils;
import com.quatetra.module_base.view.share.BottomShareDialog;
import com.quatetra.orchard.GameApplication;
import com.quatetra.orchard.jump.FunJumpUtils;
import com.quatetra.orchard.login.UserManager;
import com.quatetra.orchard.login.ui.login.LoginWxActivity;
import com.quatetra.orchard.ui.clock.ClockInActivity;
import com.quatetra.orchard.ui.fruit.FruitActivity;
import com.quatetra.orchard.ui.mine.UserActivity;
import com.quatetra.orchard.ui.splash.GameActivity;
import com.quatetra.orchard.view.reward.NormalRewardDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsTaskInterface {

    private static final String TAG = "EmarAdLog_JsTaskInterface";

    /**
     * Both references are fixed by the constructor. Every navigation, dialog and JavaScript
     * callback below goes through them.
     */
    GameActivity activity;
    WebView webView;
    /**
     * web端发起的激励视频广告--标签
     */
    String rewardAdAdId;
    /**
     * Created by RewardAdLoadTask for each load. It is dismissed by the ad callbacks when the ad
     * starts or fails, and by onDestroy.
     */
    CustomProgressDialog rewardAdProgressDialog;
    /**
     * Null until the first load. onAdClose sets it back to null so the next load builds a fresh
     * instance, while after an error the instance is kept and only its placement is replaced.
     */
    SdkRewardVideoAd sdkRewardVideoAd;//激励视频广告


    public JsTaskInterface(GameActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 进入个人中心
     */
    @JavascriptInterface
    public void goUserCenter() {
        activity.startActivity(new Intent(activity, UserActivity.class));
    }

    /**
     * 进入签到
     */
    @JavascriptInterface
    public void goClock() {
        activity.startActivity(new Intent(activity, ClockInActivity.class));
    }

    /**
     * 进入水果兑换
     */
    @JavascriptInterface
    public void goFruitExChange() {
        activity.startActivity(new Intent(activity, FruitActivity.class));
    }


    /**
     * 打开每日签到水滴
     */
    @JavascriptInterface
    public void openSignWater() {
        activity.openWaterSignDialog();
    }

    /**
     * 打开高产水滴
     */
    @JavascriptInterface
    public void openHighWater() {
        activity.openHighWaterDialog();
    }


    /**
     * 新手引导完成
     */
    @JavascriptInterface
    public void guideFinished() {
        // The flag is stored per user, so user_id 42 writes "key_guide_42" = true and another
        // account on the same device still sees the guide.
        String key = "key_guide_" + UserManager.INSTANCE.getUserInfo().user_id;
        MultiChannelSharedUtil.setParam(activity, key, true);
    }

    /**
     * 打开登录页
     */
    @JavascriptInterface
    public void goLoginActivity() {
        // Uses startActivityForResult with FunJumpUtils.LOGIN_CODE so the login result comes back
        // to the game activity under that request code.
        activity.startActivityForResult(new Intent(activity, LoginWxActivity.class),
                FunJumpUtils.LOGIN_CODE);
    }


    /**
     * 上报页面展示事件
     */
    @JavascriptInterface
    public void viewShowEventAllParams(String viewName, String viewDisplayName, String itemId, String itemName) {
        if (activity != null) {
            // The view name and display name go in as a pair, and the event page is derived from
            // the activity's class.
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(new String[]{viewName, viewDisplayName},activity.getClass());
            busyPointForViewShow.setItemId(itemId);
            busyPointForViewShow.setItemName(itemName);
            BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
        }
    }

    /**
     * 上报点击事件
     */
    @JavascriptInterface
    public void buttonEventAllParams(String viewName, String viewDisplayName, String buttonId, String buttonDisplayName,
                                     String itemId, String itemName, String userLevel, String userGold, String userVit,
                                     String userMoney, String awardTypeId, String awardTypeName, String awardTypeNumber) {
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo();
        // The event page is looked up from the hosting activity's class, not passed in by the
        // page.
        busyPointForClickVo.setEventPage(BusyPageQuery.INSTANCE.queryPage(activity.getClass()));
        busyPointForClickVo.setViewName(viewName);
        busyPointForClickVo.setViewDisplayName(viewDisplayName);
        busyPointForClickVo.setButtonId(buttonId);
        busyPointForClickVo.setButtonDisplayName(buttonDisplayName);
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);
        busyPointForClickVo.setUserLevel(userLevel);
        busyPointForClickVo.setUserGold(userGold);
        busyPointForClickVo.setUserVit(userVit);
        busyPointForClickVo.setUserMoney(userMoney);
        busyPointForClickVo.setAwardTypeId(awardTypeId);
        busyPointForClickVo.setAwardTypeName(awardTypeName);
        busyPointForClickVo.setAwardTypeNumber(awardTypeNumber);
        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, busyPointForClickVo);
    }

    /**
     * 获取推送deviceToken
     */
    @JavascriptInterface
    public String getDeviceToken() {
        return BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
    }

    /**
     * 跳转到原生页面
     */
    @JavascriptInterface
    public void toNativePage(String path) {
        // The path is handed unchanged to FunJumpUtils, which decides which native screen it maps
        // to.
        FunJumpUtils.Companion.jumpActivity(activity, path);
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public String getToken() {
        return UserManager.INSTANCE.getToken();
    }

    /**
     * 分享H5类容
     *
     * @param shareTitle   分享标题
     * @param shareDes     分享内容描述
     * @param shareH5Url   分享H5链接地址
     * @param shareH5Image 分享缩略图
     */
    @JavascriptInterface
    public void shareBottomDialogH5(String shareTitle, String shareDes, String shareH5Url, String shareH5Image) {
        // Passing an empty image path makes shareBottomDialog take the H5 branch, as long as
        // shareH5Url is not empty.
        shareBottomDialog(shareTitle, shareDes, shareH5Url, shareH5Image, "");
    }

    /**
     * 分享Img类容
     *
     * @param shareImageLocalPath 分享的Img本地路径
     */
    @JavascriptInterface
    public void shareBottomDialogImg(String shareImageLocalPath) {
        // With an empty H5 URL, only a non-empty local path leads to a dialog.
        shareBottomDialog("", "", "", "", shareImageLocalPath);
    }

    /**
     * 分享 Title、desc 、H5Url 、 H5Image 、ImageContentPath
     */
    @JavascriptInterface
    public void shareBottomDialog(String shareTitle, String shareDes, String shareH5Url,
                                  String shareH5Image, String shareImageLocalPath) {
        // The page calls in on its bridge thread; the dialog is made and shown on the main thread.
        activity.runOnUiThread(() -> {
            // A local image path wins over an H5 URL when both are given. If both are empty, no
            // dialog is shown.
            if (!StringUtils.isEmpty(shareImageLocalPath)) {
                BottomShareDialog bottomShareDialog = new BottomShareDialog(activity);
                ShareContentVo shareContentVo = new ShareContentVo();
                shareContentVo.setShareContentType(ShareContentType.IMAGE);
                shareContentVo.setImage(shareImageLocalPath);
                bottomShareDialog.setShareContentVo(shareContentVo);
                bottomShareDialog.show();
            } else if (!StringUtils.isEmpty(shareH5Url)) {
                BottomShareDialog bottomShareDialog = new BottomShareDialog(activity);
                ShareContentVo shareContentVo = new ShareContentVo();
                shareContentVo.setShareContentType(ShareContentType.H5);
                shareContentVo.setH5Url(shareH5Url);
                shareContentVo.setTitle(shareTitle);
                shareContentVo.setDes(shareDes);
                shareContentVo.setIconUrl(shareH5Image);
                bottomShareDialog.setShareContentVo(shareContentVo);
                bottomShareDialog.show();
            }
        });
    }

    /**
     * 获取设备信息 app版本 和 平台 etc
     * <p>
     * appChannel                  app渠道
     * appVersion                  app版本号
     * appVersionName              app版本名称
     * appPlatform                 1是安卓
     */

    @JavascriptInterface
    public String getDeviceInfo() {
        // If a put throws JSONException, the fields added before it are still returned in the
        // string.
        JSONObject object = new JSONObject();
        try {
            object.put("appChannel", AppUtils.getAppChannel());
            object.put("appVersion", DeviceUtils.getCurrentVersionCode(GameApplication.getApplication()));
            object.put("appVersionName", DeviceUtils.getCurrentVersionName(GameApplication.getApplication()));
            // Always the number 1, which the page reads as the Android platform.
            object.put("appPlatform", 1);
            object.put("shumeiId", SmAntiFraud.getDeviceId());
            object.put("UMDeviceToken", BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 获取数美id
     *
     */
    @JavascriptInterface
    public String getDeviceShuMeiId(){
        return SmAntiFraud.getDeviceId();
    }


    /**
     * 获取广告位id值
     *
     */
    @JavascriptInterface
    public String getAdIdValue(String adId){
        // A null or empty adId returns "" without asking the ad manager.
        return !TextUtils.isEmpty(adId) ? AppAdManger.Companion.getInstance().getAdPlaceId(adId) : "";
    }


    /**
     * Gate for reward ad loads. RewardAdLoadTask only starts when it can swap this from true to
     * false. Nearly every later event, such as show, click, close, error, reward check or dialog
     * dismiss, sets it back to true so the page can request another ad.
     */
    AtomicBoolean isCanLoadRewardAd = new AtomicBoolean(true);

    @JavascriptInterface
    public void showRewardAd(String adId) {
        LogUtils.w(TAG, "=======================================adId:" + adId + "===============type:" + adId + "  sdkRewardVideoAd:" + sdkRewardVideoAd);
        // The placement is kept in a shared field because the task's ad callbacks and notify calls
        // read rewardAdAdId rather than the task's own adId. A second call before the task runs
        // therefore changes the placement used.
        rewardAdAdId = adId;
        AppExecutors.getInstance().executeInMainThread(new RewardAdLoadTask(this, adId));
    }



    /**
     * Reset to false at each load, so only the first click of that load reports and notifies the
     * page.
     */
    protected AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    /**
     * Set when the user dismisses the loading dialog and cleared at the start of each load. A late
     * load callback then skips showing the ad.
     */
    boolean isDismiss = false;
    /**
     * Ensures only the first of onAdLoad and onCacheVideoFinish shows the ad. It is cleared again
     * on show and on error.
     */
    AtomicBoolean isStartShow = new AtomicBoolean(false);
    /**
     * 广告视频状态
     * 0：初始状态
     * 1：加载失败
     * 2：播放广告
     */
    int rewardAdStatus = 0;

    /**
     * Whether the user closed the loading dialog or a callback dismissed it, this unlocks new
     * loads and reports rewardAdStatus to the page.
     */
    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDismiss = true;
            isCanLoadRewardAd.set(true);
            progressDismiss();
        }
    };

    /**
     * 加载loading消失时通知H5当前广告状态
     */
    private void progressDismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Passes 0, 1 or 2. Callbacks set the status before dismissing the dialog, so
                    // for example a load error reports progressDismiss(1).
                    webView.loadUrl("javascript:progressDismiss(" + rewardAdStatus + ")");
                }
            }
        });
    }

    /**
     * 通知H5广告已展示
     *
     * @param adId 广告标识
     */
    final void notifyAdShow(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted on the bus before the page is told, so native listeners of AD_SHOWN and
                // the page both learn of the show.
                Bus.INSTANCE.send(GameActivity.AD_SHOWN);
                if (webView != null) {
                    webView.loadUrl("javascript:adShow(" + adId + ")");
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the WebView is only touched there, whichever thread the ad
     * callback ran on.
     */
    final void notifyAdClick(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adClick(" + adId + ")");
                }
            }
        });
    }

    final void notifyAdClose(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same AD_CLOSED event is also sent by notifyAdPlayComplete and directly by
                // onAdClose.
                Bus.INSTANCE.send(GameActivity.AD_CLOSED);
                if (webView != null) {
                    webView.loadUrl("javascript:adClose(" + adId + ")");
                }
            }
        });
    }

    final void notifyAdPlayComplete(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bus.INSTANCE.send(GameActivity.AD_CLOSED);
                if (webView != null) {
                    webView.loadUrl("javascript:adPlayComplete(" + adId + ")");
                }
            }
        });
    }

    /**
     * Shows a toast to the user as well as telling the page through adFail.
     */
    final void notifyAdFail(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("广告加载失败，稍后再试");
                if (webView != null) {
                    webView.loadUrl("javascript:adFail(" + adId + ")");
                }
            }
        });
    }


    /**
     * 关闭加载框并释放激励视频广告
     */
    @JavascriptInterface
    public void onDestroy() {
        // The dialog may be null if no ad was ever requested.
        if (rewardAdProgressDialog != null) {
            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog);
        }
        // This releases the ad but leaves the field set. A later load then reuses the destroyed
        // instance with a new placement.
        destroySdkRewardVideoAd(sdkRewardVideoAd);
    }

    /**
     * Destroys the ad, then detaches the listener so no further callbacks reach the task's
     * listener. Null does nothing.
     */
    final void destroySdkRewardVideoAd(SdkRewardVideoAd sdkRewardVideoAd) {
        if(sdkRewardVideoAd!=null){
            sdkRewardVideoAd.destroyAd();
            sdkRewardVideoAd.setRewardAdListener(null);
        }
    }


    /**
     * 签到check提示弹框
     *
     * @param rewardType 1：水果，其他：水滴
     * @param rewardNum  奖励值
     */
    @JavascriptInterface
    public void showRewardDialog(int rewardType, int rewardNum, String videoAdId) {
        // Checked again inside the posted runnable, because the activity can finish between
        // posting and running.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The runnable is posted to the main thread, and runOnUiThread then runs it at once since
        // it is already there.
        AppExecutors.getInstance().executeInMainThread(() -> activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // rewardType 1 maps to fruit. Any other value, such as 0 or 2, maps to water.
                NormalRewardDialog normalRewardDialog = new NormalRewardDialog(activity, getRewardType(rewardType), rewardNum, videoAdId);
                normalRewardDialog.setWebView(webView);
                normalRewardDialog.setOnCallBack(new NormalRewardDialog.OnCallBack() {
                    @Override
                    public void toLogin() {
                        activity.startActivity(new Intent(activity, LoginWxActivity.class));
                    }

                    // Forwards the dialog's ad id to the page's rewardDialogDismiss function.
                    @Override
                    public void dismiss(String adId) {
                        if (webView != null) {
                            webView.loadUrl("javascript:rewardDialogDismiss(" + adId + ")");
                        }
                    }

                    @Override
                    public void adCallBack(String rewardId, boolean isClose, boolean isRewardVerify, boolean isError) {

                    }
                });
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                normalRewardDialog.show();
            }
        }));
    }

    /**
     * Only 1 selects fruit. Every other value falls through to water.
     */
    final RewardType getRewardType(int type) {
        if (type == 1) {
            return RewardType.REWARD_FRUIT;//水果奖励
        } else {
            return RewardType.REWARD_WATER;//水滴奖励
        }
    }

}
