/*
 * Shows a grid of entries under the title 税务知识, built from the SWZS_TITLES and SWZS_IMGS arrays.
 * Taps on grid items go to a GridViewOnItemClickListener, and a settings icon opens a
 * SettingPopView.
 */
package com.norratec.tax.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.adapter.BaseGridAdapter;
import com.norratec.tax.listeners.GridViewOnItemClickListener;
import com.norratec.tax.model.GridViewItem;
import com.norratec.tax.views.SettingPopView;

import java.util.ArrayList;
import java.util.List;

public class SwzsActivity extends TaxActivity {
	private GridView gridv;
	private ImageView imgvSetting;//设置按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzfw);
		initView();
		setListener();
	}

	private void initView() {
		List<GridViewItem> gvItems = new ArrayList<GridViewItem>();
		// Both arrays are read at the same index, so SWZS_IMGS must be at least as long as
		// SWZS_TITLES or the loop throws.
		for (int i = 0; i < SWZS_TITLES.length; i++) {
			GridViewItem item = new GridViewItem(SWZS_TITLES[i], SWZS_IMGS[i]);
			gvItems.add(item);
		}
		((TextView)findViewById(R.id.tv_title)).setText("税务知识");
		gridv = (GridView) findViewById(R.id.ggfw_gridv);
		BaseGridAdapter adapter = new BaseGridAdapter(this, gvItems);
		gridv.setAdapter(adapter);
		findViewById(R.id.imgv_back).setVisibility(View.INVISIBLE);//不显示后退按钮
		imgvSetting = (ImageView) findViewById(R.id.top_img_setting);
	}
	
	private void setListener() {
		// initView must run first, because it assigns both gridv and imgvSetting, which are null
		// before it.
		gridv.setOnItemClickListener(new GridViewOnItemClickListener(this));
		imgvSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingPopView settingPopView = new SettingPopView(SwzsActivity.this);
				// A new pop view is built on every tap, anchored below the icon and shifted 10
				// pixels right and down.
				settingPopView.showAsDropDown(imgvSetting, 10, 10);
			}
		});
	}

}
