/*
 * Shows the assistant grid in the shared gzfw layout. Each index of Constant.WDZS_TITLES becomes
 * an item paired with WDZS_IMGS, and taps go to GridViewOnItemClickListener. The back arrow
 * finishes the screen, and the settings icon opens a SettingPopView dropdown. initView must run
 * before setListener, because the listeners attach to views found there.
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

import java.util.ArrayList;
import java.util.List;

public class Bsfw_WdzsActivity extends TaxActivity {

	private GridView gvContent;
	private ImageView imgvBack;
	private ImageView imgvSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzfw);

		initView();
		setListener();
	}

	private void initView() {
		List<GridViewItem> gvItems = new ArrayList<>();
		// WDZS_IMGS needs at least as many entries as WDZS_TITLES, or the parallel index throws.
		for (int i = 0; i < Constant.WDZS_TITLES.length; i++) {
			GridViewItem item = new GridViewItem(Constant.WDZS_TITLES[i],
					Constant.WDZS_IMGS[i]);
			gvItems.add(item);
		}
		gvContent = (GridView) findViewById(R.id.ggfw_gridv);
		BaseGridAdapter adapter = new BaseGridAdapter(this, gvItems);
		gvContent.setAdapter(adapter);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我的助手");
		
		imgvBack = (ImageView) findViewById(R.id.imgv_back);
		imgvSetting = (ImageView) findViewById(R.id.top_img_setting);
	}

	private void setListener() {
		gvContent.setOnItemClickListener(new GridViewOnItemClickListener(this));
		
		imgvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingPopView settingPopView = new SettingPopView(Bsfw_WdzsActivity.this);
				settingPopView.showAsDropDown(imgvSetting, 10, 10);		
			}
		});
	}

}
