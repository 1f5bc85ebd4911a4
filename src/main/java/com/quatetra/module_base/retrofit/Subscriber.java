package com.quatetra.module_base.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatetra.module_base.utils.LogUtils;
import com.quatetra.module_base.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's answer on the main thread. The server answers
 * {"code":0,"msg":"...","data":...}; code 0 hands data, read as the subclass's type argument T,
 * to {@link #onResult}; any other code, a failed request or an unreadable answer goes to
 * {@link #onAfterFailure}.
 */
public abstract class Subscriber<T> {
    private static final String TAG = "Subscriber";
    /** The request failed: no answer, or an HTTP error. */
    public static final int CODE_NET_ERROR = -1;
    /** The answer could not be read. */
    public static final int CODE_PARSE_ERROR = -2;

    private static final Gson gson = new Gson();

    /**
     * @param t the envelope's data; null when the server sent none
     */
    public abstract void onResult(T t);

    /**
     * Logs the failure and shows its message.
     */
    public void onAfterFailure(int code, String msg) {
        LogUtils.e(TAG, "request failed, code:" + code + " msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    /**
     * Reads the envelope and calls onResult or onAfterFailure.
     */
    void onResponse(String body) {
        int code;
        String msg;
        T result;
        try {
            JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
            code = envelope.has("code") ? envelope.get("code").getAsInt() : CODE_PARSE_ERROR;
            JsonElement msgElement = envelope.get("msg");
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            if (code != 0) {
                onAfterFailure(code, msg);
                return;
            }
            result = parseData(envelope.get("data"));
        } catch (Exception e) {
            LogUtils.e(TAG, "unreadable answer: " + e);
            onAfterFailure(CODE_PARSE_ERROR, "数据解析失败");
            return;
        }
        onResult(result);
    }

    @SuppressWarnings("unchecked")
    private T parseData(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        Type type = getResultType();
        if (type == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return gson.fromJson(data, type);
    }

    /**
     * T as the subclass declares it, e.g. List&lt;AdConfigVo&gt; for new Subscriber&lt;List&lt;AdConfigVo&gt;&gt;() {}.
     */
    private Type getResultType() {
        Class<?> cls = getClass();
        while (cls != null && cls != Subscriber.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == Subscriber.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
