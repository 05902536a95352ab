/*
 * Shows the public-service grid and checks for updates on every onResume. checkNewVersion reads
 * the first reData element from the CHECK_UPDATE response. A forceFlag of "1" goes to forceUpdate
 * with no time check. A missing, blank or different flag goes to updateByCheckInterval, which
 * prompts only when there was no earlier check or over a day has passed. Both paths store
 * HAS_NEW_VERSION from isNewerVersion. showDialog records the prompt time that the interval check
 * reads next time.
 */
package com.norratec.tax.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.adapter.BaseGridAdapter;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.norratec.tax.constant.Constant;
import com.norratec.tax.listeners.GridViewOnItemClickListener;
import com.norratec.tax.model.GridViewItem;
import com.norratec.tax.services.UpdateService;
import com.norratec.tax.views.SettingPopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GzfwActivity extends TaxActivity {
	
	private GridView gridv;

	private ImageView imgvSetting;

	public static final String FORCE_UPDATE_FLAG = "1";
	
	//系统自动检查升级间隔时间
	private static final int CHECK_UPDATE_FREQUENCY = 24 * 60 * 60 * 1000;
	
	//检查Key
	private static final String CHECK_UPDATE_LAST_TIME_KEY = "checkUpdateLastTime";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzfw);
		
		initView();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkNewVersion();
	}

	private void initView() {
		List<GridViewItem> gvItems = new ArrayList<GridViewItem>();
		
		for (int i = 0; i < Constant.GZFW_TITLES.length; i++) {
			GridViewItem item = new GridViewItem(Constant.GZFW_TITLES[i], Constant.GZFW_IMGS[i]);
			gvItems.add(item);
		}
		gridv = (GridView) findViewById(R.id.ggfw_gridv);
		BaseGridAdapter adapter = new BaseGridAdapter(this, gvItems);
		gridv.setAdapter(adapter);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("公众服务");
		
		ImageView imgvBack = (ImageView) findViewById(R.id.imgv_back);
		imgvBack.setVisibility(View.INVISIBLE);
		imgvSetting = (ImageView) findViewById(R.id.top_img_setting);
	}
	
	private void checkNewVersion() {
		// -1 marks "never checked". The value is read before the request, so the callback compares
		// against the time stored when this resume began.
		final long lastTimeUpdate = getApp().getSysSetting(CHECK_UPDATE_LAST_TIME_KEY, -1L);
		TaxRequestUtils taxRequestUtils = new TaxRequestUtils(this);
		taxRequestUtils.get(CHECK_UPDATE, new TaxRequestUtils.TaxRequestSuccessHandler() {
			@Override
			public void handleSuccess(JSONObject response) throws JSONException {
				JSONArray array = (JSONArray) response.get("reData");
				JSONObject object = (JSONObject) array.get(0);
				if(!object.has("forceFlag")) {
					updateByCheckInterval(object, lastTimeUpdate);
					return;
				}
				
				String forceFlag = (String) object.get("forceFlag");
				if(StringUtils.isBlank(forceFlag)) {
					updateByCheckInterval(object, lastTimeUpdate);
					return;
				}
				// Only exactly "1" forces an update; "0" or "2", for example, takes the interval
				// path.
				if(!forceFlag.equals(FORCE_UPDATE_FLAG)) {
					updateByCheckInterval(object, lastTimeUpdate);
					return;
				}
				forceUpdate(object);
			}
		});
	}
	
	/**
	 * Shows the mandatory dialog only when the server version is newer; otherwise it just records
	 * that no new version exists.
	 */
	private void forceUpdate(JSONObject object) throws JSONException {
		String downloadUrl = (String) object.get("download");
		String version = (String) object.get("version");
		
		if(getApp().isNewerVersion(version)) {
			getApp().putSysSetting(HAS_NEW_VERSION, true);
			showForceUpdateDialog(downloadUrl, version);
		} else {
			getApp().putSysSetting(HAS_NEW_VERSION, false);
		}
	}
	
	private void updateByCheckInterval(JSONObject object, long lastTimeUpdate) throws JSONException {
		//从未检查过或超过检查间隔时才检查更新
		if(lastTimeUpdate == -1 || (Calendar.getInstance().getTimeInMillis() - lastTimeUpdate) > CHECK_UPDATE_FREQUENCY) {
			update(object);
		}
	}
	
	private void update(JSONObject object) throws JSONException {
		String downloadUrl = (String) object.get("download");
		String versionInfo = (String) object.get("version");
		
		if(getApp().isNewerVersion(versionInfo)) {
			getApp().putSysSetting(HAS_NEW_VERSION, true);
			showUpdateDialog(downloadUrl, versionInfo);
		} else {
			getApp().putSysSetting(HAS_NEW_VERSION, false);
		}
	}
	
	/**
	 * Both buttons finish the activity and call exitApp, and setCancelable(false) blocks
	 * dismissing it with back. The only way to keep using the app is the update path, which passes
	 * forceFlag to UpdateService.
	 */
	private void showForceUpdateDialog(final String downloadUrl, final String version) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("注意")
		.setMessage("发现新版本 ("+ version + "), 请立即更新，否则无法使用该软件!")
		.setNegativeButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(GzfwActivity.this, UpdateService.class);
				// The download directory comes from the download.dir setting, with a fixed
				// default.
				updateIntent.putExtra("downloadDir", getApp().getSysSetting("download.dir", "Download/示例应用"));
				updateIntent.putExtra("version", version);
				updateIntent.putExtra("downloadUrl", downloadUrl);
				updateIntent.putExtra("forceFlag", FORCE_UPDATE_FLAG);
				startService(updateIntent);	
				GzfwActivity.this.finish();
				GzfwActivity.this.exitApp();
			}
		})
		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GzfwActivity.this.finish();
				GzfwActivity.this.exitApp();
			}
		});
		alert.setCancelable(false);
		showDialog(alert);
	}
	
	private void showDialog(AlertDialog.Builder alert) {
		// Skips showing when the activity is finishing, since a dialog cannot attach to a closing
		// window. The time is written regardless, so a skipped prompt still restarts the one-day
		// interval.
		if(!isFinishing()) {
			alert.create().show();
		}
		getApp().putSysSetting(CHECK_UPDATE_LAST_TIME_KEY, System.currentTimeMillis());
	}

	/**
	 * Optional prompt: no forceFlag extra is sent, the dialog stays cancelable, and "later" only
	 * dismisses it, leaving the app usable.
	 */
	private void showUpdateDialog(final String downloadUrl, final String version) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("升级提示")
		.setMessage("发现新版本 (" + version + ")")
		.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(GzfwActivity.this, UpdateService.class);
				updateIntent.putExtra("downloadDir", getApp().getSysSetting("download.dir", "Download/示例应用"));
				updateIntent.putExtra("version", version);
				updateIntent.putExtra("downloadUrl", downloadUrl);
				startService(updateIntent);	
			}
		})
		.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		showDialog(alert);
	}

	private void setListener() {
		gridv.setOnItemClickListener(new GridViewOnItemClickListener(this));
		
		imgvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingPopView settingPopView = new SettingPopView(GzfwActivity.this);
				settingPopView.showAsDropDown(imgvSetting, 10, 10);		
			}
		});
	}
	
}
