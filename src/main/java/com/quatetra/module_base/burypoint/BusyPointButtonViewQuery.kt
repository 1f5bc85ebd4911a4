/*
 * Tables of string arrays that name the page element an event belongs to. The vo factories read
 * them by position. A two-entry array fills only the view fields, and a four-entry array also
 * fills the button fields.
 */
package com.quatetra.module_base.burypoint

/**
 * 打点的页面与按钮：每项为 {viewName, viewDisplayName, buttonId, buttonDisplayName}，
 * 展示事件只取前两项。
 */
object BusyPointButtonViewQuery {

    /** 首页（游戏页）弹框 */
    object Home {
        @JvmField
        val POPUP_HIGH_WATER = arrayOf("popup_high_water", "高产水滴弹框")

        /**
         * Shares its first two entries with POPUP_HIGH_WATER, so the click and the show event
         * group under the same view.
         */
        @JvmField
        val BTN_HIGH_WATER = arrayOf("popup_high_water", "高产水滴弹框", "btn_high_water_task", "高产水滴任务按钮")

        @JvmField
        val POPUP_BUBBLE_WATER = arrayOf("popup_bubble_water", "奖励弹框")

        @JvmField
        val POPUP_BUBBLE_WATER_CLOSE = arrayOf("popup_bubble_water", "奖励弹框", "btn_bubble_water_close", "奖励弹框按钮")
    }

    /** 任务列表 */
    object TaskList {
        @JvmField
        val BTN_TASK_LIST_FINISH = arrayOf("task_list", "任务列表", "btn_task_list_finish", "去完成")
    }

    /** 激励视频广告的各个回调 */
    object AD {
        /**
         * All seven ad entries share one view. The callback name goes in the button slot, so each
         * SDK callback is told apart by buttonId.
         */
        @JvmField
        val onAdLoad = arrayOf("reward_ad", "激励视频", "onAdLoad", "广告加载成功")

        @JvmField
        val onAdViewShow = arrayOf("reward_ad", "激励视频", "onAdViewShow", "广告展示")

        @JvmField
        val onAdViewClick = arrayOf("reward_ad", "激励视频", "onAdViewClick", "广告点击")

        @JvmField
        val onAdClose = arrayOf("reward_ad", "激励视频", "onAdClose", "广告关闭")

        @JvmField
        val onAdError = arrayOf("reward_ad", "激励视频", "onAdError", "广告出错")

        @JvmField
        val onCacheVideoFinish = arrayOf("reward_ad", "激励视频", "onCacheVideoFinish", "视频缓存完成")

        @JvmField
        val onRewardVerify = arrayOf("reward_ad", "激励视频", "onRewardVerify", "奖励验证")
    }
}
