/*
 * Exercises base-module helpers against the mock server. It covers how Subscriber turns a success,
 * a server error code and an HTTP failure into callbacks, and the ad place lookup that reads a
 * cached file first and then refreshes from the server. It also covers GameActivity's background
 * and foreground signals and app exit, DES, MD5 and Base64 round trips, and coloured, bold span
 * ranges. Replies are queued in the order the code under test sends its requests, and settle is
 * called before checking anything that depends on a response.
 */
package com.quatetra.orchard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quatetra.module_base.manager.ad.AdConfigVo;
import com.quatetra.module_base.manager.ad.AppAdManger;
import com.quatetra.module_base.retrofit.RetrofitRequest;
import com.quatetra.module_base.retrofit.Subscriber;
import com.quatetra.module_base.utils.DateUtils;
import com.quatetra.module_base.utils.FileUtils;
import com.quatetra.module_base.utils.SdcardUtil;
import com.quatetra.module_base.utils.SecurityEncode;
import com.quatetra.module_base.utils.SpanStringUtils;
import com.quatetra.module_base.vo.SpannableStrVo;
import com.quatetra.orchard.ui.splash.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseModuleTest extends ServerTest {

    @Test
    public void subscriberReadsTheEnvelope() throws Exception {
        login();
        reply("[{\"adName\":\"n\",\"adId\":\"9\"}]");
        // An envelope with a non-zero code, here 18804, reaches onAfterFailure as that code and
        // the server's message.
        reply(18804, "密码错误", "null");
        // A bare 500 carries no envelope, so the subscriber is expected to report CODE_NET_ERROR
        // with its fixed network message instead.
        server.enqueue(new MockResponse().setResponseCode(500));
        List<String> got = new ArrayList<>();
        Subscriber<List<AdConfigVo>> subscriber = new Subscriber<List<AdConfigVo>>() {
            @Override
            public void onResult(List<AdConfigVo> list) {
                // Only the first element's adId is recorded, so the successful answer shows up as
                // "9".
                got.add(list.get(0).getAdId());
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                got.add(code + ":" + msg);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("a", 1);
        RetrofitRequest.sendGetRequest("/q", params, subscriber);
        RecordedRequest sent = request();
        // A GET puts the params in the query string, and the earlier login makes the request carry
        // its token in the token header.
        assertEquals("/q?a=1", sent.getPath());
        assertEquals("t0ken", sent.getHeader("token"));
        settle();
        RetrofitRequest.sendPostRequest("/p", params, subscriber);
        // A POST sends the same params form-encoded in the body instead.
        assertEquals("a=1", request().getBody().readUtf8());
        settle();
        // Null params still send the request; it meets the queued 500.
        RetrofitRequest.sendPostRequest("/p", null, subscriber);
        settle();
        // The collected order follows the reply order: success, server error, network error.
        assertEquals(List.of("9", "18804:密码错误", Subscriber.CODE_NET_ERROR + ":网络异常，请稍后再试"), got);
    }

    @Test
    public void adPlacesComeFromTheCachedFileThenTheServer() throws Exception {
        Context context = GameApplication.getApplication();
        String file = SdcardUtil.getAppDefaultExternalPath(context, "ad_config_file.txt");
        FileUtils.writeStringToFile(file, "[{\"adName\":\"gy_big_ad\",\"adId\":\"cached\"}]");
        reply("[{\"adName\":\"gy_big_ad\",\"adId\":\"fresh\"}]");

        // The first lookup returns an empty string, and the second already returns the file's
        // value while the server request it started is still unanswered.
        assertEquals("", AppAdManger.Companion.getInstance().getAdPlaceId("gy_big_ad"));
        assertEquals("cached", AppAdManger.Companion.getInstance().getAdPlaceId("gy_big_ad"));
        assertEquals("/setting/getAdDataList", request().getPath());
        settle();
        // Once the server's reply is handled, its value replaces the cached one; a name absent
        // from the list still gives an empty string.
        assertEquals("fresh", AppAdManger.Companion.getInstance().getAdPlaceId("gy_big_ad"));
        assertEquals("", AppAdManger.Companion.getInstance().getAdPlaceId("unknown"));
        // The fresh list is written back to the cache file.
        assertTrue(FileUtils.readFileToString(file).contains("fresh"));
    }

    @Test
    public void backgroundAndForegroundSwitchesAreTracked() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Pausing and stopping the only activity tells the game page it went to the background by
        // loading javascript:gameToBack(); starting again loads backToGame().
        game.pause().stop();
        assertEquals("javascript:gameToBack()", shadowOf(game.get().webView).getLastLoadedUrl());
        game.start();
        assertEquals("javascript:backToGame()", shadowOf(game.get().webView).getLastLoadedUrl());
        // The return sets a flag whose key ends in today's date in yyyyMMdd form, so a new day
        // gives a new key.
        String date = DateUtils.formatNow("yyyyMMdd");
        assertTrue(GameApplication.getApplication().getSharedPreferences("multi_channel_shared", Context.MODE_PRIVATE)
                .getBoolean("ComeBackDialogCompareKeyName" + date, false));

        GameActivity second = Robolectric.buildActivity(GameActivity.class).setup().get();
        // exitApp finishes both open GameActivity instances, not only the latest one.
        GameApplication.getApplication().exitApp();
        assertTrue(game.get().isFinishing() && second.isFinishing());
    }

    @Test
    public void securityEncodeRoundTrips() throws Exception {
        String secret = SecurityEncode.encoderByDES("果园123", "key");
        assertNotEquals("果园123", secret);
        assertEquals("果园123", SecurityEncode.decoderByDES(secret, "key"));
        // Decoding with the wrong key gives an empty string rather than an exception.
        assertEquals("", SecurityEncode.decoderByDES(secret, "other"));
        // The well-known MD5 hex of 123456, in lower case.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SecurityEncode.MD5("123456"));
        byte[] bytes = "orchard".getBytes("UTF-8");
        assertArrayEquals(bytes, SecurityEncode.base64Decode(SecurityEncode.base64Encode(bytes)));
    }

    @Test
    public void spanStylesCoverOnlyValidRanges() {
        // The first range, 0 and 2, is coloured and bold; the second, 4 and 3, is refused and adds
        // no colour span.
        SpannableString s = SpanStringUtils.setTextForegroundColorAndBold("abcdef",
                new SpannableStrVo(0, 2, "#FF0000", true), new SpannableStrVo(4, 3, "#00FF00", true));
        ForegroundColorSpan[] colors = s.getSpans(0, 6, ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        // "#FF0000" parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, colors[0].getForegroundColor());
        assertEquals(2, s.getSpanEnd(colors[0]));
        assertEquals(Typeface.BOLD, s.getSpans(0, 6, StyleSpan.class)[0].getStyle());
    }
}
