// Stand-in for the Tencent X5 (TBS) SDK's TbsListener: the X5 core's download and install events.
// The stand-in QbSdk downloads nothing, so nothing calls it.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
