/*
 * Shows the tax-service home grid. initView builds one grid item per index of
 * Constant.BSFW_TITLES, paired with BSFW_IMGS. setListener then sends grid taps to
 * GridViewOnItemClickListener and opens a SettingPopView dropdown from the settings icon. Each
 * onStart refreshes the cached user info, and onResume clears the IS_LOGOUT setting. showMsgCount
 * redraws the grid when the unread count changes.
 */
package com.norratec.tax.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.adapter.BaseGridAdapter;
import com.norratec.tax.constant.Constant;
import com.norratec.tax.listeners.GridViewOnItemClickListener;
import com.norratec.tax.model.GridViewItem;
import com.norratec.tax.views.SettingPopView;
import com.norratec.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class BsfwActivity extends TaxActivity {
	
	private ImageView ivSetting;
	
	public static final String MSG_LABEL_TITLE = "我的消息";
	/**
	 * Static and non-final, so all instances and other classes share one value, which starts as
	 * "0".
	 */
	public static String MSG_COUNT = "0";

	private GridView gridView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzfw);
		
		initView();
		setListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//每次进入时主动同步一次用户信息
		UserInfoUtil.updateUserInfoCache(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears IS_LOGOUT when this screen returns. Bsfw_WdxxActivity reloads its page on resume
		// only while the flag is true, so the order of screen visits decides whether that reload
		// happens.
		if(app.getSysSetting(IS_LOGOUT, false)) {
			app.putSysSetting(IS_LOGOUT, false);
		}
	}
	
	private void initView() {
		List<GridViewItem> gvItems = new ArrayList<>();
		// BSFW_IMGS needs at least as many entries as BSFW_TITLES, or this index throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Constant.BSFW_TITLES.length; i++) {
			GridViewItem item = new GridViewItem(Constant.BSFW_TITLES[i],
					Constant.BSFW_IMGS[i]);
			gvItems.add(item);
		}
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("办税服务");
		gridView = (GridView) findViewById(R.id.ggfw_gridv);
		BaseGridAdapter adapter = new BaseGridAdapter(this, gvItems);
		gridView.setAdapter(adapter);
		
		ImageView imgvBack = (ImageView) findViewById(R.id.imgv_back);
		// INVISIBLE rather than GONE keeps the icon's space in the title bar, so the title does
		// not shift.
		imgvBack.setVisibility(View.INVISIBLE);
		ivSetting = (ImageView) findViewById(R.id.top_img_setting);
	}
	
	/**
	 * 未读消息数同步后重绘宫格，"我的消息"上显示新的数目
	 */
	public void showMsgCount() {
		((BaseGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	private void setListener() {
		gridView.setOnItemClickListener(new GridViewOnItemClickListener(this));
		
		ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingPopView settingPopView = new SettingPopView(BsfwActivity.this);
				// The popup opens 10 pixels right of and 10 pixels below the icon's bottom-left
				// corner.
				settingPopView.showAsDropDown(ivSetting, 10, 10);		
			}
		});
	}
	
}
