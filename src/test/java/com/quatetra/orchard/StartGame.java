/*
 * Builds the launcher GameActivity under Robolectric, takes the URL its WebView loaded while being
 * created, then moves the activity to visible and runs the main looper. It fetches that URL with a
 * plain OkHttp client, so the page must be reachable from the test JVM, and prints the "android"
 * bridge object, the page's text and the last URL loaded.
 */
package com.quatetra.orchard;

import android.os.Looper;

import com.quatetra.orchard.ui.splash.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (start.sh): runs the launcher GameActivity in Robolectric, the app's host here, against
 * the server that the "orchard.server" setting names, and prints what its first screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        GameActivity activity = controller.get();
        // Read before start and resume, so this is the URL loaded in onCreate; the last print
        // reads it again after the activity has run.
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        controller.start().resume().visible();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        System.out.println("GameActivity shows " + url + " with the bridge \"android\": "
                + shadowOf(activity.webView).getJavascriptInterface("android"));
        // (?s) lets the greedy .* cross lines, so everything from the first <script to the last
        // </script> goes.
        System.out.println("The game page holds: " + page.replaceAll("(?s)<script.*</script>", "")
                .replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
        System.out.println("Then the page was called with: " + shadowOf(activity.webView).getLastLoadedUrl());
    }
}
