package com.quatetra.module_base.third.listener.abs;

/**
 * 激励视频结果回调，每次状态变化（奖励验证、关闭、出错）都会带着当前三个状态回调一次
 */
public interface OnGetRewardListener {

    /**
     * @param rewardId       广告位id
     * @param isClose        广告已关闭
     * @param isRewardVerify 奖励已验证
     * @param isError        广告出错
     */
    void getReward(String rewardId, boolean isClose, boolean isRewardVerify, boolean isError);
}
