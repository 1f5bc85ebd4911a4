/*
 * Opens a titled screen that loads one web address in a WebView. open() passes the address and
 * title as extras. onCreate sets up the title bar and the WebView and then calls loadData, while
 * back steps through the page history before closing the screen.
 */
package com.quatetra.module_base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quatetra.module_base.R;
import com.quatetra.module_base.base.BaseActivity;

/**
 * A titled page that shows one web address, e.g. the user agreement.
 */
public class CommonWebViewActivity extends BaseActivity {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private WebView webView;

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Starting an activity from a non-activity context without NEW_TASK throws, so application
        // contexts get the flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // Must follow setContentView, because it looks up iv_back in the layout just set.
        initNormalTitleBar();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        webView = findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links open inside this WebView instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        loadData();
    }

    @Override
    public void loadData() {
        String url = getIntent().getStringExtra(KEY_URL);
        // With no url extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and closes the screen only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which also dismisses any loading box.
        webView.destroy();
        super.onDestroy();
    }
}
