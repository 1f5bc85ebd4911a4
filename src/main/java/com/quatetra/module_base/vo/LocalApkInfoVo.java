/*
 * Describes one APK file on the device: its path, package name, last-modified time, installed
 * flag, display title, size text, icon and a platform id. The fields are set only through the
 * eight-argument constructor. The no-argument constructor leaves them at Java defaults (null, 0,
 * false).
 */
package com.quatetra.module_base.vo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class LocalApkInfoVo implements Serializable {

    /**APK文件在本地的路径*/
    private String localApkFilePath;
    /**APK文件包名*/
    private String apkFilePackageName;
    /**APK文件上次修改的时间*/
    private long apkFileLastModified;
    /**是否已安装*/
    private boolean isInstalled;
    /**APK文件名称*/
    private CharSequence title;
    /**APK空间大小*/
    private CharSequence desc;
    /**APK的图标*/
    private Drawable icon;
    /**平台Id*/
    private int platform;

    public LocalApkInfoVo(){
    }

    public LocalApkInfoVo(String localApkFilePath, String apkFilePackageName, long apkFileLastModified, boolean isInstalled,
                          CharSequence title, CharSequence desc, Drawable icon,int platform) {
        this.localApkFilePath = localApkFilePath;
        this.apkFilePackageName	= apkFilePackageName;
        this.apkFileLastModified = apkFileLastModified;
        this.isInstalled = isInstalled;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.platform=platform;
    }

}
