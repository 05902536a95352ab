package com.norratec.tax.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bsfw_WdxxActivity extends TaxActivity {

	private WebView webView;

	private static final String MY_MSG = "1021";

	/**
	 * Always returns true, so the WebView never navigates by itself; any URL outside the message
	 * scheme is loaded explicitly.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("neng://msginfo?")) {
				String paramsTmp = url.substring(url.indexOf("?") + 1);
				String[] paramPairs = paramsTmp.split("&");
				if(paramPairs.length > 1) {
					for (String paramPair : paramPairs) {
						// A pair with nothing after '=' splits into one element and is skipped:
						// "msgid=" gives ["msgid"]. With "a=b=c", the value taken is "b".
						String[] infos = paramPair.split("=");
						if(infos.length > 1) {
							String key = infos[0];
							String value = infos[1];
							// Keys other than msgid and userno are ignored. The case labels can
							// use constants declared further down because they are compile-time
							// constants.
							switch (key) {
							case MSG_ID_KEY:
								msgid = value;
								break;
							case USER_NO_KEY:
								userno = value;
								break;
							default:
								break;
							}
						}
					}
				}
				//通过msgid获取消息的详细信息
				refreshData();
			} else {
				view.loadUrl(url);
			}
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// Stops the failing load before replacing it with the bundled error page from assets.
			view.stopLoading();
			// 可做错误提示
			webView.loadUrl("file:///android_asset/wrong.html");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The same bar is passed to TaxRequestUtils in refreshData, so it also shows during
			// the detail request.
			pbWebLoad.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pbWebLoad.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Order matters: the layout must be set before any lookup, and pbWebLoad must be assigned
	 * before initWebView starts the first load, because onPageStarted uses it.
	 */
	private void initView() {
		// 我的消息 js消息
		setContentView(R.layout.wdzs_jsxx);
		pbWebLoad = (ProgressBar) findViewById(R.id.wdzs_pbWebLoad);
		initTitleLayout();
		initWebView();
		initDetailLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list while IS_LOGOUT is set. IS_LOGOUT itself stays unchanged here; only
		// IS_RELOADED_WEB is reset to false.
		if(app.getSysSetting(IS_LOGOUT, false)) {
			webView.loadUrl(app.getEncryptUrlBySid(MY_MSG));
			app.putSysSetting(IS_RELOADED_WEB, false);
		}
	}
	
	private void initDetailLayout() {
		detailLayout = (LinearLayout) findViewById(R.id.wdzs_jsxx_detail_parent);
		tvTitle = (TextView) findViewById(R.id.wdzs_jsxx_title);
		tvName = (TextView) findViewById(R.id.wdzs_jsxx_name);
		tvPublishDate = (TextView) findViewById(R.id.wdzs_jsxx_publishDate);
		tvContent = (TextView) findViewById(R.id.wdzs_jsxx_content);
	}

	/**
	 * Back-button logic: when IS_RELOADED_WEB is true, the screen closes and the flag is reset.
	 * Otherwise, a visible detail is swapped back to the list, and only a second tap closes the
	 * screen.
	 */
	private RelativeLayout initTitleLayout() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.wsbhscx_title_parent);
		View button = titleLayout.findViewById(R.id.imgv_back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(app.getSysSetting(IS_RELOADED_WEB, false)) {
					finish();
					app.putSysSetting(IS_RELOADED_WEB, false);
				} else {
					if(detailLayout.getVisibility() == View.VISIBLE) {
						detailLayout.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
					} else {
						finish();
					}
				}
			}
		});
		TextView tvTitle = (TextView) titleLayout
				.findViewById(R.id.tv_title);
		tvTitle.setText("我的消息");
		return titleLayout;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wdzs_jsxx_webView);
		
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// LOAD_NO_CACHE makes every load go to the network, so the list reflects the current
		// messages.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(webViewClient);
		webView.requestFocus();
		webView.getSettings().setLoadWithOverviewMode(true);
		// Software rendering turns off hardware acceleration for this view only.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setWebChromeClient();
		webView.loadUrl(app.getEncryptUrlBySid(MY_MSG));
	}
	private void setWebChromeClient() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				jsAlert(message);
				// Cancelling at once lets the page's alert() return immediately; the native dialog
				// from jsAlert is independent of it.
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				// Returning true tells the WebView the app handles the dialog, so the page waits
				// until jsConfirm confirms or cancels result.
				jsConfirm(message, null, result);
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				jsConfirm(message, defaultValue, result);
				return true;
			}
		});
	}
	
	private static final String GET_MSG_METHOD = "getMsgInfo";
	private static final String MSG_ID_KEY = "msgid";
	private static final String USER_NO_KEY = "userno";
	/**
	 * Hold the values parsed from the last tapped link until refreshData sends them; they persist
	 * between taps.
	 */
	private String msgid;
	private String userno;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvPublishDate;
	private TextView tvContent;
	private ProgressBar pbWebLoad;
	private LinearLayout detailLayout;
	
	/**
	 * Sends msgid and userno to getMsgInfo. The avaliableList passed is empty.
	 */
	private void refreshData() {
		RequestParams params = new RequestParams();
		params.put(MSG_ID_KEY, msgid);
		params.put(USER_NO_KEY, userno);
		List<ProgressBar> pbList = new ArrayList<ProgressBar>();
		pbList.add(pbWebLoad);
		List<View> avaliableList = new ArrayList<View>();
		TaxRequestUtils taxRequestUtils = new TaxRequestUtils(this, pbList, avaliableList);
		taxRequestUtils.get(GET_MSG_METHOD, params, new TaxRequestUtils.TaxRequestSuccessHandler() {
			@Override
			public void handleSuccess(JSONObject response) throws JSONException {
				if(response.has("reData")) {
					JSONArray array = (JSONArray) response.get("reData");
					// Only the first element is read; an empty reData array makes get(0) throw
					// JSONException out of handleSuccess.
					JSONObject subArr = (JSONObject) array.get(0);
					String title = (String) subArr.get("title");
					String name = (String) subArr.get("name");
					String publishDate = (String) subArr.get("publish_date");
					String content = (String) subArr.get("content");
					
					webView.setVisibility(View.GONE);
					detailLayout.setVisibility(View.VISIBLE);
					tvTitle.setText(title);
					tvName.setText(name);
					tvPublishDate.setText(publishDate);
					tvContent.setText(content);
				} else {
					// Reached when the response has no reData key; the list stays visible.
					toast("没有获取到详细信息");
				}
			}
		});
	}
	
}
