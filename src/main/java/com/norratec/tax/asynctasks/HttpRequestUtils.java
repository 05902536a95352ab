package com.norratec.tax.asynctasks;

import com.norratec.conf.SysConf;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全应用共用一个异步HTTP客户端
 */
public class HttpRequestUtils implements SysConf {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(MAX_CONNECTION_TIMEOUT);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
