// Stand-in for the com.emar ad SDK's SdkNativeExpressAd: loadAd() reports, on the main thread, one
// placeholder EAdNativeExpressView as loaded, or no ad when the place id is empty; its render()
// then reports it rendered.
package com.emar.sspsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.emar.adcommon.ads.info.AdLayoutType;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.EAdNativeExpressListener;

import java.util.Collections;

public class SdkNativeExpressAd {
    private final Context context;
    private final String adPlaceId;
    private final int width;
    private final int height;
    private AdPlaceUserConfig adPlaceUserConfig;
    private EAdNativeExpressListener expressAdListener;

    /**
     * @param adPlaceId any non-empty place id gets the same placeholder
     * @param container unused here
     * @param width     px, or a ViewGroup.LayoutParams constant; a config width wins
     * @param height    px, or a ViewGroup.LayoutParams constant; a config height wins
     */
    public SdkNativeExpressAd(Context context, String adPlaceId, ViewGroup container, int width, int height, AdLayoutType layoutType) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.width = width;
        this.height = height;
    }

    public void setAdPlaceUserConfig(AdPlaceUserConfig adPlaceUserConfig) {
        this.adPlaceUserConfig = adPlaceUserConfig;
    }

    public void setExpressAdListener(EAdNativeExpressListener expressAdListener) {
        this.expressAdListener = expressAdListener;
    }

    public void loadAd() {
        int w = adPlaceUserConfig != null && adPlaceUserConfig.getAdWidth() > 0 ? adPlaceUserConfig.getAdWidth() : width;
        int h = adPlaceUserConfig != null && adPlaceUserConfig.getAdHeight() > 0 ? adPlaceUserConfig.getAdHeight() : height;
        final EAdNativeExpressListener listener = expressAdListener;
        final EAdNativeExpressView view = new EAdNativeExpressView(context, w, h, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && TextUtils.isEmpty(adPlaceId)) {
                    listener.onNoAD(new EAdError(204, "no ad for this place"));
                } else if (listener != null) {
                    listener.onADLoaded(Collections.singletonList(view));
                }
            }
        });
    }
}
