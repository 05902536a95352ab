/*
 * Shows the about screen: onCreate inflates the layout, then initView fills in the title, the
 * version taken from the application object, and a service hotline line that dials through
 * DeviceFunction.callPhone when tapped.
 */
package com.norratec.tax.activitys;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.util.DeviceFunction;

public class AboutActivity extends TaxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		initView();
	}

	/**
	 * Must run after setContentView, because every findViewById here searches that layout and
	 * returns null before it is set.
	 */
	private void initView() {
		TextView txtvVersion = (TextView) findViewById(R.id.about_version);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("关于");
		txtvVersion.setText("当前版本:" + getApp().getVersion());
		
		TextView tvServiceHotline = (TextView) findViewById(R.id.about_service_hotline);
		// Html.fromHtml only renders the number as an underlined link; the click listener below
		// does the dialing.
		tvServiceHotline.setText(Html.fromHtml("服务热线:<a href=\"\"><u>4000000000</u></a>"));
		tvServiceHotline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceFunction.callPhone("4000000000", AboutActivity.this);
			}
		});
	}
	
	public void back(View view) {
		finish();
	}

}
