/*
 * Lists the share targets a grid item can trigger; the dialog's click handler switches on these
 * values.
 */
package com.quatetra.module_base.view.share;

public enum SharePopItemType {
    WEXIN_CIRCLE,//微信朋友圈
    WECHAT,//微信
    QQ_ZONE,
    QQ,
}
