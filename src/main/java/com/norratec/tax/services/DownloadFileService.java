/*
 * Android service that downloads a file named in the starting intent on a background thread and
 * shows its progress in a status-bar notification. onStartCommand reads the directory, URL and
 * file name extras and starts a DownloadRunnable whose notification id is the URL's hash code. The
 * worker thread calls downloadFile, which streams the response into a "_temp" file beside the
 * target, renames it when the body ends, and posts progress messages back to that same
 * DownloadRunnable. DownloadRunnable is also a Handler built in onStartCommand on the main thread,
 * so its handleMessage updates the notification there. On completion it makes a tap target that
 * opens the file in OpenFileActivity.
 */
package com.norratec.tax.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norratec.conf.SysConf;
import com.norratec.tax.R;
import com.norratec.tax.activitys.OpenFileActivity;
import com.norratec.util.CommonUtils;
import com.norratec.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件下载服务
 *
 */
public class DownloadFileService extends Service implements SysConf {

	/**
	 * These status codes travel in Message.what between the download thread and handleMessage.
	 * Only DOWNLOAD_COMPLETE, DOWNLOAD_ING and DOWNLOAD_FAIL have a branch in handleMessage.
	 */
	public static final int DOWNLOAD_COMPLETE=0;//下载完成
	public static final int DOWNLOAD_ING=1;//下载中
	public static final int DOWNLOAD_FAIL=-1;//下载失败
	public static final int DOWNLOAD_FILE_NOT_EXIST=-2;//文件不存在
	public static final int DOWNLOAD_CONN_ERROR=-3;//下载文件连接失败
	public static final int DOWNLOAD_TIMEOUT=-200;//下载文件超时
	
	/**
	 * This is fetched again on every start command and shared by every DownloadRunnable.
	 */
	NotificationManager notificationManager;
	/**
	 * Each start command overwrites this, but each DownloadRunnable keeps its own copy, so a later
	 * start does not redirect a running download.
	 */
	private String downloadFileDir;
	
	/**
	 * 下载进度通知每多少发送一次
	 */
	private static final int downloadUpdatePercent=2;//百分之2 一次
	
	
	/**
	 * This is created with the service instance, so posted runnables run on the main thread, where
	 * Toast and stopSelf are called.
	 */
	private Handler toastHandler=new Handler();
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//获取NotificationManager实例  
        notificationManager =(NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
        
        // A null intent, as on a system restart of the service, starts nothing.
        if(intent!=null){
        	downloadFileDir = intent.getStringExtra("downloadDir");
        	
    		String downloadFileUrl = intent.getStringExtra("downloadUrl");
    		if(StringUtils.isNotBlank(downloadFileUrl)){
        		String fileName=intent.getStringExtra("fileName");
        		// The URL's hashCode serves as both the notification id and the PendingIntent
        		// request code, so two downloads of the same URL share one notification slot.
        		new Thread(new DownloadRunnable(fileName, downloadFileDir, downloadFileUrl, downloadFileUrl.hashCode()))
        		.start();
    		}else{
    			//传输参数错误 
    			downParamsWrong();
    		}
        }
		// The service stops itself only on the bad-parameter path; a finished download does not
		// call stopSelf.
		return super.onStartCommand(intent, DownloadFileService.DOWNLOAD_ING, startId);
	}
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	/**
	 * 下载参数错误
	 */
	private void downParamsWrong(){
		// This is deferred to the main looper through toastHandler, and the toast is shown before
		// the service is stopped.
		toastHandler.post(new Runnable(){
			@Override
			public void run() {
				toast("下载文件出错");
				DownloadFileService.this.stopSelf();
			}
		});
	}
	
	
	
	
	/**
	 * 下载通知栏线程类
	 */
	public class DownloadRunnable extends Handler implements Runnable{      
		/**
		 * This is obtained once from this handler and reused for the single result message that
		 * run sends; progress messages are obtained separately in downloadFile.
		 */
		private Message message;
        private Notification downloadNotification=null;
        private Intent downloadIntent=null;
        private PendingIntent downloadPendingIntent=null;
        private String downloadFileDir;
        private String downloadFileUrl;
        private String fileName;
        private int notiId;
        
        
        public DownloadRunnable(String fileName, String downloadFileDir, String downloadFileUrl , int notiId){
        	// obtainMessage ties the message to this handler, so sendMessage in run delivers it to
        	// handleMessage.
        	message = obtainMessage();
        	this.fileName=fileName;
        	this.notiId=notiId;
        	this.downloadFileDir=downloadFileDir;
        	this.downloadFileUrl=downloadFileUrl;
        	
        	initDownloadNotification(notiId);
        }
        
        
        /**
         * 初始化下载通知栏
         */
        private void initDownloadNotification(int notiId){
    		downloadNotification = new Notification();
			downloadIntent =new Intent();
			// The first tap target is an empty intent. handleMessage replaces it with one that
			// opens the file when the download completes.
			downloadPendingIntent = PendingIntent.getActivity(DownloadFileService.this, notiId, downloadIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			downloadNotification.icon = R.drawable.app_icon36;
			downloadNotification.tickerText = fileName+"开始下载，点击查看";
		    downloadNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_item);
		    downloadNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, 0, false);
			downloadNotification.contentIntent = downloadPendingIntent;
			// This is posted in the constructor, before the worker thread starts, so the bar shows
			// 0 from the outset.
			notificationManager.notify(notiId, downloadNotification);
        }
        

		@Override
		public void run(){
			// The same FileUtils.createSDCardDir call in handleMessage rebuilds this identical
			// path for the open intent.
			File downloadFile = new File(FileUtils.createSDCardDir(downloadFileDir), fileName);
			int code=0;
	        message.what = DOWNLOAD_COMPLETE;
			try{
                code = downloadFile(downloadFileUrl, downloadFile, fileName, this , notiId);
                // downloadFile returns 0 when the content length is not positive. In that case no
                // message is sent and the notification stays as it was.
                if (code != DOWNLOAD_COMPLETE){
                	// Any other value is the HTTP status, where 200 means the temp file was
                	// renamed to the target. 404 and 500 get their own texts, and any other code,
                	// such as 403, appears as its number in the failure title.
                	if(code == HttpURLConnection.HTTP_OK){//下载完成
    	        		message.what = DOWNLOAD_COMPLETE;
    	        		message.arg2 = notiId;
    	        		sendMessage(message);
                	}else{//下载失败
                		message.what = DOWNLOAD_FAIL;
        				message.arg2 = notiId;
                		if(code == HttpURLConnection.HTTP_NOT_FOUND){//文件不存在
                			message.obj = "此文件不存在,无法下载";
                		}else if(code == HttpURLConnection.HTTP_INTERNAL_ERROR){//与服务器连接错误
                			message.obj = "与服务器连接错误,请向我们反馈";
                		}else{
                			message.obj = "返回码:(" + code + ")";
                		}
                		sendMessage(message);
                	}
                }
			}catch (Throwable t) {
				Log.e("Ssb error:", "download file fail", t);
				message.arg2 = notiId;
				// This matches the exact class name, so a subclass of SocketTimeoutException takes
				// the general failure branch.
				if(t.getClass().getName().equals("java.net.SocketTimeoutException")){
					//连接服务器超时
    				message.what=DOWNLOAD_TIMEOUT;
            		message.obj = "连接服务器超时,请换个网络环境再试试";
				}else{
					message.what = DOWNLOAD_FAIL;
    				message.obj="服务器错误,下载失败,请向我们反馈";
				}
				// The message is sent before the notification is cancelled below; handleMessage
				// runs it later on the main thread.
				sendMessage(message);
                
                // The partial data lives only in the _temp file, so removing it leaves an earlier
                // complete file of the same name untouched.
                if(new File(downloadFile.getPath()+"_temp").exists()){
            		new File(downloadFile.getPath()+"_temp").delete();
            	}
                
                notificationManager.cancel(notiId);
            }
		}
		
		
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// This runs on the main thread, and msg.arg2 carries the notification id.
			if(msg.what==DOWNLOAD_COMPLETE){//下载完成
    			downloadNotification.tickerText = fileName+"已下载完成，点击打开";
    			String filePath = new File(FileUtils.createSDCardDir(downloadFileDir), fileName).getAbsolutePath();
    			if(StringUtils.isNotBlank(filePath) && !filePath.equals("")){
    				Intent filePathIntent =new Intent(DownloadFileService.this,OpenFileActivity.class);
    				filePathIntent.putExtra("filePath", filePath);
    				
    				// Using msg.arg2 as the request code keeps each download's PendingIntent
    				// distinct, and FLAG_ONE_SHOT lets it fire once.
    				downloadPendingIntent = PendingIntent.getActivity(DownloadFileService.this, msg.arg2, filePathIntent, PendingIntent.FLAG_ONE_SHOT);
    				// FLAG_AUTO_CANCEL removes the notification when it is tapped.
    				downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        			downloadNotification.setLatestEventInfo(DownloadFileService.this, fileName, "下载完成,点击打开。", downloadPendingIntent);
    		        notificationManager.notify(msg.arg2, downloadNotification);
    			}
			}else if(msg.what==DOWNLOAD_ING){//下载中
				// arg1 is the throttled percentage from downloadFile, shown both as the bar value
				// and as text.
				downloadNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, msg.arg1, false);
				downloadNotification.contentView.setTextViewText(R.id.update_item_notificationTitle,fileName+"下载中... ");
				downloadNotification.contentView.setTextViewText(R.id.update_item_notificationPercent,msg.arg1 + "%");
				notificationManager.notify(msg.arg2, downloadNotification);
			}else if(msg.what==DOWNLOAD_FAIL){//下载失败
				// DOWNLOAD_TIMEOUT has no branch, so a timeout message changes nothing here; for a
				// failure, msg.obj supplies the text placed in the title.
				downloadNotification.defaults=0;
				downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				downloadNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, 0, false);
				downloadNotification.contentView.setTextViewText(R.id.update_item_notificationTitle, msg.obj.toString()+",下载失败");
				downloadNotification.contentView.setTextViewText(R.id.update_item_notificationPercent, "0%");
				notificationManager.notify(msg.arg2, downloadNotification);
			}
		}
    }
    
    
	/**
	 * 文件下载实现方法
	 */
	public int downloadFile(String downloadUrl, File saveFile , String fileName , Handler downloadHandler , int notiId)throws Throwable {
        // The method returns 0 when no positive content length is reported, and otherwise the HTTP
        // status; only a 200 body is read. Exceptions from connecting, reading or writing reach
        // run after the finally block has released the connection and streams.
        int downFileSize;//下载文件大小
        int count = 0;
        long downloadByte = 0; //下载字节数
        HttpURLConnection httpConnection = null;
        BufferedInputStream  is = null;
        FileOutputStream fos = null;
        URL url;
        
        try{
        	url = new URL(downloadUrl);
        	httpConnection = (HttpURLConnection) url.openConnection();
        	httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
        	// Both timeouts use MAX_CONNECTION_TIMEOUT from SysConf, and an expiry surfaces in run
        	// as SocketTimeoutException.
        	httpConnection.setConnectTimeout(MAX_CONNECTION_TIMEOUT);
        	httpConnection.setReadTimeout(MAX_CONNECTION_TIMEOUT);
            
          //下载并更新进度
            downFileSize = httpConnection.getContentLength();
            
            // The length is checked before the status. A response without Content-Length, for
            // which getContentLength gives -1, therefore returns 0 without reading the body.
            if(downFileSize<=0){
            	downloadHandler.post(new Runnable() {
            		public void run() {
            			toast("无法获取附件大小，请检查后再试！");
            		}
            	});
            	return 0;
            }
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	if(downFileSize <= 0){
            		throw new IllegalArgumentException("content length of http is less or equals than zero");
            	}//根据响应获取文件大小
            	is = new BufferedInputStream(httpConnection.getInputStream());
                // Data goes to a sibling file with a _temp suffix, so the target name appears only
                // after a full read.
                fos = new FileOutputStream(saveFile.getPath()+"_temp");
                byte[] buf = new byte[2048];
                while (true) {
                	int readSize=is.read(buf);//读取到的数据长度 
                	if(readSize == -1){
                		break;
                	}
                	fos.write(buf, 0, readSize);
                	
                	downloadByte += readSize;//总共已下载的数据大小
                	
                	// Long arithmetic keeps the product from overflowing; for example, 1,500,000
                	// of 3,000,000 bytes gives 50.
                	int tmp = (int) (downloadByte * 100L / downFileSize);//已下载百分比
                	// count is the last reported value and grows by downloadUpdatePercent per
                	// message. The first chunk reports 2, the next report waits until tmp reaches
                	// 5 and shows 4, and 7 then shows 6. So the shown percentage trails the real
                	// one and rises by 2 per update however far tmp jumped.
                	if(count != 0 && tmp - downloadUpdatePercent <= count){// 避免刷新太多次
                        continue; 
                	}
                	count += downloadUpdatePercent;
                	Message msg = downloadHandler.obtainMessage();
                	msg.what = DOWNLOAD_ING;//下载状态
                	msg.arg1 = count;//当前下载进程
                	msg.arg2 = notiId;
 
                	//文件大小，单位M
                	msg.obj = CommonUtils.dataFormatLong(downFileSize / 1000.0 / 1000, 3);
                	//发送刷新信号
                	downloadHandler.sendMessage(msg);
                }
                // 写完后才换成目标文件, 中途失败时只删除临时文件
                fos.close();
                new File(saveFile.getPath()+"_temp").renameTo(saveFile);
			}
            // The status read here is the value that run dispatches on.
            return httpConnection.getResponseCode();
        }finally{
        	if(httpConnection!=null){
        		httpConnection.disconnect();
        	}
        	if(is!=null){
        		is.close();
        	}
        	// fos may already be closed after the loop, and closing a FileOutputStream again has
        	// no effect.
        	if(fos!=null){
        		fos.close();
        	}
        }
    }
	
	/**
	 * The service is the context. Callers reach this through toastHandler or the download handler,
	 * so it runs on the main thread.
	 */
	private void toast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
}
