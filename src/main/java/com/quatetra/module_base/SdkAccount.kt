package com.quatetra.module_base

/**
 * The third-party SDK accounts, as plain settings. These are stand-in values, not real keys.
 */
object SdkAccount {
    /** 数美机构号 */
    val SMNUMBER = "orchard_sm_org"

    /** 广告SDK: the tt (穿山甲) app id */
    val MSSP_TT_APP_ID = "orchard_tt_app"

    /** 广告SDK key */
    val MSSP_KEY = "orchard_mssp_key"

    /** 广告SDK app id */
    val MSSP_APP_ID = "orchard_mssp_app"
}
