// Stand-in for the com.emar ad SDK's EAdNativeExpressListener: the events of a native express ad.
// The stand-in SdkNativeExpressAd reports onADLoaded and, on render(), onRenderSuccess.
package com.emar.sspsdk.callback;

import com.emar.sspsdk.ads.EAdError;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

import java.util.List;

public interface EAdNativeExpressListener {
    void onADLoaded(List<EAdNativeExpressView> views);

    void onRenderSuccess(EAdNativeExpressView view);

    void onRenderFail(EAdNativeExpressView view);

    void onADExposure(EAdNativeExpressView view);

    void onADClicked(EAdNativeExpressView view);

    void onADClosed(EAdNativeExpressView view);

    void onADLeftApplication(EAdNativeExpressView view);

    void onADOpenOverlay(EAdNativeExpressView view);

    void onADCloseOverlay(EAdNativeExpressView view);

    void onNoAD(EAdError error);
}
