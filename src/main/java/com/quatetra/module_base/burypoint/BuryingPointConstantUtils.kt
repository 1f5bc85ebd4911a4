/*
 * Builds the view-show, button-click and login events as JSON parameter objects and sends each one
 * through AppLog.onEventV3 under a fixed event name. The values come from the BusyPointForViewShow
 * and BusyPointForClickVo objects built from BusyPointButtonViewQuery arrays, so a field left null
 * there is left out of the event.
 */
package com.quatetra.module_base.burypoint

import android.content.Context
import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * 用户行为打点：展示、点击和登录事件交给 AppLog
 */
object BuryingPointConstantUtils {
    const val EVENT_VIEW_SHOW = "view_show"
    const val EVENT_BUTTON_CLICK = "button_click"
    const val EVENT_USER_LOGIN = "user_login"

    /** 页面或弹框展示 */
    fun viewShow(context: Context?, vo: BusyPointForViewShow) {
        // On org.json's put, a null value removes the key, so a null field such as itemId simply
        // drops out of the parameters.
        val params = JSONObject()
        params.put("event_page", vo.eventPage)
        params.put("view_name", vo.viewName)
        params.put("view_display_name", vo.viewDisplayName)
        params.put("item_id", vo.itemId)
        params.put("item_name", vo.itemName)
        AppLog.onEventV3(EVENT_VIEW_SHOW, params)
    }

    /** 按钮点击 */
    fun buttonClick(context: Context?, vo: BusyPointForClickVo) {
        // The same null rule applies here; a click built from a two-entry popup array has no
        // button_id key at all.
        val params = JSONObject()
        params.put("event_page", vo.eventPage)
        params.put("view_name", vo.viewName)
        params.put("view_display_name", vo.viewDisplayName)
        params.put("button_id", vo.buttonId)
        params.put("button_display_name", vo.buttonDisplayName)
        params.put("item_id", vo.itemId)
        params.put("item_name", vo.itemName)
        params.put("user_level", vo.userLevel)
        params.put("user_gold", vo.userGold)
        params.put("user_vit", vo.userVit)
        params.put("user_money", vo.userMoney)
        params.put("award_type_id", vo.awardTypeId)
        params.put("award_type_name", vo.awardTypeName)
        params.put("award_type_number", vo.awardTypeNumber)
        params.put("extra_info", vo.extraInfo)
        AppLog.onEventV3(EVENT_BUTTON_CLICK, params)
    }

    /** 登录成功 */
    fun userLoginEvent(userId: String) {
        val params = JSONObject()
        // A null userId drops the only key, and an event with no parameters is sent.
        params.put("user_id", userId)
        AppLog.onEventV3(EVENT_USER_LOGIN, params)
    }
}
