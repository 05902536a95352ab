/*
 * Android service that downloads an application package to external storage and then offers it for
 * installation from a notification. onStartCommand reads the version, URL and directory extras,
 * builds notification 0 with a progress view, and starts UpdateRunnable on a new thread. That
 * thread calls downloadUpdateFile, which writes straight into the target .apk and sends throttled
 * progress messages to updateHandler; the runnable then sends one completion or failure message.
 * updateHandler, created with the service on the main thread, updates the notification. On success
 * it also clears the HAS_NEW_VERSION setting, swaps in an install intent and stops the service.
 */
package com.norratec.tax.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.norratec.conf.SysConf;
import com.norratec.tax.R;
import com.norratec.tax.activitys.MainActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.util.CommonUtils;
import com.norratec.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 程序检测更新后台服务
 * 
 * 
 */
public class UpdateService extends Service  implements SysConf{
	/**
	 * These are the Message.what values shared by UpdateRunnable, downloadUpdateFile and
	 * updateHandler. DOWNLOAD_COMPLETE also equals the notification id 0 used throughout.
	 */
	public static final int DOWNLOAD_COMPLETE = 0;//下载完成
	public static final int DOWNLOAD_ING=1;//下载中
	public static final int DOWNLOAD_FAIL=-1;//下载失败
	
	/**
	 * onStartCommand builds this notification state, and updateHandler and manualIntall then
	 * change it, always posting under id 0.
	 */
	private NotificationManager updateNotificationManager =null;
	private Intent updateIntent =null;
	private Notification updateNotification = null;
	private PendingIntent updatePendingIntent=null;
	
	private TaxApplication app;
	private String serverVersion;
	private String appName;
	private String downloadDir;
	private String updateUrl;
	private String forceFlag;
	/**
	 * This is set only when external storage is mounted. Otherwise it keeps its earlier value,
	 * null on a first start, and the exists() call in UpdateRunnable throws; the catch reports
	 * that as a failure.
	 */
	private File updateFile;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, starts no download.
		if(intent==null){
			return super.onStartCommand(null, flags, startId);
		}else{
			app=(TaxApplication)getApplication();
			
			appName=getResources().getString(R.string.app_name);
			downloadDir = intent.getStringExtra("downloadDir");
			serverVersion=intent.getStringExtra("version");
			updateUrl=intent.getStringExtra("downloadUrl");
			forceFlag=intent.getStringExtra("forceFlag");
			
			//设置本地文件地址
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				File updateDir = new File(Environment.getExternalStorageDirectory(), downloadDir);
				// The name is the app_name string plus .apk, so each download overwrites the
				// previous package in that directory.
				updateFile=new File(updateDir.getPath(), appName+".apk");
				// A failure here is only logged, and the download still starts.
				if(!FileUtils.makeRootDirectory(updateDir.getPath())){
					Log.e("error", "检查更新时创建apk下载目录出错");
				}
			}
			
			//获取NotificationManager实例  
	        updateNotificationManager =(NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
			//实例化Notification 
	        updateNotification = new Notification();
			//设置跳转的Intent类  
			updateIntent =new Intent(UpdateService.this,MainActivity.class);
			// Until the download finishes, tapping the notification opens MainActivity.
			updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);
			updateNotification.icon = R.drawable.app_icon36;
			updateNotification.tickerText = appName+"开始下载，点击查看";
		    updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_item);
		    updateNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, 0, false);
			updateNotification.contentIntent = updatePendingIntent;
			updateNotificationManager.notify(0, updateNotification);
			
			//开始下载
			new Thread(new UpdateRunnable()).start();
			return super.onStartCommand(intent, flags, startId);
		}
	}
	
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	
	/**
	 *  下载完成后在通知栏点击安装
	 * */
	private void manualIntall(){
		// Uri.fromFile gives a file URI for the package, and the install intent replaces the
		// MainActivity target on the same notification.
		Uri uri = Uri.fromFile(updateFile);  
		Intent installIntent = new Intent(Intent.ACTION_VIEW); 
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive"); 
		updatePendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
		// DEFAULT_SOUND makes the completion update audible.
		updateNotification.defaults = Notification.DEFAULT_SOUND;
		updateNotification.setLatestEventInfo(UpdateService.this, appName+"_"+serverVersion, "-下载完成,点击安装。", updatePendingIntent);
		updateNotificationManager.notify(0, updateNotification); 
	}
	/**
	 * 自动安装，后台完成
	 */
	public void SilentInstall(){
		// This runs on its own thread because reading the process output blocks until pm closes
		// its stream.
		new Thread(){
			@Override
			public void run() {
				InputStream in = null;
				try {
					String path = updateFile.getAbsolutePath();
					// With -r, pm install replaces an installed package of the same name and keeps
					// its data.
					String command = "pm install -r " + path + "\n";
					Process process = Runtime.getRuntime().exec(command);
					in = process.getInputStream();
					byte[] bs = new byte[256];
					int len;
					while (-1 != (len = in.read(bs))) {
						String result = new String(bs, 0, len);
						// Each chunk is compared whole, so the line prints only when a single read
						// returns exactly Success with nothing else.
						if (result.equals("Success")) {
							System.out.println("静默安装成功!\n");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	
	public class UpdateRunnable implements Runnable{
		/**
		 * This is obtained when onStartCommand constructs the runnable. updateHandler already
		 * exists at that point because it is a field initialized with the service.
		 */
		Message message=updateHandler.obtainMessage();
		@Override
		public void run(){
	        message.what = DOWNLOAD_COMPLETE;
			try {
	            if(!updateFile.exists()){
	                updateFile.createNewFile();
	            }
	            
	            int code = downloadUpdateFile(updateUrl, updateFile);
	            // Any status other than 200 becomes a failure. 404 has its own text, and any other
	            // code, such as 503, appears as its number in the failure text.
	            if(code == HttpURLConnection.HTTP_OK){//下载完成
	        		message.what = DOWNLOAD_COMPLETE;
            		updateHandler.sendMessage(message);
            	}else{//下载失败
            		message.what = DOWNLOAD_FAIL;
            		if(code == HttpURLConnection.HTTP_NOT_FOUND){//文件不存在
            			message.obj = "此文件不存在";
            		}else{
            			message.obj = "下载失败(" + code + ")";
            		}
            		updateHandler.sendMessage(message);
            	}
			} catch (Exception ex) { 
				// Failures from the file, the connection or a null updateFile all end here and
				// show as a failed download.
				Log.e("moa download","download apk fail",ex);  
				message.what = DOWNLOAD_FAIL;
				message.obj = appName+"-产生异常,下载失败";
	            updateHandler.sendMessage(message);
			} 
		}
	}
	
	/**
	 * 更新处理
	 */
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			// On success the notification switches to the install intent and the service stops.
			case DOWNLOAD_COMPLETE:
				updateNotification.tickerText = appName+"-下载完成，点击安装";
    			// The HAS_NEW_VERSION setting is cleared once the package is on disk, before any
    			// installation happens.
    			app.putSysSetting(HAS_NEW_VERSION, false);
				manualIntall();
		        stopSelf();
				break;
			case DOWNLOAD_ING:
				updateNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, msg.arg1, false);
				updateNotification.contentView.setTextViewText(R.id.update_item_notificationTitle,appName+"-下载中 (" + msg.arg1 + "%)");
				// msg.obj is the file size in megabytes, computed in downloadUpdateFile.
				updateNotification.contentView.setTextViewText(R.id.update_item_notificationPercent,msg.obj.toString() + " M");
				updateNotificationManager.notify(0, updateNotification);
				break;
			case DOWNLOAD_FAIL:
				updateNotification.defaults = Notification.DEFAULT_SOUND;
				updateNotification.contentView.setProgressBar(R.id.update_item_notificationProgress, 100, 0, false);
				updateNotification.contentView.setTextViewText(R.id.update_item_notificationTitle, msg.obj.toString());
				updateNotification.contentView.setTextViewText(R.id.update_item_notificationPercent, "");
				// DOWNLOAD_COMPLETE equals 0, so this updates the same notification as the
				// progress updates.
				updateNotificationManager.notify(DOWNLOAD_COMPLETE, updateNotification);
				stopSelf();
				break;
			// Unknown what values also stop the service.
			default:
                stopSelf();
                break;
			}
		}
	};

	/**
	 * 升级包下载
	 * @param downloadUrl
	 * @param saveFile
	 * @return
	 * @throws Exception
	 */
	public int downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {  
        // The method returns the HTTP status and reads the body only for 200; a 200 without a
        // positive Content-Length throws IllegalArgumentException. Data is written straight into
        // saveFile, so a failed read leaves a partial package there.
        int downFileSize;//下载文件大小
        int count = 0;
        long downloadByte = 0; //下载字节数
        HttpURLConnection httpConnection = null;
        BufferedInputStream is = null;
        FileOutputStream fos = null;
        URL url;
        try {
        	url = new URL(downloadUrl);
        	httpConnection = (HttpURLConnection) url.openConnection();
        	httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
        	// An expired connect or read timeout throws SocketTimeoutException, which
        	// UpdateRunnable reports as a failure.
        	httpConnection.setConnectTimeout(10000);//10秒超时
        	httpConnection.setReadTimeout(20000);//20秒超时
          //下载并更新进度
            downFileSize=httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	if (downFileSize <= 0) {
            		throw new IllegalArgumentException("content length of http is less or equals than zero");
            	}//根据响应获取文件大小
            	is = new BufferedInputStream(httpConnection.getInputStream());
                fos = new FileOutputStream(saveFile);
                byte[] buf = new byte[1024];
                while (true) {
                	int readSize=is.read(buf);//读取到的数据长度 
                	if(readSize == -1){
                		break;
                	}
                	fos.write(buf, 0, readSize);
                	
                	downloadByte += readSize;//总共已下载的数据大小
                	
                	// For example, 512,000 of 2,048,000 bytes gives 25.
                	int tmp = (int) (downloadByte * 100L / downFileSize);//已下载百分比
                	// count moves by one per message. The first chunk reports 1, the next report
                	// waits until tmp reaches 3 and shows 2, and 4 then shows 3, so the shown
                	// percentage trails the real one by about a point.
                	if(count != 0 && tmp - 1 <= count){// 避免刷新太多次(down load 的大小)
                        continue; 
                	}
                	count += 1;
                	Message msg = updateHandler.obtainMessage();
                	msg.what = DOWNLOAD_ING;//下载状态
                	msg.arg1 = count;//当前下载进程
                	// Megabytes here are 1,000-based, so 2,500,000 bytes gives 2.5 before
                	// formatting.
                	msg.obj = CommonUtils.dataFormatLong(downFileSize / 1000.0 / 1000, 3);//文件大小，单位M
                	updateHandler.sendMessage(msg);
                }
    		}
            // HttpURLConnection caches the status, so this second call does not repeat the
            // request.
            return httpConnection.getResponseCode();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if(is!=null){
            	is.close();
            }
            if(fos!=null){
            	fos.close();
            }
        }
	}

	 

}
