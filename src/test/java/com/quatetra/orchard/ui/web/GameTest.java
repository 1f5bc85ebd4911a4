/*
 * Sets up each bridge test in a fixed order: the dispatcher goes in first, then GameActivity is
 * built and resumed, then the "android" interface is taken and its WebView swapped. Requests
 * outside /setting/ take queued replies in order, so each test queues exactly what it expects.
 * Only URLs loaded after the swap reach page.
 */
package com.quatetra.orchard.ui.web;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quatetra.orchard.ServerTest;
import com.quatetra.orchard.ui.splash.GameActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen with its bridge; what the app hands the page is kept in {@link #page}. The
 * server answers the ad-place config (gy_big_ad) whenever asked, the rest from the queue.
 */
public abstract class GameTest extends ServerTest {
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;
    protected JsTaskInterface bridge;
    protected final List<String> page = new ArrayList<>();

    @Before
    public void startGame() {
        // Installed before setup, since the screen may ask for the config while it starts.
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                return r.getPath().startsWith("/setting/") ? new MockResponse().setBody(
                        "{\"code\":0,\"msg\":\"\",\"data\":[{\"adName\":\"gy_big_ad\",\"adId\":\"1001\"}]}") : super.dispatch(r);
            }
        });
        // setup runs create, start, postCreate, resume and visible.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        bridge = (JsTaskInterface) shadowOf(activity.webView).getJavascriptInterface("android");
        WebView recorder = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                page.add(url);
            }
        };
        activity.webView = recorder;
        // Both references change, so later bridge calls land in page; earlier loads went to the
        // shadow WebView only.
        bridge.webView = recorder;
    }

    /** The next request other than the ad-place config. */
    protected RecordedRequest next() throws InterruptedException {
        RecordedRequest r;
        // Config requests can come at any time, so they are skipped rather than counted.
        do r = request(); while (r.getPath().startsWith("/setting/"));
        return r;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
