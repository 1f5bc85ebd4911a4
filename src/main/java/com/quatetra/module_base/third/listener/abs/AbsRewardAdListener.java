package com.quatetra.module_base.third.listener.abs;

import com.emar.sspsdk.callback.RewardAdListener;

/**
 * The ad SDK's reward video listener with empty defaults, so a caller overrides only the events it
 * needs.
 */
public abstract class AbsRewardAdListener implements RewardAdListener {

    @Override
    public void onAdLoad() {
    }

    @Override
    public void onCacheVideoFinish() {
    }

    @Override
    public void onAdViewShow(int curPlatform) {
    }

    @Override
    public void onAdViewClick() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(int code, String msg) {
    }
}
