/*
 * getInstance builds the single instance with double-checked locking on a volatile field, so the
 * first caller's context is kept and later contexts are ignored. Both request paths share
 * buildRequest, which passes the address through MyString.api, adds the same headers, and drops
 * entries with a null key or value for GET and form requests. Asynchronous results are posted to
 * the main looper, so callbacks can touch views, and a null callback is skipped.
 */
package com.jallatix.third.OkHttpManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jallatix.utils.MyString;
import com.jallatix.utils.NewHttpUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the app. requestAsyn sends a request in the background and answers
 * on the main thread, requestSyn waits for the answer: type 0 GET (parameters in the query
 * string), type 1 POST with the parameters as a JSON body, type 2 POST as a form.
 */
public class OkHttpRequestManager {
    /**
     * Any other value falls through to GET in buildRequest.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_JSON = 1;
    public static final int TYPE_POST_FORM = 2;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile OkHttpRequestManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler okHttpHandler;
    private final Context mContext;

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }

    private OkHttpRequestManager(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // the caller's activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Connect, read and write each time out after 10 seconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpRequestManager getInstance(Context context) {
        // The fast path reads the volatile field once and takes no lock once the instance exists.
        OkHttpRequestManager inst = mInstance;
        if (inst == null) {
            synchronized (OkHttpRequestManager.class) {
                // Checking again under the lock means two racing threads still create only one
                // instance.
                inst = mInstance;
                if (inst == null) {
                    inst = new OkHttpRequestManager(context);
                    mInstance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * Sends the request in the calling thread and returns the answer's body, or null when the
     * request fails (on a device, network use on the main thread fails) or the server answers no
     * 2xx.
     */
    public String requestSyn(String actionUrl, int requestType, Map<String, ?> paramsMap) {
        try {
            Response response = mOkHttpClient.newCall(buildRequest(actionUrl, requestType, paramsMap)).execute();
            try {
                // A non-2xx answer or a missing body gives null, and the finally block closes the
                // response even if reading the body throws.
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Failures while building the request, such as a malformed address, also end here as
            // null.
            return null;
        }
    }

    private Request buildRequest(String actionUrl, int requestType, Map<String, ?> paramsMap) {
        actionUrl = MyString.api(actionUrl);
        switch (requestType) {
            case TYPE_POST_JSON:
                return addHeaders().url(actionUrl)
                        .post(RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(paramsMap == null ? new java.util.HashMap<String, Object>() : paramsMap)))
                        .build();
            case TYPE_POST_FORM:
                FormBody.Builder form = new FormBody.Builder();
                if (paramsMap != null) {
                    for (Map.Entry<String, ?> e : paramsMap.entrySet()) {
                        // Entries with a null key or value are skipped; {a=1, b=null} becomes the
                        // form a=1.
                        if (e.getKey() == null || e.getValue() == null) continue;
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                return addHeaders().url(actionUrl).post(form.build()).build();
            case TYPE_GET:
            default:
                // HttpUrl.get throws on a malformed address; both callers catch that.
                HttpUrl.Builder url = HttpUrl.get(actionUrl).newBuilder();
                if (paramsMap != null) {
                    for (Map.Entry<String, ?> e : paramsMap.entrySet()) {
                        if (e.getKey() == null || e.getValue() == null) continue;
                        // Values are converted with String.valueOf and percent-encoded by the URL
                        // builder.
                        url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                return addHeaders().url(url.build()).get().build();
        }
    }

    /**
     * Returns the Call so the caller can cancel it, or null when the request could not be built.
     */
    public <T> Call requestAsyn(String actionUrl, int requestType, Map<String, ?> paramsMap, ReqCallBack<T> callBack) {
        Request request;
        try {
            request = buildRequest(actionUrl, requestType, paramsMap);
        } catch (Exception e) {
            // A build failure is reported through the callback on the main thread instead of being
            // thrown.
            failedCallBack("请求地址错误", callBack);
            return null;
        }
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallBack("访问失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // A 2xx answer without a body is delivered as an empty string, not null.
                        String string = response.body() != null ? response.body().string() : "";
                        // The body is delivered as a String whatever T is, so callers need T to be
                        // String.
                        successCallBack((T) string, callBack);
                    } else {
                        // For a non-2xx answer only this message is passed on; the body is not
                        // read.
                        failedCallBack("服务器错误", callBack);
                    }
                } catch (IOException e) {
                    failedCallBack("访问失败", callBack);
                } finally {
                    // The response is closed on every path, including a failed body read.
                    response.close();
                }
            }
        });
        return call;
    }

    private Request.Builder addHeaders() {
        // A new builder is made for each request and carries the platform and app version headers.
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("appVersion", NewHttpUtils.getVerName(mContext));
    }

    private <T> void successCallBack(final T result, final ReqCallBack<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then dropped.
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    private <T> void failedCallBack(final String errorMsg, final ReqCallBack<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }
}
