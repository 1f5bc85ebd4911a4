// Stand-in for the com.emar ad SDK's SdkRewardVideoAd: no video plays. loadAd() reports the ad
// loaded, or an error when the place id is empty (no ad to fill it); show() reports it shown, the reward verified, and the ad closed, in that order, each
// posted on the main looper. The reward is the app's own (its server's); nothing is paid here.
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.emar.sspsdk.callback.RewardAdListener;

public class SdkRewardVideoAd {
    /** The curPlatform value reported to onAdViewShow. */
    private static final int PLATFORM = 0;
    /** The error code for a place with no ad. */
    private static final int NO_AD = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adPlaceId;
    private RewardAdListener rewardAdListener;

    public SdkRewardVideoAd(Activity activity, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Events go to the listener set when they are delivered; null drops them. */
    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardAdListener != null && TextUtils.isEmpty(adPlaceId)) {
                    rewardAdListener.onAdError(NO_AD, "no ad for this place");
                } else if (rewardAdListener != null) {
                    rewardAdListener.onAdLoad();
                }
            }
        });
    }

    public void show(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdViewShow(PLATFORM);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVerify(true, 0, "");
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClose();
                }
            }
        });
    }

    /** Drops the listener and any events not yet delivered. */
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        rewardAdListener = null;
    }
}
