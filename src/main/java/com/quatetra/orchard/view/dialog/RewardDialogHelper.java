package com.quatetra.orchard.view.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.emar.adcommon.ads.info.AdLayoutType;
import com.emar.sspsdk.ads.EAdError;
import com.emar.sspsdk.ads.SdkNativeExpressAd;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.EAdNativeExpressListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one preloaded native ad view per place id for the reward dialogs. Each hand-out starts
 * loading the next one with the application context, so the first dialog of a place gets null and
 * loads its own ad, and later ones get a ready view.
 */
public class RewardDialogHelper {
    private static final RewardDialogHelper instance = new RewardDialogHelper();
    private final Map<String, EAdNativeExpressView> adViews = new HashMap<>();

    public static RewardDialogHelper getInstance() {
        return instance;
    }

    /**
     * Hands out the view kept for the place id, which is then no longer kept, or null when none is
     * ready; either way loads the next one.
     */
    public EAdNativeExpressView getEAdNativeExpressView(Context context, String adPlaceId) {
        EAdNativeExpressView view = adViews.remove(adPlaceId);
        preload(context, adPlaceId);
        return view;
    }

    private void preload(Context context, final String adPlaceId) {
        SdkNativeExpressAd ad = new SdkNativeExpressAd(context, adPlaceId, null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);
        ad.setExpressAdListener(new EAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                adViews.put(adPlaceId, view);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView view) {
            }

            @Override
            public void onADExposure(EAdNativeExpressView view) {
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
            }

            @Override
            public void onADClosed(EAdNativeExpressView view) {
            }

            @Override
            public void onADLeftApplication(EAdNativeExpressView view) {
            }

            @Override
            public void onADOpenOverlay(EAdNativeExpressView view) {
            }

            @Override
            public void onADCloseOverlay(EAdNativeExpressView view) {
            }

            @Override
            public void onNoAD(EAdError eAdError) {
            }
        });
        ad.loadAd();
    }
}
