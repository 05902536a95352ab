package com.norratec.tax.asynctasks;

import android.os.Looper;
import android.os.MessageQueue;

import com.norratec.conf.SysConf;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 全应用共用一个异步HTTP客户端
 */
public class HttpRequestUtils implements SysConf {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The client keeps only a weak reference to a response handler, so one that is collected
     * before the main thread handles its messages never hears back. Each is held here until its
     * request has finished and the main thread has handled what the request sent it.
     */
    private static final Map<AsyncHttpResponseHandler, RequestHandle> pending = new HashMap<>();

    static {
        client.setTimeout(MAX_CONNECTION_TIMEOUT);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        hold(responseHandler, client.get(url, params, responseHandler));
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        hold(responseHandler, client.post(url, params, responseHandler));
    }

    private static void hold(AsyncHttpResponseHandler responseHandler, RequestHandle request) {
        if (pending.isEmpty()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    pending.values().removeIf(RequestHandle::isFinished);
                    return !pending.isEmpty();
                }
            });
        }
        pending.put(responseHandler, request);
    }
}
