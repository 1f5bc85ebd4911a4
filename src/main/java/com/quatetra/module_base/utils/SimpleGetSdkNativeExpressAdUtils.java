/*
 * Loads one native express ad, renders its first view and, on success, passes the view to the
 * AdCallBack and swaps it into the given container. Each failure path ends in noImgAd, which
 * reports noAd and clears the container: no ad, an empty list, a null view, a render failure or an
 * exception. Both outcomes run on the activity's UI thread. A click on an ad that is not a GDT
 * video starts the same load again. adCallBack is read only when a result arrives, so setting it
 * before loadAd ensures the first result is delivered.
 */
package com.quatetra.module_base.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.emar.adcommon.ads.info.AdLayoutType;
import com.emar.sspsdk.ads.EAdError;
import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.EAdNativeExpressListener;

import java.util.List;

/**
 * 方法简略
 */

public class SimpleGetSdkNativeExpressAdUtils {
    /**
     * Null is allowed; results then only change the container.
     */
    private AdCallBack adCallBack;


    /**
     * @param parent          广告容器，为null时只回调不添加视图
     * @param adWidth         广告宽度
     * @param adHeight        大于0时设置广告高度
     */
    public void loadAd(final FragmentActivity context, final String adId, final int adWidth, final int adHeight, final ViewGroup parent) {
        // Layout params and the one-image layout are fixed here; width and height are passed
        // through the config below.
        SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(context, adId,
                null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);
        AdPlaceUserConfig adPlaceUserConfig = new AdPlaceUserConfig();
        adPlaceUserConfig.setAdWidth(adWidth);
        // A height of 0 or less leaves the height unset; the four-argument overload passes 0.
        if (adHeight > 0) {
            adPlaceUserConfig.setAdHeight(adHeight);
        }

        sdkNativeExpressAd.setAdPlaceUserConfig(adPlaceUserConfig);

        sdkNativeExpressAd.setExpressAdListener(new EAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                try {
                    if (list == null || list.isEmpty()) {
                        noImgAd(context, parent);
                        return;
                    }
                    // Only the first view is used; any others in the list are ignored.
                    EAdNativeExpressView eAdNativeExpressView = list.get(0);
                    if (eAdNativeExpressView == null) {
                        noImgAd(context, parent);
                        return;
                    }
                    // The outcome of rendering comes back through onRenderSuccess or onRenderFail.
                    eAdNativeExpressView.render();
                } catch (Exception e) {
                    e.printStackTrace();
                    noImgAd(context, parent);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                renderSuccess(context, eAdNativeExpressView, parent);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                noImgAd(context, parent);
            }

            @Override
            public void onADExposure(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                // Each qualifying click builds a new SdkNativeExpressAd with the same arguments,
                // refreshing the container; a null view or a GDT video ad is not reloaded.
                if (eAdNativeExpressView != null && !eAdNativeExpressView.isGDTAdVideo()) {
                    loadAd(context, adId, adWidth, adHeight, parent);
                }
            }

            @Override
            public void onADClosed(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onADLeftApplication(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onADOpenOverlay(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onADCloseOverlay(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onNoAD(EAdError eAdError) {
                noImgAd(context, parent);
            }
        });

        sdkNativeExpressAd.loadAd();


    }

    /**
     * @param parent          广告容器，为null时只回调不添加视图
     * @param adWidth         广告宽度
     */
    public void loadAd(final FragmentActivity context, final String adId, final int adWidth,  final ViewGroup parent) {
        loadAd(context, adId, adWidth, 0, parent);
    }

    private void renderSuccess(final FragmentActivity context, final EAdNativeExpressView eAdNativeExpressView, final ViewGroup parent) {
        if (null != eAdNativeExpressView) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback fires before the container check, so a caller with a null
                    // container still receives the view.
                    if (adCallBack != null) {
                        adCallBack.adOk(eAdNativeExpressView);
                    }
                    if (parent == null) {
                        return;
                    }
                    // Old ads are destroyed and every child is removed before the new view is
                    // added, so the container ends up holding only this ad.
                    clearImgAdAndDestroyAd(parent);

                    ViewGroup viewGroup = (ViewGroup) eAdNativeExpressView.getParent();//必须从原布局移除指定view对象
                    // Android refuses to add a view that still has a parent, so the view is first
                    // detached from any previous container.
                    if (viewGroup != null) {
                        viewGroup.removeView(eAdNativeExpressView);
                    }
                    parent.addView(eAdNativeExpressView);
                }
            });
        } else {
            noImgAd(context, parent);
        }
    }

    /**
     * 清理图片广告
     *
     * @param parent 需要清理的广告owner
     */
    private static void clearImgAdAndDestroyAd(ViewGroup parent) {
        // Only express-ad children are destroyed; other children are just removed. No child is
        // removed inside the loop, so the indexes stay valid.
        if (parent != null) {
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = parent.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) childAt).destroy();
                    }
                }
            }
            parent.removeAllViews();
        }

    }

    private void noImgAd(FragmentActivity context, final ViewGroup parent) {
        // Reports noAd and clears the container on the UI thread; with a null container only the
        // callback runs.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adCallBack != null) {
                    adCallBack.noAd();
                }
                //清理广告
                if (parent != null) {
                    clearImgAdAndDestroyAd(parent);
                }
            }
        });

    }



    /**
     * noAd reports any failure; adOk receives the rendered view before it is added to a container.
     */
    public interface AdCallBack {
        void noAd();

        void adOk(EAdNativeExpressView adView);
    }


    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }
}
