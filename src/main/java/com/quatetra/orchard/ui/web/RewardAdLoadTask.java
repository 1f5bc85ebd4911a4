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

class RewardAdLoadTask implements Runnable {

    final JsTaskInterface jsTaskInterface;
    final String adId;

    RewardAdLoadTask(JsTaskInterface jsTaskInterface, String adId) {
        this.jsTaskInterface = jsTaskInterface;
        this.adId = adId;
    }

    @Override
    public void run() {
        if (jsTaskInterface.isCanLoadRewardAd132.compareAndSet(true, false)) {
            ToastUtils.show("播放完广告可领取奖励");
            jsTaskInterface.rewardAdStatus132 = 0;
            jsTaskInterface.rewardAdProgressDialog132 = ShowProgressDialog.showProgressDialog(jsTaskInterface.activity, "正在加载", true);
            jsTaskInterface.rewardAdProgressDialog132.setOnDismissListener(jsTaskInterface.onDismissListener132);
            jsTaskInterface.isDismiss132 = false;

            if (jsTaskInterface.sdkRewardVideoAd132 == null) {
                jsTaskInterface.sdkRewardVideoAd132 = new SdkRewardVideoAd(jsTaskInterface.activity, jsTaskInterface.rewardAdAdId132);
            } else {
                jsTaskInterface.sdkRewardVideoAd132.setAdPlaceId(jsTaskInterface.rewardAdAdId132);
            }

            jsTaskInterface.isReportClickMark3.set(false);
            jsTaskInterface.sdkRewardVideoAd132.setRewardAdListener(new AbsRewardAdListener() {
                @Override
                public void onAdViewShow(int curPlatform) {//广告展示
                    super.onAdViewShow(curPlatform);
                    BaseModuleNet.reportAdOperational(1);
                    jsTaskInterface.isCanLoadRewardAd132.set(true);
                    jsTaskInterface.notifyAdShow(jsTaskInterface.rewardAdAdId132);
                    jsTaskInterface.isStartSHow.set(false);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onAdLoad() {
                    super.onAdLoad();
                    if (jsTaskInterface.activity == null || jsTaskInterface.activity.isFinishing()) {
                        return;
                    }
                    if (jsTaskInterface.isStartSHow.compareAndSet(false, true)) {
                        jsTaskInterface.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!jsTaskInterface.isDismiss132) {
                                    if (jsTaskInterface.rewardAdProgressDialog132 != null && jsTaskInterface.rewardAdProgressDialog132.isShowing()) {
                                        jsTaskInterface.rewardAdStatus132 = 2;
                                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog132);
                                    }
                                    jsTaskInterface.isCanLoadRewardAd132.set(true);
                                    jsTaskInterface.sdkRewardVideoAd132.show(jsTaskInterface.activity);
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
                    if (jsTaskInterface.isReportClickMark3.compareAndSet(false, true)) {
                        BaseModuleNet.reportAdOperational(2);
                        jsTaskInterface.isCanLoadRewardAd132.set(true);
                        jsTaskInterface.notifyAdClick(jsTaskInterface.rewardAdAdId132);
                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onAdClose() {
                    LogUtils.d("EmarAdLog_JsTaskInterface", "==========onAdClose()=========");
                    jsTaskInterface.isCanLoadRewardAd132.set(true);
                    jsTaskInterface.notifyAdClose(jsTaskInterface.rewardAdAdId132);
                    jsTaskInterface.destroySdkRewardVideoAd(jsTaskInterface.sdkRewardVideoAd132);
                    jsTaskInterface.sdkRewardVideoAd132 = null;
                    Bus.INSTANCE.send(106);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                    Bus.INSTANCE.send(6);
                }

                @Override
                public void onAdError(int code, String message) {
                    super.onAdError(code, message);
                    jsTaskInterface.isCanLoadRewardAd132.set(true);
                    jsTaskInterface.isStartSHow.set(false);
                    if (jsTaskInterface.rewardAdProgressDialog132 != null && jsTaskInterface.rewardAdProgressDialog132.isShowing()) {
                        jsTaskInterface.rewardAdStatus132 = 1;
                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog132);
                    }
                    jsTaskInterface.notifyAdFail(jsTaskInterface.rewardAdAdId132);
                    jsTaskInterface.destroySdkRewardVideoAd(jsTaskInterface.sdkRewardVideoAd132);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdError, jsTaskInterface.activity.getClass());
                    busyPointForViewShow.setItemId(adId);
                    busyPointForViewShow.setItemName("error:" + code + "_" + message);
                    BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                }

                @Override
                public void onCacheVideoFinish() { //广告视频文件加载完成
                    if (jsTaskInterface.isStartSHow.compareAndSet(false, true)) {
                        jsTaskInterface.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!jsTaskInterface.isDismiss132) {
                                    if (jsTaskInterface.rewardAdProgressDialog132 != null && jsTaskInterface.rewardAdProgressDialog132.isShowing()) {
                                        jsTaskInterface.rewardAdStatus132 = 2;
                                        ShowProgressDialog.dismissProgressDialog(jsTaskInterface.rewardAdProgressDialog132);
                                    }
                                    jsTaskInterface.isCanLoadRewardAd132.set(true);
                                    jsTaskInterface.sdkRewardVideoAd132.show(jsTaskInterface.activity);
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
                    if (jsTaskInterface.activity == null || jsTaskInterface.activity.isFinishing()) {
                        return;
                    }
                    jsTaskInterface.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jsTaskInterface.isCanLoadRewardAd132.set(true);
                            jsTaskInterface.notifyAdPlayComplete(jsTaskInterface.rewardAdAdId132);
                            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, jsTaskInterface.activity.getClass());
                            busyPointForViewShow.setItemId(adId);
                            busyPointForViewShow.setItemName("onRewardVerify:" + rewardVerify + "_" + rewardAmount + "_" + rewardName);
                            BuryingPointConstantUtils.INSTANCE.viewShow(jsTaskInterface.activity, busyPointForViewShow);
                        }
                    });
                }
            });
            jsTaskInterface.sdkRewardVideoAd132.loadAd();
        }
    }
}
