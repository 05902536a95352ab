/*
 * Shows a settings menu as a popup list and runs the action chosen from it. Rows are built once
 * from the parallel constant arrays SETTING_ICONS, SETTING_TITLES and SETTING_TAGS, and each row
 * view carries its tag. On a click, the tag picks the action: opening a web page keyed by the row
 * title, checking for an update through a request and a confirm dialog, clearing the WebView
 * cache, or starting another activity. Page module codes come from an asset properties file that
 * is loaded in the constructor and only read when a row is clicked.
 */
package com.norratec.tax.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norratec.conf.SysConf;
import com.norratec.tax.R;
import com.norratec.tax.activitys.AboutActivity;
import com.norratec.tax.activitys.Setting_WelcomeActivity;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.adapter.ViewHolder;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.norratec.tax.constant.Constant;
import com.norratec.tax.model.SettingItem;
import com.norratec.tax.services.UpdateService;
import com.norratec.util.DeviceFunction;
import com.norratec.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPopView extends PopupWindow implements Constant{

	/**
	 * Filled once by the constructor; the adapter reads it by position, so its order is the row
	 * order.
	 */
	private List<SettingItem> settingItems = new ArrayList<SettingItem>();
	private ListView lvContent;
	private Properties mcProperties; //存放模块代码和模块名称键值对 
	private TaxActivity activity;
    
    public SettingPopView(TaxActivity activity){
		super(activity);
		this.activity = activity;
		setTouchable(true);
		setFocusable(true);
		// PopupWindow needs a background drawable before outside touches and the back key will
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		initSettingItems();
		initContentView();
		
		int width = DeviceInfo.getDeviceWidth(activity);
		// The popup takes 40% of the device width, truncated by the cast; for example, a 1080 px
		// width gives 432 px.
		setWidth((int)(width * 0.4));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// This runs after the content view is built, which works because the properties are only
		// read when a row is clicked.
		loadModuleCodeProperties();
		
	}
    
	/**
	 * SETTING_ICONS and SETTING_TAGS must be at least as long as SETTING_TITLES, or the indexing
	 * throws.
	 */
	private void initSettingItems() {
		for (int i = 0; i < SETTING_TITLES.length; i++) {
			SettingItem item = new SettingItem(SETTING_ICONS[i], SETTING_TITLES[i], SETTING_TAGS[i]);
			settingItems.add(item);
		}
	}

	private void initContentView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.setting_pop_view, null);

		lvContent = (ListView) view.findViewById(R.id.setting_pop_list);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the one getView stored on this row; unboxing throws if no tag was
				// set.
				int tag = (Integer)view.getTag(R.id.xtsz_item_tag);
				// The visible title doubles as the key into the module code properties.
				String title = ((TextView)view.findViewById(R.id.setting_list_item_tvTitle)).getText().toString();
				switch (tag) {
				case USER_INFO_TAG:
					jump2Web(title);
					break;
				case CHECK_UPDATE_TAG:
					activity.toast("正在获取最新版本数据，请稍候...");
					// The response must hold a "reData" array whose first element has "download"
					// and "version" strings; the casts throw ClassCastException, not
					// JSONException, on other types.
					new TaxRequestUtils(activity).get(SysConf.CHECK_UPDATE, new TaxRequestUtils.TaxRequestSuccessHandler() {
						
						@Override
						public void handleSuccess(JSONObject response) throws JSONException {

							JSONArray reData = (JSONArray) response.get("reData");
							JSONObject version = (JSONObject) reData.get(0);
							final String downloadUrl = (String) version.get("download");
							String newVersion = (String) version.get("version");
							// The dialog appears only when the app reports the server version as
							// newer than the installed one.
							if(activity.getApp().isNewerVersion(newVersion)){
								showUpdateDialog(downloadUrl, newVersion);
							}else{
								activity.toast("当前已经是最新版本");
							}
						
						}
				    });
					break;				
				case CLEAR_CACHE_TAG:
					DeviceFunction.clearWebViewCache(activity);
					break;
				case WELCOME_TAG:
					activity.startActivity(new Intent(activity, Setting_WelcomeActivity.class));
					break;
				case ABOUT_TAG:
					activity.startActivity(new Intent(activity, AboutActivity.class));
					break;
				case HELP_TAG:
					jump2Web(title);
					break;	
			   	case LOGOUT_TAG:
					jump2Web(title);
					// The logout flag is stored even when jump2Web found no module code and opened
					// nothing.
					activity.getApp().putSysSetting(IS_LOGOUT, true);
					break;	
				default:
					break;
				}
				// Every click closes the popup, including unknown tags; the update request still
				// completes afterward and uses the activity.
				dismiss();
			}
		});
		lvContent.setAdapter(new SettingListAdapter());
		setContentView(view);
	}
	
	private class SettingListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return settingItems.size();
		}

		@Override
		public Object getItem(int position) {
			return settingItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows are rebound in full, so nothing from a previous item stays on them.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.setting_list_item, null);
			}
			
			ImageView imgvIcon = ViewHolder.get(convertView, R.id.setting_list_item_imgv);
			TextView tvTitle = ViewHolder.get(convertView, R.id.setting_list_item_tvTitle);
			
			SettingItem item = settingItems.get(position);
			imgvIcon.setImageResource(item.getImgId());
			tvTitle.setText(item.getTitle());
			// The tag is rewritten on every bind so a recycled row reports its current item to the
			// click listener.
			convertView.setTag(R.id.xtsz_item_tag, item.getTag());

			return convertView;
		}
	}
	
	/**
	 * Shows the new version and starts UpdateService with the download URL, version and target
	 * folder if the user confirms.
	 */
	private void showUpdateDialog(final String downloadUrl, final String versionInfo) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);  
		alert.setTitle("升级提示")  
			 .setMessage("发现新版本 (" + versionInfo + ")")  
			 .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {  
	             @Override  
	             public void onClick(DialogInterface dialog, int which) {
                     Intent updateIntent = new Intent(activity, UpdateService.class);  
                     // The folder comes from the "download.dir" system setting, or the fixed
                     // default when that setting is absent.
                     updateIntent.putExtra("downloadDir", activity.getApp().getSysSetting("download.dir", "Download/江西地税"));
                     updateIntent.putExtra("version", versionInfo);
                     updateIntent.putExtra("downloadUrl", downloadUrl);
                     activity.startService(updateIntent);
	              }  
	         })  
			 .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {  
					@Override  
	                public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();  
	             }  
	         });
		//消除WindowLeak
		if(!activity.isFinishing()){
			alert.create().show();
		}
	}
	
	/**
	 * Opens the web page whose module code is mapped to this title; a missing or blank code does
	 * nothing silently.
	 */
	private void jump2Web(String title){
		String mc = (String)mcProperties.get(title);
		if(StringUtils.isNotBlank(mc)){
			activity.jump2WebActivity(new Intent().putExtra("title", title), mc);
		}
	}
	/**
	 * On a read failure the error is logged and the properties stay empty, so every web row then
	 * does nothing.
	 */
	private void loadModuleCodeProperties(){
		mcProperties = new Properties();
		try (InputStream in = activity.getResources().getAssets().open("taxModuleCode.properties")) {
			// Properties.load(InputStream) reads ISO 8859-1, so non-Latin titles used as keys must
			// be written as Unicode escapes in the file.
			mcProperties.load(in);
		} catch (IOException e) {
			Log.e("SsbApp", "load taxModuleCode.properties failed", e);
		}
	}
}
