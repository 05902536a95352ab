/*
 * Handles taps on module grid cells by resolving the cell's title to a destination. A title found
 * in the module-code properties opens the web page for that code. Only titles without a code reach
 * the dial-12366 and map checks. Any other title is turned into an activity class name from the
 * host activity's name plus the title's pinyin initials, loaded by reflection. The properties are
 * read once from assets in the constructor, so the listener must be built with an activity whose
 * assets are available.
 */
package com.norratec.tax.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norratec.conf.SysConf;
import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.activitys.GzfwActivity;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.activitys.maps.AreaMapActivity;
import com.norratec.tax.model.GridViewItem;
import com.norratec.util.DeviceFunction;
import com.norratec.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class GridViewOnItemClickListener implements AdapterView.OnItemClickListener,SysConf{
	
	private TaxActivity activity;
	/**
	 * Keys are item titles and values are module codes. It stays empty if the asset fails to load,
	 * and then every tap skips the web-page path.
	 */
	private Properties mcProperties;
	
	public GridViewOnItemClickListener(TaxActivity activity) {
		this.activity = activity;
		loadModuleCodeProperties();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridViewItem item = (GridViewItem) parent.getAdapter().getItem(position);
		// get returns null for an unknown title, and isNotBlank treats null and blank values alike
		// as having no code.
		String mc = (String) mcProperties.get(item.getTitle());
		Intent intent = new Intent();
		intent.putExtra("title", item.getTitle());
		if (StringUtils.isNotBlank(mc)) {
			// This title appears in both grids and needs a different code per host. A host that is
			// neither activity keeps the value read from the properties.
			if (item.getTitle().equals("信用等级")) {
				if (activity instanceof GzfwActivity) {
					mc = "1013";
				} else if (activity instanceof BsfwActivity) {
					mc = "2026";
				}
			} else if (item.getTitle().equals("个税证明")) {
				if (activity instanceof GzfwActivity) {
					mc = "1020";
				} else if (activity instanceof BsfwActivity) {
					mc = "2051";
				}
			}
			activity.jump2WebActivity(intent, mc);
			return;
		}
		// These special titles are only checked when the title has no module code.
		if(item.getTitle().equals("拨12366")){
			this.CallPhone(activity);
			return;
		}
		if(item.getTitle().equals("办税导航")){
			Intent mapIntent = new Intent(activity, AreaMapActivity.class);
			activity.startActivity(mapIntent);
			return;
		}
		
		String actName = activity.getClass().getName();
		String headChars = StringUtil.converterToFirstSpell(item.getTitle());
		if(headChars.contains(",")){
			// 多音字时依次尝试每种拼音首字母对应的界面
			String[] headcharsArr = headChars.split(",");
			// Readings are tried in order and the first class that loads wins. If none loads, each
			// failure is logged and the tap does nothing.
			for(int i=0,len=headcharsArr.length;i<len;i++){
				String tmpActName = getActName(actName, headcharsArr[i]);
				try {
					jump2Act(intent, activity.getClassLoader().loadClass(tmpActName));
					return;
				} catch (ClassNotFoundException e) {
					Log.e("Ssb classLoader error :", " -- 注意看看要跳转的Activity名字是否是多音字"+e.getMessage());
					if(i== headcharsArr.length-1)
						return;
				}
			}
		}else{
			getActivityNameAndJump(intent, actName, headChars);
		}

	}

	/**
	 * A missing class is logged and the tap is ignored; nothing is started.
	 */
	private void getActivityNameAndJump(Intent intent, String actName, String headChars) {
		String tmpActName = getActName(actName, headChars);
		Class clazz;
		try {
			clazz = activity.getClassLoader().loadClass(tmpActName);
		} catch (ClassNotFoundException e) {
			Log.e("ssb classLoader error :", " -- 注意看看要跳转的Activity名字是否是多音字"+e.getMessage());
			return;
		}
		jump2Act(intent, clazz);
	}

	/**
	 * The intent already carries the title extra set in onItemClick, so the target activity
	 * receives it.
	 */
	private void jump2Act(Intent intent, Class clazz) {
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
	}

	/** 由当前界面类名和拼音首字母拼出子界面类名，如 XxxActivity -> Xxx_AbcActivity */
	private String getActName(String actName,String headChars) {
		// headChars must be non-empty and actName must contain "Activity"; otherwise substring
		// throws.
		headChars = headChars.substring(0, 1).toUpperCase()+headChars.substring(1);
		// The search for "Activity" is case-sensitive, so the lowercase package "activitys" is
		// skipped. For example, com.norratec.tax.activitys.GzfwActivity with "fpcx" gives
		// com.norratec.tax.activitys.Gzfw_FpcxActivity.
		return actName.substring(0, actName.indexOf("Activity"))+"_"+headChars+"Activity";
	}

	private void loadModuleCodeProperties() {
		mcProperties = new Properties();
		// Try-with-resources closes the asset stream. On IOException the error is logged and the
		// properties stay empty rather than the constructor failing.
		try (InputStream in = activity.getResources().getAssets().open("taxModuleCode.properties")) {
			mcProperties.load(in);
		} catch (IOException e) {
			Log.e("SsbApp", "load taxModuleCode.properties failed", e);
		}

	}
	/**
	 * The number is dialled only from inside the dialog's click callback, so the user confirms
	 * before any call is placed.
	 */
	private void CallPhone(final TaxActivity activity) {
		activity.alert(null, "确定拨打电话12366？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeviceFunction.callPhone("12366", activity);
			}
		});
	}

}
