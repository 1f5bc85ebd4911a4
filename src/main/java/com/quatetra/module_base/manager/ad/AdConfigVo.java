package com.quatetra.module_base.manager.ad;

/**
 * One ad place from the server's config: its key (see AppAdService) and the SDK's place id.
 */
public class AdConfigVo {
    private String adName;
    private String adId;

    public String getAdName() {
        return adName;
    }

    public String getAdId() {
        return adId;
    }
}
