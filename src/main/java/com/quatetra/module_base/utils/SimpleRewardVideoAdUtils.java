package com.quatetra.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.quatetra.module_base.third.listener.abs.OnGetRewardListener;

public class SimpleRewardVideoAdUtils {

	static boolean isAdClose;
	static boolean isAdRewardVerify;
	static boolean isAdError;

	public static void load(Activity activity, String adId, OnGetRewardListener onGetRewardListener) {
		Bus.INSTANCE.send(6);
	}




}
