/*
 * Sends GET and POST requests to the server address held by BaseManager through a cached Retrofit
 * service. The service is rebuilt whenever that address changes. For each request the path is made
 * relative and null parameters are dropped. The raw body is then handed to Subscriber.onResponse,
 * which reads the envelope. Transport failures and HTTP errors skip that step and go straight to
 * onAfterFailure with CODE_NET_ERROR.
 */
package com.quatetra.module_base.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatetra.module_base.BaseManager;
import com.quatetra.module_base.callback.IBaseCallBack;
import com.quatetra.module_base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests to the app's server (BaseManager.getServerUrl()). GET sends the parameters as the query,
 * POST as a form. Each request carries the user's token in the "token" header; the answer reaches
 * the Subscriber on the main thread.
 */
public class RetrofitRequest {
    private static final String TAG = "RetrofitRequest";

    /**
     * Retrofit hands its callbacks to this handler's post, so every Subscriber method runs on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * apiService and apiBaseUrl change together, only inside the synchronized getService.
     */
    private static ApiService apiService;
    private static String apiBaseUrl;

    interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String path, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String path, @FieldMap Map<String, Object> params);
    }

    public static <T> void sendGetRequest(String path, Map<String, ?> params, Subscriber<T> subscriber) {
        enqueue(getService().get(relative(path), copy(params)), subscriber);
    }

    public static <T> void sendPostRequest(String path, Map<String, ?> params, Subscriber<T> subscriber) {
        enqueue(getService().post(relative(path), copy(params)), subscriber);
    }

    /**
     * The service for the current server address; made again when the address changes.
     */
    private static synchronized ApiService getService() {
        String baseUrl = BaseManager.getServerUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Comparing against the normalised address means a changed serverUrl gets a new client on
        // the next request.
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // The token is read on every request, so a login or logout takes effect
                        // without rebuilding the service.
                        IBaseCallBack callBack = BaseManager.INSTANCE.getCallBack();
                        String token = callBack != null ? callBack.getToken() : null;
                        // When the token is null or empty, no token header is sent at all.
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    /** Paths are written "/a/b"; without the slash they resolve under the server address's path. */
    private static String relative(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** Retrofit refuses null maps and null values, so both are left out. */
    private static Map<String, Object> copy(Map<String, ?> params) {
        // A new map for each call, so the caller's map is never changed. For example, {type=1,
        // x=null} becomes {type=1}.
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    private static <T> void enqueue(Call<ResponseBody> call, Subscriber<T> subscriber) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = null;
                try {
                    // A non-2xx status leaves body null and is reported as a network error, not
                    // passed to the envelope parser.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body, which can be done only once. An empty
                        // body is non-null and reaches onResponse, where parsing fails.
                        body = response.body().string();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "read failed: " + e);
                }
                if (body == null) {
                    subscriber.onAfterFailure(Subscriber.CODE_NET_ERROR, "网络异常，请稍后再试");
                } else {
                    subscriber.onResponse(body);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers connection errors and cancelled calls alike, with the same message as an
                // HTTP error.
                LogUtils.e(TAG, call.request().url() + " failed: " + t);
                subscriber.onAfterFailure(Subscriber.CODE_NET_ERROR, "网络异常，请稍后再试");
            }
        });
    }
}
