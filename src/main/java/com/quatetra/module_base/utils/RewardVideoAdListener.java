/*
 * Turns the callbacks of one reward-video ad into app-side effects. Once the ad loads, it
 * dismisses the loading dialog and shows the ad. On reward verification, close or error, it sets
 * the matching static flag in SimpleRewardVideoAdUtils and hands all three flags to the caller's
 * OnGetRewardListener. Because the flags accumulate, the listener can be called more than once for
 * one ad, and each call sees the state so far. Every callback also records a tracking event tagged
 * with adId and the activity's class, and show, close and error post integer events on the bus.
 */
package com.quatetra.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils;
import com.quatetra.module_base.burypoint.BusyPointButtonViewQuery;
import com.quatetra.module_base.burypoint.BusyPointForViewShow;
import com.quatetra.module_base.dialog.ShowProgressDialog;
import com.quatetra.module_base.dialog.loading.CustomProgressDialog;
import com.quatetra.module_base.third.listener.abs.AbsRewardAdListener;
import com.quatetra.module_base.third.listener.abs.OnGetRewardListener;

/**
 * Built once per load by SimpleRewardVideoAdUtils.load, so its fields belong to that one ad, while
 * the flags it writes are static and shared by all loads.
 */
final class RewardVideoAdListener extends AbsRewardAdListener {

	final Activity activity;
	final String adId;
	final CustomProgressDialog customProgressDialog;
	final SdkRewardVideoAd rewardVideoAd;
	/**
	 * May be null; every call to it is guarded.
	 */
	final OnGetRewardListener onGetRewardListener;

	RewardVideoAdListener(Activity activity, String adId, CustomProgressDialog customProgressDialog, SdkRewardVideoAd rewardVideoAd, OnGetRewardListener onGetRewardListener) {
		this.activity = activity;
		this.adId = adId;
		this.customProgressDialog = customProgressDialog;
		this.rewardVideoAd = rewardVideoAd;
		this.onGetRewardListener = onGetRewardListener;
	}

	/**
	 * 广告显示回调接口
	 *
	 * @param curPlatform
	 */
	@Override
	public void onAdViewShow(int curPlatform) {
		super.onAdViewShow(curPlatform);
		// Posts 105 on show; close and error both post 106 later.
		Bus.INSTANCE.send(105);
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		// The item name carries the platform code, e.g. curPlatform 3 gives "onAdViewShow:
		// curPlatform = 3".
		busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	@Override
	public void onCacheVideoFinish() {
		super.onCacheVideoFinish();
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onCacheVideoFinish, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	@Override
	public void onAdViewClick() {
		super.onAdViewClick();
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	@Override
	public void onAdLoad() {
		// The dialog opened by load is dismissed before the ad is shown in the same activity that
		// started the load.
		ShowProgressDialog.dismissProgressDialog(customProgressDialog);
		rewardVideoAd.show(activity);
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	/**
	 * 所有厂商 广告已关闭
	 */
	@Override
	public void onAdClose() {
		// Set before the call so the listener sees close=true together with any earlier
		// verification: verify then close gives (false,true,false) followed by (true,true,false).
		SimpleRewardVideoAdUtils.isAdClose = true;
		if (onGetRewardListener != null) {
			onGetRewardListener.getReward(adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
		}
		ShowProgressDialog.dismissProgressDialog(customProgressDialog);
		// The ad is destroyed only after the listener has run, and this listener never uses it
		// again.
		rewardVideoAd.destroyAd();
		Bus.INSTANCE.send(106);
		// Close posts 106 and then 6; error posts only 106.
		Bus.INSTANCE.send(6);
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	/**
	 * 所有广告出错
	 *
	 * @param code 联盟平台返回的原始码
	 * @param msg
	 */
	@Override
	public void onAdError(int code, String msg) {
		ShowProgressDialog.dismissProgressDialog(customProgressDialog);
		// An error after a verified reward reports both flags, e.g. (false,true,true), because
		// earlier flags are never cleared here.
		SimpleRewardVideoAdUtils.isAdError = true;
		if (onGetRewardListener != null) {
			onGetRewardListener.getReward(adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
		}
		Bus.INSTANCE.send(106);
		rewardVideoAd.destroyAd();
		// The user sees a fixed load-failure toast whatever the code; the code and message go only
		// to tracking.
		ToastUtils.show("广告加载失败，稍后再试");
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdError, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		// Joins code and message, e.g. code 5 and "timeout" give "error:5_timeout".
		busyPointForViewShow.setItemName("error:" + code + "_" + msg);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

	/**
	 * 奖励发放验证
	 *
	 * @param rewardVerify 是否有效
	 * @param rewardAmount
	 * @param rewardName
	 */
	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
		// The flag becomes true whatever rewardVerify holds; that argument, with amount and name,
		// reaches only the tracking label.
		SimpleRewardVideoAdUtils.isAdRewardVerify = true;
		if (onGetRewardListener != null) {
			onGetRewardListener.getReward(adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
		}
		ShowProgressDialog.dismissProgressDialog(customProgressDialog);
		BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, activity.getClass());
		busyPointForViewShow.setItemId(adId);
		busyPointForViewShow.setItemName("onRewardVerify:" + rewardVerify + "_" + rewardAmount + "_" + rewardName);
		BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
	}

}
