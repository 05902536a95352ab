package com.norratec.tax.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.scan.ScanningActivity;
import com.norratec.tax.services.DownloadFileService;
import com.norratec.tax.views.SettingPopView;
import com.norratec.tax.views.datepicker.MyDateTimePickerDialog;
import com.norratec.util.DeviceFunction;
import com.norratec.util.FileUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebActivity extends TaxActivity {

	private WebView webView;
	
	private ProgressBar pbWebLoad;
	
	private TextView tvTitle;
	
	private ImageView imgvBack;
	
	private SettingPopView settingPopView;
	
	private String url;
	
	private String webDateTextId;
	
	/**
	 * Request code passed by scan() and matched in onActivityResult to route the scanner's reply.
	 */
	private final int SCAN_CODE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web);
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.webView = (WebView) this.findViewById(R.id.webView);
		this.imgvBack = (ImageView) this.findViewById(R.id.imgv_back);
		this.pbWebLoad = (ProgressBar) this.findViewById(R.id.web_load_progress);
		this.init();
		this.events();
	}
	
	private void init() {
		// The dialog only warns: setup goes on and the probe in loadUrl still runs.
		if (!this.connectionNetState(this)) {
			this.showNoNetworkDialog();
		}
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		tvTitle.setText(title);
		this.initWebview();
	}

	/**
	 * 判断网络状态，是否能请求服务器
	 */
	private void loadUrl(){
		// Created on the calling main thread, so handleMessage runs there and the WebView is only
		// touched from the UI thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				// Only an HTTP_OK probe result loads the requested page; every other result shows
				// the bundled error asset.
				if(msg.what == HTTP_OK){
					webView.loadUrl(url);
				}else{
					webView.loadUrl("file:///android_asset/wrong.html");
				}
			}
		};

		// The connectivity probe runs on a worker thread. A connect timeout and a read timeout of
		// MAX_CONNECTION_TIMEOUT (15 s) each mean the page can take about 30 s to appear.
		Runnable r = new Runnable() {
			// Each loadUrl call builds a new Handler, Runnable and Message, so every probe sends
			// its own single message.
			Message msg = handler.obtainMessage();
			public void run() {
				try{
					/**用于测试网络连通性**/
		        	String testNetStateUrl = app.getSysSetting("server.url", BASE_URL) + MOBILE_SUB_PATH + TEST_PING;
					HttpGet get = new HttpGet(testNetStateUrl);
					HttpParams params = new BasicHttpParams();   
					HttpConnectionParams.setConnectionTimeout(params, MAX_CONNECTION_TIMEOUT);   
					HttpConnectionParams.setSoTimeout(params, MAX_CONNECTION_TIMEOUT);
					HttpClient httpclient = new DefaultHttpClient(params);
					HttpResponse execute = httpclient.execute(get);
					// Any status other than HTTP_OK, such as a redirect or a server error, counts
					// as unreachable.
					if (execute.getStatusLine().getStatusCode() == HTTP_OK) {  
						msg.what = HTTP_OK;
					}else {  
						msg.what = HTTP_ERROR;
					}  
					httpclient.getConnectionManager().shutdown();
				}catch(Exception e){
					msg.what = HTTP_ERROR;
				}
				handler.sendMessage(msg);
			}
		};
		new Thread(r).start();
	}


	private void initWebview() {
		//适应屏幕，内容将自动缩放 
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口。
		// Every load goes to the network rather than to a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		webView.getSettings().setJavaScriptEnabled(true);// 支持js  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		  
		// Installing this client routes every link through shouldOverrideUrlLoading below.
		webView.setWebViewClient(new webViewClient()); 
		 webView.requestFocus(); 
		webView.getSettings().setLoadWithOverviewMode(true);//设置webview是否使用预览模式加载页面。最终的布局是采用屏幕布局还是页面屏幕布局，通过后者设置
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		loadUrl();
		this.setWebChromeClient();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新登录后再重新加载一遍刷新页面
		if (app.getSysSetting(IS_LOGOUT, false)) {
			DeviceFunction.clearWebViewCache(this);
			this.loadUrl();
			app.putSysSetting(IS_LOGOUT, false);
		}
	}

	/**
	 * 接管alert()方法, 弹出自定义的提示框
	 */
	private void setWebChromeClient() {
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// An alert only informs, so the script goes on at once.
				jsAlert(message);
				result.cancel();
				return true;
			}


			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				// The JsResult goes to the inherited jsConfirm, which must call confirm or cancel
				// on it; returning true stops the WebView from showing its own dialog, and the
				// script waits for that answer.
				jsConfirm(message, null, result);
				return true;
			}


			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// Prompts reuse the confirm dialog and pass the page's default value as its second
				// argument.
				jsConfirm(message, defaultValue, result);
				return true;
			}

		});
	}

	private void events() {
		this.imgvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	private void back() {
		if (webView.canGoBack()) {
			// From the login page, the error page or the logout-success page the activity closes
			// instead of stepping back into earlier history; elsewhere Back walks the history
			// until none is left.
			if (webView.getUrl().contains("system/login") || 
					webView.getUrl().equals("file:///android_asset/wrong.html") ||
					webView.getUrl().contains("jsp/common/logout_success.jsp")) {
				this.finish();
			} else {
				webView.goBack();
			}
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	class webViewClient extends WebViewClient {
		/**
		 * Returns true for every URL, so the WebView never navigates by itself and each load is
		 * started here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// 1. 如果是下载文件的话就广播通知后台下载服务下载文件
			String fileName = FileUtils.getFileNameExceptDirPath(url);
			
			if (!FileUtils.getFileType(fileName).equals("unknown")) {// 如果是下载的文件
				Intent downloadIntent = new Intent(WebActivity.this, DownloadFileService.class);
				downloadIntent.putExtra("downloadDir", getApp().getSysSetting("download.dir", "Download/TaxFiles"));
				downloadIntent.putExtra("downloadUrl", url);
				downloadIntent.putExtra("fileName", fileName);
				startService(downloadIntent);
			} 
			
			// 如果明确是要显示日期选择控件
			if (url.startsWith("neng://showDateView")) {
				WebActivity.this.webDateTextId = url.substring(url.indexOf("?")+1);
				WebActivity.this.showDatePicker();
			} else if (url.startsWith("neng://showFpcxView")) {
				// 如果明确是要显示发票查询
				WebActivity.this.scan();
			} else {
				view.loadUrl(url);
			}

			
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loading stops before the error asset replaces the failed page.
			view.stopLoading();
			webView.loadUrl("file:///android_asset/wrong.html");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar stays visible until onPageFinished hides it.
			pbWebLoad.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			// The title bar follows three cases. The login URL (server.url plus "system/login")
			// shows the login title. A non-blank page title with no "://", "/" or "?" marks an
			// ordinary page and strips any detail suffix. Any other page is treated as a detail
			// page.
			String originalTitle = tvTitle.getText().toString();
			if (webView.getUrl() != null && webView.getUrl().equals(app.getSysSetting("server.url", BASE_URL) + "system/login")) {
				tvTitle.setText("登录");
			} else if (!StringUtils.isBlank(title) && !title.contains("://") && !title.contains("/") && !title.contains("?")) {
				// 如果查出详情显示在顶部的标题名称就去掉
				if (originalTitle.contains(" --> 详情")) {
					// Cuts at the first space, so "纳税 --> 详情" becomes "纳税"; a title with an
					// earlier space is cut there instead.
					tvTitle.setText(originalTitle.substring(0, originalTitle.indexOf(" ")));
				} else {
					tvTitle.setText(originalTitle);
				}
			} else {
				// Adds " --> 详情" only once: the three listed titles never get it, and a title that
				// already holds "-", as the suffix does, is left alone.
				String txTopTitle = (String) tvTitle.getText();
				if (!txTopTitle.equals("注销") && !txTopTitle.equals("停业申请") && !txTopTitle.equals("复业申请")) {
					if (!txTopTitle.contains("-")) {
						tvTitle.setText(txTopTitle+" --> 详情");
					}
				}
			}

			pbWebLoad.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean connectionNetState(Context mContext) {  
		// True only when an active network exists and reports itself available; no active network
		// gives false.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取网络连接管理的对象
		NetworkInfo network = conManager.getActiveNetworkInfo();
		//获取活跃的网络连接信息
		if (network != null) {
			//判断当前是否有网络连接
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
	     }
	     return bisConnFlag;
	}
	
	public void showDatePicker() {
		MyDateTimePickerDialog dateTimePickerDialog = new MyDateTimePickerDialog(this, new MyDateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
				// Zero-padding gives a fixed shape, so month 3 and day 5 become "03" and "05";
				// hour and minute are dropped.
				String date = String.format("%04d", year)+"-"+String.format("%02d", monthOfYear)+"-"+String.format("%02d", dayOfMonth);
				final String url = "javascript:getDateValue('"+escapeJsString(webDateTextId)+"','"+date+"')";
				// Posted so the script runs on the WebView's thread.
				webView.post(new Runnable() {
					public void run() {
						webView.loadUrl(url);
					}
				});
			}
		});
		dateTimePickerDialog.show();
	}
	
	/**
	 * 启动扫码页面
	 */
	public void scan() {
		Intent intent = new Intent(this, ScanningActivity.class);
		startActivityForResult(intent, SCAN_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the called activity returns no Intent, nothing is sent to the page.
		if (data == null) return ;
		switch (requestCode) {
			case SCAN_CODE:
				String scanResult = data.getStringExtra("scanResult");
				this.sendData2Web(scanResult);
				break;
		}
	}
	
	/**
	 * 将结果返回WEB页面
	 * @param backStr 需返回的结果
	 */
	public void sendData2Web(String backStr) {
		// The scan text is escaped before it is placed inside single quotes, so a quote in it
		// cannot end the JS string early.
		final String url = "javascript:getFpcxValue('"+escapeJsString(backStr)+"')";
		webView.post(new Runnable() {
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	/**
	 * 转义字符串, 使其可安全放入单引号包围的JS字符串中
	 */
	private static String escapeJsString(String value) {
		// Null is returned as is, and string concatenation then writes it as the word null inside
		// the quotes.
		if (value == null) return null;
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. For example, it's becomes it\'s, and % becomes \x25, which JS still
		// reads as %.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("%", "\\x25");
	}
}
