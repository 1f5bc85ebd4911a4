package com.quatetra.module_base.burypoint

/**
 * 打点所在页面的名称
 */
object BusyPageQuery {

    /** 页面名取自页面类的简单类名，没有页面时为空串 */
    fun queryPage(page: Class<*>?): String = page?.simpleName ?: ""
}
