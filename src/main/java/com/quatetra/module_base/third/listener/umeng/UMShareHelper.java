/*
 * Builds one Umeng ShareAction for the chosen platform and listener. It attaches a local image or
 * a web card built from the vo's link fields, then starts the share.
 */
package com.quatetra.module_base.third.listener.umeng;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 友盟分享：H5 链接（标题、描述、缩略图）或本地图片分享到指定平台
 */
public class UMShareHelper {
    private static final UMShareHelper instance = new UMShareHelper();

    public static UMShareHelper getInstance() {
        return instance;
    }

    public void shareContent(Activity activity, SHARE_MEDIA platform, ShareContentVo shareContentVo, UMShareListener listener) {
        // The listener receives the share's outcome from the SDK.
        ShareAction shareAction = new ShareAction(activity).setPlatform(platform).setCallback(listener);
        // Any type other than IMAGE, including null, takes the web-card branch.
        if (shareContentVo.getShareContentType() == ShareContentType.IMAGE) {
            shareAction.withMedia(new UMImage(activity, new File(shareContentVo.getImage())));
        } else {
            UMWeb web = new UMWeb(shareContentVo.getH5Url());
            web.setTitle(shareContentVo.getTitle());
            web.setDescription(shareContentVo.getDes());
            // The thumbnail is built from the icon URL string; the image branch uses a File.
            web.setThumb(new UMImage(activity, shareContentVo.getIconUrl()));
            shareAction.withMedia(web);
        }
        // Nothing is shared until this call.
        shareAction.share();
    }
}
