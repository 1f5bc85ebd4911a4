// Stand-in for the Tencent X5 (TBS) SDK's WebView: the system android.webkit.WebView itself, so
// pages, JavaScript and addJavascriptInterface work as they do there.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
