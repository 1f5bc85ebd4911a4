/*
 * Checks that launching GameActivity loads the game page from the test server's address and
 * registers a JsTaskInterface under the name android, and that the request it sends once pending
 * work settles fetches the ad list.
 */
package com.quatetra.orchard;

import com.quatetra.orchard.ui.splash.GameActivity;
import com.quatetra.orchard.ui.web.JsTaskInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends ServerTest {

    @Test
    public void launcherShowsTheGamePageFromTheSetting() throws Exception {
        reply("[{\"adName\":\"gy_big_ad\",\"adId\":\"1001\"}]");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        // The game URL is built from the server's address, so the page path is all this assertion
        // pins down.
        assertEquals(server.url("/game/index.html").toString(), shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("android") instanceof JsTaskInterface);
        settle();
        assertEquals("/setting/getAdDataList", request().getPath());
    }
}
