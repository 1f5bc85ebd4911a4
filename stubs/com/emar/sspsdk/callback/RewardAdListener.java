// Stand-in for the com.emar ad SDK's reward video listener, the type that
// SdkRewardVideoAd.setRewardAdListener takes.
package com.emar.sspsdk.callback;

public interface RewardAdListener {
    void onAdLoad();

    /** The video file is cached; the stand-in has none and does not call this. */
    void onCacheVideoFinish();

    void onAdViewShow(int curPlatform);

    void onAdViewClick();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();

    void onAdError(int code, String msg);
}
