/*
 * The two kinds of content a share can carry.
 */
package com.quatetra.module_base.third.listener.umeng;

/**
 * 分享内容的类型：H5 链接或图片
 */
public enum ShareContentType {
    H5,
    IMAGE,
}
