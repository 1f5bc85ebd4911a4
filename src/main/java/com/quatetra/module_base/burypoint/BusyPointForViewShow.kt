/*
 * Holds the fields of one show event for BuryingPointConstantUtils.viewShow. Only the page and the
 * first two array entries are filled.
 */
package com.quatetra.module_base.burypoint

/**
 * 页面或弹框的展示事件
 */
class BusyPointForViewShow {
    var eventPage: String? = null
    var viewName: String? = null
    var viewDisplayName: String? = null
    var itemId: String? = null
    var itemName: String? = null

    companion object {
        /**
         * @param view {viewName, viewDisplayName, ...}，见 [BusyPointButtonViewQuery]
         * @param page 所在页面
         */
        fun createBusyPointForViewShow(view: Array<String>, page: Class<*>?): BusyPointForViewShow {
            val vo = BusyPointForViewShow()
            vo.eventPage = BusyPageQuery.queryPage(page)
            // Entries past index 1 are ignored, so a four-entry button array also works here.
            vo.viewName = view.getOrNull(0)
            vo.viewDisplayName = view.getOrNull(1)
            return vo
        }
    }
}
