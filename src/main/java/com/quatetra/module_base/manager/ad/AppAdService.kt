/*
 * Holds the string keys that name each ad slot, grouped by a "farm_" prefix and a "gy_" prefix.
 * Most are var, so any code can reassign them at runtime and every later reader sees the new key.
 */
package com.quatetra.module_base.manager.ad

object AppAdService {

    /**
     * Key for the splash ad slot.
     */
    var SPLASH_AD = "farm_splashAd"
    /**
     * 提现界面激励广告的广告位ID
     */
    var TI_XIAN_VIDEO_AD = "farm_ti_xian_video_ad"
    /**
     * 签到双倍
     */
    var FARM_SIGNIN_REWARD_VIDEO_FORCE="farm_signIn_reward_video_force"
    /**
     * 首页收获双倍弹框
     */
    var FARM_DOUBLE_COIN_BEFORE_DIALOG_BIG_IMG = "farm_double_coin_before_dialog_big_img"

    /**
     * 首页收获弹框
     */
    var FARM_DOUBLE_COIN_AFTER_DIALOG_BIG_IMG = "farm_double_coin_after_dialog_big_img"

    /**
     * 注册奖励弹框
     */
    var FARM_REGISTER_REWARD_DIALOG = "farm_register_reward_dialog"

    /**
     * Has no doc comment, unlike most neighbouring keys; its value follows the farm_ prefix.
     */
    var FARM_HOME_COME_BACK_DIALOG_HAPPY_GET = "farm_home_come_back_dialog_happy_get"

    /**
     * Also undocumented; it is a farm_ key for a reward video slot.
     */
    var FARM_FIRST_REWARD_VIDEO = "farm_first_reward_video"
    /**
     *气泡双倍
     */
    var FARM_BUBBLE_REWARD_VIDEO = "farm_bubble_reward_video"
    
    /**
     * 果园首页的Banner广告
     */
    var GY_BIG_AD = "gy_big_ad"
    /**
     * 任务界面中的激励广告
     */
    var TASK_VIDEO_AD = "gy_task_video"
    /**
     * 果园 签到时候的 双倍浇灌
     */
    var GY_DOUBLE_DAY_WATER = "gy_double_day_water_video"
    /**
     * 果园 果成熟的时候的 双倍操作
     */
    var GY_DOUBLE_HIGH_WATER = "gy_double_high_water_video"
    /**
     * 果园 签到双倍
     */
    val GY_DOUBLE_SIGN_WATER = "gy_double_sign_water"
    /**
     * 果园 任务奖励双倍
     */
    val GY_DOUBLE_REWARD_WATER = "gy_double_reward_water"
    /**
     * 果园首页 收获奖励双倍
     */
    val GY_DOUBLE_REWARD_FRUIT = "gy_double_reward_fruit"
}
