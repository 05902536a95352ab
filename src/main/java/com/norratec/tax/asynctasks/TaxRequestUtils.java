/*
 * Sends GET and POST requests through HttpRequestUtils. Before sending, it adds the app type,
 * device id and version to the parameters and resolves the relative path against the configured
 * server URL. For GET, it toggles the optional progress bars and content views around the request
 * and reads the reply's reCode field. A failure code shows reMsg as a toast, and a success code
 * passes the whole reply to the caller's TaxRequestSuccessHandler. POST hands the reply straight
 * to the caller's own handler without this processing.
 */
package com.norratec.tax.asynctasks;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.norratec.conf.SysConf;
import com.norratec.tax.activitys.TaxActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxRequestUtils implements SysConf {

    private TaxActivity activity;
    private List<ProgressBar> progressBarList;
    /**
     * Views hidden while a GET is in flight and shown again when it finishes; this list, like
     * progressBarList, may be null.
     */
    private List<View> avaliableViews;

    public TaxRequestUtils(TaxActivity taxActivity) {
        this.activity = taxActivity;
    }

    public TaxRequestUtils(TaxActivity taxActivity, List<ProgressBar> progressBarList, List<View> avaliableViews) {
        this(taxActivity);
        this.progressBarList = progressBarList;
        this.avaliableViews = avaliableViews;
    }

    /**
     * Writes into the caller's RequestParams object, so that object keeps these keys after the
     * call.
     */
    private void putCommonParams(RequestParams params){
        params.put("appType", APP_TYPE);
        params.put("sysGuid", activity.getIMEI());
        params.put("appVer", activity.getApp().getVersion());
    }

    public void get(String url, RequestParams params , final TaxRequestSuccessHandler successHandler) {
        putCommonParams(params);
        HttpRequestUtils.get(getAbsoluteUrl(url), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Bars shown here are hidden again in onFinish, so the content views come back
                // after both success and failure.
                if (progressBarList != null && progressBarList.size() > 0) {
                    for (ProgressBar bar : progressBarList) {
                        bar.setVisibility(View.VISIBLE);
                    }
                }

                if (avaliableViews != null && avaliableViews.size() > 0) {
                    for (View view : avaliableViews) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressBarList != null && progressBarList.size() > 0) {
                    for (ProgressBar bar : progressBarList) {
                        bar.setVisibility(View.GONE);
                    }
                }

                if (avaliableViews != null && avaliableViews.size() > 0) {
                    for (View view : avaliableViews) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String rcString = response.getString("reCode");
                    int rc = Integer.parseInt(rcString);

                    // Codes other than RC_FAIL and RC_OK get no message and no callback. A reCode
                    // that is not an integer makes parseInt throw out of this method.
                    if(rc == RC_FAIL) {
                        activity.toast((String) response.get("reMsg"));
                    }
                    else if(rc == RC_OK) {
                        successHandler.handleSuccess(response);
                    }

                } catch (JSONException e) {
                    // A JSONException, whether from a missing reCode or thrown by the success
                    // handler itself, is only logged, and the user sees nothing.
                    Log.e("Ssb error", e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                activity.toast("网络连接失败，请您稍后再试");
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                activity.toast("网络连接失败，请您稍后再试");
            }
        });
    }


    /**
     * 不带参数的GET请求
     */
    public void get(String url , final TaxRequestSuccessHandler successHandler) {
        // Starts from empty RequestParams so the common parameters are still sent.
        RequestParams params = new RequestParams();
        get(url, params , successHandler);
    }

    public void post(String url , RequestParams params , AsyncHttpResponseHandler responseHandler) {
        putCommonParams(params);
        HttpRequestUtils.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private String getAbsoluteUrl(String relativeUrl) {
        // The setting is read on every call, so a changed server.url takes effect on the next
        // request.
        String appServerPath = activity.getApp().getSysSetting("server.url", BASE_URL) + MOBILE_SUB_PATH;
        return appServerPath + relativeUrl;
    }

    public interface TaxRequestSuccessHandler {
        void handleSuccess(JSONObject response) throws JSONException;
    }
}
