// Stand-in for the com.emar ad SDK's AdPlaceUserConfig: the size, in px, that the app asks of a
// native express ad.
package com.emar.sspsdk.ads.adbean;

public class AdPlaceUserConfig {
    private int adWidth;
    private int adHeight;

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }
}
