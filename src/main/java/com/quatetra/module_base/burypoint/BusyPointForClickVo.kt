/*
 * Holds the fields of one button-click event that BuryingPointConstantUtils.buttonClick writes
 * into the JSON. The factory fills the page and the four names from a BusyPointButtonViewQuery
 * array, and callers set the user and award fields themselves.
 */
package com.quatetra.module_base.burypoint

/**
 * 按钮点击事件
 */
class BusyPointForClickVo {
    var eventPage: String? = null
    var viewName: String? = null
    var viewDisplayName: String? = null
    var buttonId: String? = null
    var buttonDisplayName: String? = null
    var itemId: String? = null
    var itemName: String? = null
    var userLevel: String? = null
    var userGold: String? = null
    var userVit: String? = null
    var userMoney: String? = null
    var awardTypeId: String? = null
    var awardTypeName: String? = null
    var awardTypeNumber: String? = null
    var extraInfo: String? = null

    /**
     * Both factories return a new object, so every event has its own fields.
     */
    companion object {
        /** 空事件，由调用方逐项填写 */
        fun createBusyPointForClickVo(): BusyPointForClickVo = BusyPointForClickVo()

        /**
         * @param button {viewName, viewDisplayName, buttonId, buttonDisplayName}，见 [BusyPointButtonViewQuery]
         * @param page   所在页面
         */
        fun createBusyPointForClickVo(button: Array<String>, page: Class<*>?): BusyPointForClickVo {
            val vo = BusyPointForClickVo()
            vo.eventPage = BusyPageQuery.queryPage(page)
            // getOrNull leaves a field null when the array is short. A two-entry popup array
            // yields a null buttonId and buttonDisplayName.
            vo.viewName = button.getOrNull(0)
            vo.viewDisplayName = button.getOrNull(1)
            vo.buttonId = button.getOrNull(2)
            vo.buttonDisplayName = button.getOrNull(3)
            return vo
        }
    }
}
