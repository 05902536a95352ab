/*
 * Uses a WebView as a data fetcher instead of a display. loadNoUIWeb first pings the server on a
 * background thread and, on success, loads the requested URL; otherwise it loads a local error
 * page and shows a toast. When any page finishes loading, injected JavaScript passes the body's
 * text to the HTMLOUT bridge. parseHtml then parses that text as JSON on a new thread and hands
 * its "reData" object to the registered listener.
 */
package com.norratec.tax.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norratec.conf.SysConf;
import com.norratec.tax.activitys.TaxActivity;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewNoUI extends WebView implements SysConf{

	/**
	 * Called on a worker thread, not the UI thread; it must be set before a page carrying "reData"
	 * finishes loading.
	 */
	private GetWebViewNoUIDataListener getWebViewNoUIDataListener;
	private List<ProgressBar> pbList;
	
	public void setGetWebViewNoUIDataListener(GetWebViewNoUIDataListener getWebViewNoUIDataListener) {
		this.getWebViewNoUIDataListener = getWebViewNoUIDataListener;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public WebViewNoUI(Context context, List<ProgressBar> pbList) {
		super(context);
		this.pbList = pbList;
		WebSettings mWebSettings = this.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Registers the bridge object under the name HTMLOUT so page script can call parseHtml.
		addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		this.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
           
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page, the error page included, and sends the body's plain text
				// rather than its markup.
				loadUrl("javascript:window.HTMLOUT.parseHtml(document.getElementsByTagName('body')[0].innerText);");
			}
		});
	}
	
	/**
	 * Shows or hides every given bar and touches only bars not already in that state; a null or
	 * empty list does nothing.
	 */
	private void setProgressVisibility(boolean isVisible){
		if(pbList != null && pbList.size() > 0){
			for(ProgressBar pb : pbList){
				if(isVisible){
					if(pb.getVisibility() != View.VISIBLE){
						pb.setVisibility(View.VISIBLE);
					}
				}else{
					if(pb.getVisibility() != View.GONE){
						pb.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	public void loadNoUIWeb(final TaxActivity activity, final String url){
		if (!activity.connectionNetState(activity)) {
			activity.showNoNetworkDialog();
		} else {
			// The no-argument Handler binds to the calling thread's Looper, so this method must be
			// called from a looper thread such as the UI thread.
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == HttpStatus.SC_OK){
						loadUrl(url);
					}else{
						loadUrl("file:///android_asset/wrong.html");
						activity.toast("网络连接失败，请您稍候再试");
					}
				}
			};
			Runnable r = new Runnable() {
				// The message is obtained once, when the runnable is built; run sets what to
				// either 200 or 404.
				Message msg = handler.obtainMessage();
				public void run() {
					try {
						// The ping URL is the "server.url" setting (default BASE_URL) plus
						// MOBILE_SUB_PATH plus TEST_PING.
						String testNetStateUrl = activity.getApp().getSysSetting("server.url", BASE_URL) + MOBILE_SUB_PATH + TEST_PING;
						HttpGet get = new HttpGet(testNetStateUrl);
						HttpParams params = new BasicHttpParams();    
			    		HttpConnectionParams.setConnectionTimeout(params, MAX_CONNECTION_TIMEOUT);  //请求超时 
			    		HttpConnectionParams.setSoTimeout(params, MAX_CONNECTION_TIMEOUT);  //读取超时 
						HttpClient client=new DefaultHttpClient(params);
						HttpResponse resp = client.execute(get);
						if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
							msg.what = HttpStatus.SC_OK;
						}else{
							// Any status other than 200 becomes 404, so the handler only tells
							// success from failure.
							msg.what = HttpStatus.SC_NOT_FOUND;
						}
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
						// Timeouts and any other exception are also reported as 404.
						msg.what = HttpStatus.SC_NOT_FOUND;
					}
					handler.sendMessage(msg);
				}
			};
			new Thread(r).start();
		}
	}
   
	// html获取数据，通过js代码，回调java代码
	class MyJavaScriptInterface {
		@JavascriptInterface
		public void parseHtml(final String html) {
			//html 就是调用js后得到的json数据
	        Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						// A null or empty body is ignored, and the listener is not called.
						if (html != null && !html.equals("")) {
							JSONObject object = new JSONObject(html);
							if (object.has("reData")
									&& object.get("reData") != null) {
								// "reData" is cast to JSONObject, so only object payloads reach
								// the listener.
								JSONObject reData = (JSONObject) object
										.get("reData");
								getWebViewNoUIDataListener
										.getJsonData(reData);
							}
						} 
					} catch (JSONException e) {
						// Parse errors whose message contains this text are not logged.
						if(!e.getMessage().contains("成功")){
							Log.e("Ssb error:", e.getMessage());
						}
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * Receives the "reData" object parsed from a loaded page.
	 */
	public interface GetWebViewNoUIDataListener {
		void getJsonData(JSONObject jsonObject);
	}
	
	
}
