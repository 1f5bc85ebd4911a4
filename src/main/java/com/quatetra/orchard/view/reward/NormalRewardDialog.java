/*
 * Shows a full-screen reward popup that cannot be cancelled by touch or back. It shows a water or
 * fruit icon with the reward amount, a light that keeps rotating behind it, and a native express
 * ad in a rounded frame. The constructor builds the whole layout, starts the animation and fills
 * the ad, and show() logs a view event. Tapping the main button can load a rewarded video, hand
 * the video off to an attached WebView, ask for login, or simply close, and outcomes go out
 * through OnCallBack. Most paths end in dismiss(), which destroys express ad views and cancels the
 * animation before closing.
 */
package com.quatetra.orchard.view.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.quatetra.module_base.BaseManager;
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils;
import com.quatetra.module_base.burypoint.BusyPointButtonViewQuery;
import com.quatetra.module_base.burypoint.BusyPointForClickVo;
import com.quatetra.module_base.burypoint.BusyPointForViewShow;
import com.quatetra.module_base.config.RewardType;
import com.quatetra.module_base.manager.ad.AppAdManger;
import com.quatetra.module_base.manager.ad.AppAdService;
import com.quatetra.module_base.third.listener.abs.OnGetRewardListener;
import com.quatetra.module_base.utils.ScreenUtils;
import com.quatetra.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.quatetra.module_base.utils.SimpleRewardVideoAdUtils;
import com.quatetra.module_base.utils.StringUtils;
import com.quatetra.orchard.R;
import com.quatetra.orchard.view.dialog.RewardDialogHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class NormalRewardDialog extends Dialog implements View.OnClickListener {

    /**
     * True means no rewarded video load is in flight. onClick flips it to false with compareAndSet
     * so repeated taps start only one load, and only the getReward callback sets it back to true.
     */
    private AtomicBoolean adMark = new AtomicBoolean(true);

    private FragmentActivity activity;
    private OnCallBack onCallBack;
    private WebView webView;
    private boolean isVideo;
    private String rewardNumStr;
    private RewardType rewardType;
    private String adId;

    private ImageView iv_center_img;
    private TextView overlay_title;
    private RelativeLayout rl_ad;
    private FrameLayout fl_ad;
    private ImageView iv_default;
    private ObjectAnimator animator;

    public NormalRewardDialog(FragmentActivity context, RewardType rewardType, int rewardNum, String adId) {
        super(context, R.style.CustomDialog);
        // When the activity is already finishing, every field stays unset. show() then sees a null
        // activity and only dismisses, and dismiss() skips the ad cleanup because fl_ad is null.
        if (context.isFinishing()){
            dismiss();
            return;
        }
        activity = context;
        this.rewardType = rewardType;
        this.adId = adId;
        // A null or empty adId gives the plain collect button and the non-video click path; any
        // other value switches to the double-reward image and the video flow.
        isVideo = !TextUtils.isEmpty(adId);
        // Amounts above 99999 are divided by 10000 to two decimal places and suffixed with W, so
        // 120000 shows in ten-thousands; 99999 and below stay whole, for example "+500".
        if (rewardNum > 99999) {
            rewardNumStr = "+" + StringUtils.bigDecimalDivide(String.valueOf(rewardNum), "10000", 2, 1) + "W";
        } else {
            rewardNumStr = "+" + rewardNum;
        }
        setContentView(R.layout.dialog_reward_normal);
        // Neither outside touches nor back close the dialog, so it leaves only through iv_btn,
        // iv_close or the video callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // The window is stretched to match its parent and dimmed at 0.8 so the layout covers
            // the whole screen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        iv_center_img = findViewById(R.id.iv_center_img);
        overlay_title = findViewById(R.id.overlay_title);
        rl_ad = findViewById(R.id.rl_ad);
        fl_ad = findViewById(R.id.fl_ad);
        iv_default = findViewById(R.id.iv_default);

        // The close button uses the ad SDK's resource id, so that id must exist in
        // dialog_reward_normal.
        findViewById(com.emar.sspsdk.R.id.iv_close).setOnClickListener(this);
        // Only water and fruit set an icon and text; any other type leaves the layout's defaults.
        notifyRewardLayout(rewardType, rewardNumStr);
        // With no placement id configured the ad area is hidden, though loadImgAd still runs
        // below.
        if (TextUtils.isEmpty(AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_BIG_AD()))) {
            rl_ad.setVisibility(View.GONE);
        }
        loadImgAd();

        //光圈旋转动画
        ImageView iv_light = findViewById(R.id.iv_light);
        // Rotating 0 to 360 over 5000 ms, linear and repeating forever, gives one steady turn
        // every five seconds until dismiss() cancels it.
        animator = ObjectAnimator.ofFloat(iv_light, "rotation", 0, 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000);
        animator.start();

        ImageView iv_btn = findViewById(R.id.iv_btn);
        if (isVideo) {
            iv_btn.setImageResource(R.mipmap.double_btn);
        } else {
            iv_btn.setImageResource(R.mipmap.farm_ad_get_btn);
        }
        iv_btn.setOnClickListener(this);
    }

    private void notifyRewardLayout(RewardType rewardType, String rewardNum) {
        switch (rewardType) {
            case REWARD_WATER:
                loadIcon(R.mipmap.popupwater_icon, rewardNum);
                break;
            case REWARD_FRUIT:
                loadIcon(R.mipmap.popupapple_icon, rewardNum);
                break;
            default:
        }
    }

    private void loadIcon(int icon, String rewardNum) {
        iv_center_img.setImageResource(icon);
        if (!TextUtils.isEmpty(rewardNum)) {
            if (rewardType == RewardType.REWARD_WATER) {
                // Water amounts get a g suffix, so "+500" shows as "+500g"; fruit shows the string
                // as it is.
                overlay_title.setText(String.format("%sg", rewardNum));
            } else {
                overlay_title.setText(rewardNum);
            }
        }
    }

    @Override
    public void show() {
        // A finishing activity gets no window: the dialog is only dismissed and no view event is
        // logged.
        if (activity==null||activity.isFinishing()){
            dismiss();
            return;
        }
        super.show();
        // The view event is logged only when a reward type is set, with the type value as item id
        // and the type name, amount string and video flag as item name.
        if (rewardType != null) {
            BusyPointForViewShow busyPoint = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER, activity != null ? activity.getClass() : null);
            busyPoint.setItemId(rewardType.getValue() + "");
            busyPoint.setItemName("rewardName:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPoint);
        }
    }

    @Override
    public void dismiss() {
        // Each express ad child gets destroy() before the frame is emptied. fl_ad is null when the
        // constructor's early dismiss runs, so this check covers that case.
        if (fl_ad != null) {
            int childCount = fl_ad.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View view = fl_ad.getChildAt(i);
                    if (view instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) view).destroy();
                    }
                }
            }
            fl_ad.removeAllViews();
        }
        if (animator != null) {
            animator.cancel();
        }
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_btn) {
            // Video taps need the BaseManager callback. Without it, or for non-video dialogs, the
            // listener only gets dismiss(adId). With it, a logged-out user is sent to toLogin().
            if (isVideo) {
                if (BaseManager.INSTANCE.getCallBack() != null) {
                    if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                        //加载激励视频广告
                        if (webView == null) {
                            // While a load is running the dialog stays open and further taps do
                            // nothing until getReward fires.
                            if (adMark.compareAndSet(true, false)) {
                                loadRewardVideoAd();
                            }
                        } else {
                            // adId is inserted as the raw argument of the page's lookVideoAd
                            // function, and the dialog closes without waiting for the page.
                            webView.loadUrl("javascript:lookVideoAd(" + adId + ")");
                            dismiss();
                        }
                    } else {
                        if (onCallBack != null) {
                            onCallBack.toLogin();
                        }
                        dismiss();
                    }
                } else {
                    if (onCallBack != null) {
                        onCallBack.dismiss(adId);
                    }
                    dismiss();
                }
            } else {
                if (onCallBack != null) {
                    onCallBack.dismiss(adId);
                }
                dismiss();
            }
            // The click is logged after the action for every outcome of this button, using the
            // same POPUP_BUBBLE_WATER_CLOSE event id as the close button but with item details
            // added.
            if (rewardType != null) {
                BusyPointForClickVo busyPoint = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER_CLOSE, activity != null ? activity.getClass() : null);
                busyPoint.setItemId(rewardType.getValue() + "");
                busyPoint.setItemName("rewardType:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo + "adId:" + adId);
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPoint);
            }
        } else if (v.getId() == com.emar.sspsdk.R.id.iv_close) {
            if (onCallBack != null) {
                onCallBack.dismiss(adId);
            }
            dismiss();
            // The close button logs only the event id and class, with no item id or name.
            BusyPointForClickVo busyPoint = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER_CLOSE, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPoint);
        }
    }

    private void loadRewardVideoAd() {
        // The listener is the only place adMark is reset, so if no callback ever arrives, later
        // video taps stay ignored.
        SimpleRewardVideoAdUtils.load(activity, adId, new OnGetRewardListener() {

            @Override
            public void getReward(String rewardId, boolean isClose, boolean isRewardVerify, boolean isError) {
                // The dialog closes and the load flag resets whatever the outcome, whether the
                // video was closed, its reward verified or it failed.
                if (onCallBack != null) {
                    onCallBack.adCallBack(rewardId, isClose, isRewardVerify, isError);
                }
                NormalRewardDialog.this.dismiss();
                adMark.set(true);
            }
        });
    }


    /**
     * The callback is optional; every use in this class checks it for null first.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void dismiss(String adId);

        void adCallBack(String rewardId, boolean isClose, boolean isRewardVerify, boolean isError);

        void toLogin();
    }

    /**
     * Once a WebView is set, logged-in video taps go to the page instead of loading the ad
     * natively.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Called once from the constructor; on API 21 and up the ad frame is clipped to rounded
     * corners before the ad is filled.
     */
    public void loadImgAd() {
        //用圆角包起来
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is recomputed from 5 dp and the view's current size each time the
                    // outline is requested, so it follows layout changes.
                    int dp5 = ScreenUtils.dip2px(activity, 5);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dp5);
                }
            });
            fl_ad.setClipToOutline(true);
        }
        fillAd();
    }

    private void fillAd(){
        // A ready-made view from RewardDialogHelper is used first; only when none exists is a
        // fresh 300 by 180 dp ad loaded straight into fl_ad.
        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_BIG_AD());
        EAdNativeExpressView eAdView = RewardDialogHelper.getInstance().getEAdNativeExpressView(activity.getApplicationContext(),adPlaceId);
        if (eAdView==null){
            SimpleGetSdkNativeExpressAdUtils simpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            simpleGetSdkNativeExpressAdUtils.loadAd(activity,adPlaceId, ScreenUtils.dip2px(activity.getApplicationContext(),300),ScreenUtils.dip2px(activity.getApplicationContext(),180),fl_ad);
            simpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    // noAd shows the default image in place of the ad, and adOk hides it again.
                    if (iv_default!=null){
                        iv_default.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void adOk(EAdNativeExpressView adView) {
                    if (iv_default!=null){
                        iv_default.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            if (fl_ad!=null){
                fl_ad.removeAllViews();
                // An Android view can have only one parent, so the view is detached from any
                // earlier container before addView, which would otherwise throw.
                ViewGroup parent = (ViewGroup) eAdView.getParent();
                if (parent!=null){
                    parent.removeView(eAdView);
                }
                fl_ad.addView(eAdView);
                if (iv_default!=null)
                    iv_default.setVisibility(View.GONE);
            }else {
                // Without an ad frame the default image stays visible instead.
                if (iv_default!=null)
                    iv_default.setVisibility(View.VISIBLE);
            }
        }
    }
}
