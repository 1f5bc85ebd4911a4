/*
 * Holds one share request for UMShareHelper. Only the fields that match shareContentType are read,
 * and the rest are ignored.
 */
package com.quatetra.module_base.third.listener.umeng;

/**
 * 分享内容：H5 类型用 h5Url、title、des、iconUrl，IMAGE 类型用 image（本地路径）
 */
public class ShareContentVo {
    /**
     * UMShareHelper checks only for IMAGE, so a null type is shared as an H5 link.
     */
    private ShareContentType shareContentType;
    private String h5Url;
    private String title;
    private String des;
    private String iconUrl;
    /**
     * Opened as a File, so it must be a path on the device, not a URL.
     */
    private String image;

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
