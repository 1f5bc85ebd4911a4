/*
 * Shows a full-width dialog anchored to the bottom of the screen with a grid of share targets, and
 * hands the chosen target plus a caller-supplied ShareContentVo to UMShareHelper. The caller
 * builds it with a FragmentActivity, sets the content and an optional listener through the
 * setters, then calls show(). A tap on any cell runs the matching share and dismisses the dialog.
 * Share callbacks pass through an internal UMShareListener that logs each event and forwards it to
 * the caller's listener when one is set.
 */
package com.quatetra.module_base.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.quatetra.module_base.R;
import com.quatetra.module_base.third.listener.umeng.ShareContentVo;
import com.quatetra.module_base.third.listener.umeng.UMShareHelper;
import com.quatetra.module_base.utils.AppUtils;
import com.quatetra.module_base.utils.LogUtils;
import com.quatetra.module_base.utils.ScreenUtils;
import com.quatetra.module_base.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class BottomShareDialog extends Dialog {
    private static final String TAG = "BottomShareDialog";
    /**
     * Stays null when the constructor bails out early, which is what makes show() refuse to
     * display the dialog.
     */
    private FragmentActivity context;
    private GridView share_pop_grid;
    private List<SharePopItemVo> shareItems;//分享下拉框数据
    /**
     * Passed as-is to every share call, so it has to be set before the user taps a cell.
     */
    private ShareContentVo shareContentVo;
    /**
     * Optional; the internal listener forwards to it only when it is non-null.
     */
    private UMShareListener shareListener;

    public BottomShareDialog(FragmentActivity context) {
        // Java requires super to run first, so the dialog object exists even when the activity
        // check below rejects the host and dismisses it.
        super(context, R.style.bottom_share_style);
        // On a null, finishing or destroyed activity the rest of setup is skipped: no layout, no
        // window settings, no grid and no items.
        if (checkIsFinish(context)) return;
        this.context = context;
        setContentView(R.layout.dialog_bottom_share);
        setCanceledOnTouchOutside(true);
        if (this.getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Setting the width to the screen width and pinning the window to the bottom makes the
            // dialog span the whole bottom edge.
            params.width = ScreenUtils.getScreenWidth(context);
            this.getWindow().setAttributes(params);
            this.getWindow().setGravity(Gravity.BOTTOM);
            this.getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        share_pop_grid = findViewById(R.id.share_pop_grid);

        initData();
    }

    /**
     * Returns true after dismissing when the activity cannot host a dialog; the isDestroyed check
     * is guarded because that method only exists from API 17 (JELLY_BEAN_MR1).
     */
    private boolean checkIsFinish(Activity activity) {
        if (activity == null) {
            dismiss();
            return true;
        }
        if (activity.isFinishing()) {
            dismiss();
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    private void initData() {
        // Each item pairs a label, an icon and the SharePopItemType that the click handler
        // switches on; list order is grid order.
        shareItems = new ArrayList<>();
        shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_pengyou), R.mipmap.ic_more_share_pengyouquan, SharePopItemType.WEXIN_CIRCLE));
        shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_wx), R.mipmap.ic_more_share_wechat, SharePopItemType.WECHAT));

        // One column per item, so the two entries built here sit side by side in a single row.
        share_pop_grid.setNumColumns(shareItems.size());
        SharePopGridAdapter popGridAdapter = new SharePopGridAdapter(context, shareItems);
        share_pop_grid.setAdapter(popGridAdapter);
        share_pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shareItems directly because the adapter shows this same
                // list in the same order.
                switch (shareItems.get(position).clickType) {
                    case WEXIN_CIRCLE://朋友圈
                        // Each branch checks that the target app is installed before sharing; if
                        // it is not, only a toast is shown and no share call is made.
                        if (AppUtils.isWxInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装微信");
                        }
                        break;
                    case WECHAT://好友
                        if (AppUtils.isWxInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.WEIXIN, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装微信");
                        }
                        break;
                    case QQ_ZONE://QQ空间
                        if (AppUtils.isQQInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.QZONE, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装QQ");
                        }
                        break;
                    case QQ://QQ
                        if (AppUtils.isQQInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.QQ, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装QQ");
                        }
                        break;
                }
                // Runs after every tap, whether the share started or only the toast appeared.
                dismiss();
            }
        });
    }

    private SharePopItemVo createSharePopItemVo(String name, int imgSourceId, SharePopItemType clickType) {
        SharePopItemVo sharePopItemVo = new SharePopItemVo();
        sharePopItemVo.name = name;
        sharePopItemVo.imgSourceId = imgSourceId;
        sharePopItemVo.clickType = clickType;
        return sharePopItemVo;
    }

    /**
     * 友盟分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "分享onStart");
            if (shareListener != null) {
                shareListener.onStart(platform);
            }
        }

        /**
         * 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Only the error path shows a toast to the user; the other callbacks just log and
            // forward.
            ToastUtils.show("分享失败，请重试~");
            LogUtils.d(TAG, "分享onError");
            if (shareListener != null) {
                shareListener.onError(share_media, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.d(TAG, "分享onCancel");
            if (shareListener != null) {
                shareListener.onCancel(share_media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.d(TAG, "分享onResult");
            if (shareListener != null) {
                shareListener.onResult(share_media);
            }
        }
    };

    public void setShareContentVo(ShareContentVo shareContentVo) {
        this.shareContentVo = shareContentVo;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void show() {
        // Blocks display when the constructor rejected the activity (context left null) or when
        // the activity has since started finishing.
        if (context != null && !context.isFinishing()) {
            super.show();
        }
    }
}
