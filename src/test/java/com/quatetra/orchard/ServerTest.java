package com.quatetra.orchard;

import android.os.Looper;

import com.quatetra.module_base.manager.ad.AppAdManger;
import com.quatetra.orchard.config.BaseConstants;
import com.quatetra.orchard.login.UserManager;
import com.quatetra.orchard.login.ui.login.vo.UserVo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app (GameApplication) in Robolectric against a MockWebServer: the server-address setting
 * points at it, as the start command points it at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("orchard.server", server.url("/").toString());
        BaseConstants.init();
        forgetAdPlaces();
    }

    /** Leaves the ad-place config unloaded, as a fresh start has it. */
    protected static void forgetAdPlaces() {
        ReflectionHelpers.setField(AppAdManger.Companion.getInstance(), "adPlaceMap", new HashMap<String, String>());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("orchard.server");
        server.shutdown();
    }

    /** Queues one answer in the server's envelope; data is JSON text. */
    protected void reply(int code, String msg, String data) {
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}"));
    }

    protected void reply(String data) {
        reply(0, "success", data);
    }

    /** The next request the app sent; fails the test when none came. */
    protected RecordedRequest request() throws InterruptedException {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        if (r == null) throw new AssertionError("no request reached the server");
        return r;
    }

    /** Lets the network answer arrive and the main thread run its callbacks. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void login() {
        UserVo user = new UserVo();
        user.user_id = 7;
        user.token = "t0ken";
        UserManager.INSTANCE.saveUserInfo(user);
    }
}
