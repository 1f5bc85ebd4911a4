/*
 * Loads and shows one reward video ad for the web page. It runs on the main thread after
 * JsTaskInterface.showRewardAd posts it. It does nothing unless it can claim the isCanLoadRewardAd
 * gate. Once claimed, it shows a loading dialog, creates or reuses the SDK ad, attaches a listener
 * and calls loadAd. The listener's callbacks then write the bridge's shared flags and status,
 * dismiss the dialog, show the ad once ready, and tell both the page and native listeners what
 * happened. All state lives in the JsTaskInterface instance, so a new task sees whatever the
 * previous load left behind.
 */
package com.quatetra.orchard.ui.web;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils;
import com.quatetra.module_base.burypoint.BusyPointButtonViewQuery;
import com.quatetra.module_base.burypoint.BusyPointForViewShow;
import com.quatetra.module_base.dialog.ShowProgressDialog;
import com.quatetra.module_base.net.BaseModuleNet;
import com.quatetra.module_base.third.listener.abs.AbsRewardAdListener;
import com.quatetra.module_base.utils.LogUtils;
import com.quatetra.module_base.utils.ToastUtils;
import com.quatetra.orchard.ui.splash.GameActivity;

class RewardAdLoadTask implements Runnable {

    final JsTaskInterface jsTaskInterface;
    /**
     * Used only to tag analytics events. The SDK placement and page notifications use the bridge's
     * rewardAdAdId field instead.
     */
    final String adId;

    RewardAdLoadTask(JsTaskInterface jsTaskInterface, String adId) {
        this.jsTaskInterface = jsTaskInterface;
        this.adId = adId;
    }

    @Override
    public void run() {
        // compareAndSet makes a second request, made while a load is in progress, do nothing until
        // a callback or dialog dismissal reopens the gate.
        if (jsTaskInterface.isCanLoadRewardAd.compareAndSet(true, false)) {
            ToastUtils.show("播放完广告可领取奖励");
            // Resets the status to 0 for this load. It changes to 1 on error or 2 when the ad is
            // about to play, and the dismiss listener reports it.
            jsTaskInterface.rewardAdStatus = 0;
            jsTaskInterface.rewardAdProgressDialog = ShowProgressDialog.showProgressDialog(jsTaskInterface.activity, "正在加载", true);
            // The listener must be attached before anything can dismiss the dialog, or the page
            // would miss progressDismiss.
            jsTaskInterface.rewardAdProgressDialog.setOnDismissListener(jsTaskInterface.onDismissListener);
            jsTaskInterface.isDismiss = false;

            // A null instance means either the first load or a previous close. Otherwise the
            // existing instance is kept and pointed at the new placement.
            if (jsTaskInterface.sdkRewardVideoAd == null) {
                jsTaskInterface.sdkRewardVideoAd = new SdkRewardVideoAd(jsTaskInterface.activity, jsTaskInterface.rewardAdAdId);
            } else {
                jsTaskInterface.sdkRewardVideoAd.setAdPlaceId(jsTaskInterface.rewardAdAdId);
            }

            // Cleared here so the click report below fires once per load.
            jsTaskInterface.isReportClickMark.set(false);
            jsTaskInterface.sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
                @Override
                public void onAdViewShow(int curPlatform) {//广告展示
                    super.onAdViewShow(curPlatform);
                    // Reports operation code 1 for a show. A click reports 2.
                    BaseModuleNet.reportAdOperational(1);
                    jsTaskInterface.isCanLoadRewardAd.set(true);
                    jsTaskInterface.notifyAdShow(jsTaskInterface.rewardAdAdId);
                    // Cleared so the next load can again pass the show guard.
                    jsTaskInterface.isStartShow.set(false);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onAdLoad() {
                    super.onAdLoad();
                    // If the activity is finishing, nothing is shown and no load event is
                    // recorded.
                    if (jsTaskInterface.activity == null || jsTaskInterface.activity.isFinishing()) {
                        return;
                    }
                    // onAdLoad and onCacheVideoFinish can both arrive. Only the first one to swap
                    // this flag schedules the show.
                    if (jsTaskInterface.isStartShow.compareAndSet(false, true)) {
                        jsTaskInterface.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the user dismissed the loading dialog first, the ad is not
                                // shown.
                                if (!jsTaskInterface.isDismiss) {
                                    if (jsTaskInterface.rewardAdProgressDialog != null && jsTaskInterface.rewardAdProgressDialog.isShowing()) {
                                        // The status is set before dismissing so the dismiss
                                        // listener reports 2 to the page.
                                        jsTaskInterface.rewardAdStatus = 2;
                                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog);
                                    }
                                    jsTaskInterface.isCanLoadRewardAd.set(true);
                                    jsTaskInterface.sdkRewardVideoAd.show(jsTaskInterface.activity);
                                }
                            }
                        });
                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onAdViewClick() {
                    // Repeated clicks in one load still record analytics below, but only the first
                    // reports and notifies the page.
                    if (jsTaskInterface.isReportClickMark.compareAndSet(false, true)) {
                        BaseModuleNet.reportAdOperational(2);
                        jsTaskInterface.isCanLoadRewardAd.set(true);
                        jsTaskInterface.notifyAdClick(jsTaskInterface.rewardAdAdId);
                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onAdClose() {
                    LogUtils.d("EmarAdLog_JsTaskInterface", "==========onAdClose()=========");
                    jsTaskInterface.isCanLoadRewardAd.set(true);
                    jsTaskInterface.notifyAdClose(jsTaskInterface.rewardAdAdId);
                    // Destroying the ad and then nulling the field forces the next task to build a
                    // new ad object.
                    jsTaskInterface.destroySdkRewardVideoAd(jsTaskInterface.sdkRewardVideoAd);
                    jsTaskInterface.sdkRewardVideoAd = null;
                    // AD_CLOSED is also sent from notifyAdClose. It is followed by AD_FINISHED
                    // after the analytics event.
                    Bus.INSTANCE.send(GameActivity.AD_CLOSED);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                    Bus.INSTANCE.send(GameActivity.AD_FINISHED);
                }

                @Override
                public void onAdError(int code, String message) {
                    super.onAdError(code, message);
                    jsTaskInterface.isCanLoadRewardAd.set(true);
                    // Cleared so a retry can show the ad. Unlike close, the ad object is destroyed
                    // below but kept in the field.
                    jsTaskInterface.isStartShow.set(false);
                    if (jsTaskInterface.rewardAdProgressDialog != null && jsTaskInterface.rewardAdProgressDialog.isShowing()) {
                        // Status 1 is set only if the dialog is still up. An error after the user
                        // dismissed it leaves the status unchanged.
                        jsTaskInterface.rewardAdStatus = 1;
                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog);
                    }
                    jsTaskInterface.notifyAdFail(jsTaskInterface.rewardAdAdId);
                    jsTaskInterface.destroySdkRewardVideoAd(jsTaskInterface.sdkRewardVideoAd);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdError, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    // Code and message are joined, so code 40001 with message "no fill" gives
                    // "error:40001_no fill".
                    busyPointForViewShow.setItemName("error:" + code + "_" + message);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onCacheVideoFinish() { //广告视频文件加载完成
                    // Same guard and show steps as onAdLoad, for the case where caching finishes
                    // first.
                    if (jsTaskInterface.isStartShow.compareAndSet(false, true)) {
                        jsTaskInterface.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!jsTaskInterface.isDismiss) {
                                    if (jsTaskInterface.rewardAdProgressDialog != null && jsTaskInterface.rewardAdProgressDialog.isShowing()) {
                                        jsTaskInterface.rewardAdStatus = 2;
                                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog);
                                    }
                                    jsTaskInterface.isCanLoadRewardAd.set(true);
                                    jsTaskInterface.sdkRewardVideoAd.show(jsTaskInterface.activity);
                                }
                            }
                        });
                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onCacheVideoFinish, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {  //奖励校验回调
                    // Nothing is reported once the activity is finishing.
                    if (jsTaskInterface.activity == null || jsTaskInterface.activity.isFinishing()) {
                        return;
                    }
                    jsTaskInterface.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jsTaskInterface.isCanLoadRewardAd.set(true);
                            // The page is told playback completed whatever rewardVerify says. The
                            // value only goes into the analytics item name.
                            jsTaskInterface.notifyAdPlayComplete(jsTaskInterface.rewardAdAdId);
                            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, jsTaskInterface.activity.getClass());
                            busyPointForViewShow.setItemId(adId);
                            // For example true, 10 and "coins" give
                            // "onRewardVerify:true_10_coins".
                            busyPointForViewShow.setItemName("onRewardVerify:" + rewardVerify + "_" + rewardAmount + "_" + rewardName);
                            BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                        }
                    });
                }
            });
            // Starts the load only after the listener is in place, so no callback is missed.
            jsTaskInterface.sdkRewardVideoAd.loadAd();
        }
    }
}
