/*
 * Starts one reward-video load: resets the shared result flags, opens a loading dialog and
 * attaches a RewardVideoAdListener that shows the ad and reports results.
 */
package com.quatetra.module_base.utils;

import android.app.Activity;

import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.quatetra.module_base.dialog.ShowProgressDialog;
import com.quatetra.module_base.dialog.loading.CustomProgressDialog;
import com.quatetra.module_base.third.listener.abs.OnGetRewardListener;

public class SimpleRewardVideoAdUtils {

	/**
	 * These flags are static, so starting a second load before the first finishes also resets the
	 * flags the first load reports.
	 */
	static boolean isAdClose;
	static boolean isAdRewardVerify;
	static boolean isAdError;

	public static void load(Activity activity, String adId, OnGetRewardListener onGetRewardListener) {
		isAdClose = isAdRewardVerify = isAdError = false;
		CustomProgressDialog progressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
		SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(activity, adId);
		rewardVideoAd.setRewardAdListener(new RewardVideoAdListener(activity, adId, progressDialog, rewardVideoAd, onGetRewardListener));
		rewardVideoAd.loadAd();
	}




}
