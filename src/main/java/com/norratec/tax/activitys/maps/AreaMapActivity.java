/*
 * Shows a map screen whose area labels sit at fixed fractions of the device width and height.
 * Tapping a label opens AreaMapInfoListActivity with the label's tag as the "areaCode" extra. back
 * and toNextStageMaps each take a View, the signature that a layout android:onClick handler needs.
 */
package com.norratec.tax.activitys.maps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.util.DeviceInfo;

public class AreaMapActivity extends TaxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.area_map);
		this.initView();
	}
	
	public void back(View view) {
		this.finish();
	}
	
	public void toNextStageMaps(View view) {
		// The tag must be a String or the cast throws; a null tag sends a null code, which the
		// next screen replaces with "01".
		String areaCode = (String) view.getTag();
		this.startActivity(new Intent(this, AreaMapInfoListActivity.class).putExtra("areaCode", areaCode));
	}
	
	private void initView() {
		((TextView)this.findViewById(R.id.tv_title)).setText("办税厅导航");
		// Each pair gives the left and top offset as a share of the screen width and height.
		this.findViewById(R.id.area_map_txtv_nanhang).setLayoutParams(this.getLayoutParamsWithPercent(0.357, 0.113));
		this.findViewById(R.id.area_map_txtv_jingDeZhen).setLayoutParams(this.getLayoutParamsWithPercent(0.671, 0.221));
		this.findViewById(R.id.area_map_txtv_pingXiang).setLayoutParams(this.getLayoutParamsWithPercent(0.06, 0.697));
		this.findViewById(R.id.area_map_txtv_jiuJiang).setLayoutParams(this.getLayoutParamsWithPercent(0.323, 0.18));
		this.findViewById(R.id.area_map_txtv_xinYu).setLayoutParams(this.getLayoutParamsWithPercent(0.23, 0.229));
		this.findViewById(R.id.area_map_txtv_yingTan).setLayoutParams(this.getLayoutParamsWithPercent(0.706, 0.157));
		this.findViewById(R.id.area_map_txtv_ganZhou).setLayoutParams(this.getLayoutParamsWithPercent(0.47, 0.9));
		this.findViewById(R.id.area_map_txtv_jiAn).setLayoutParams(this.getLayoutParamsWithPercent(0.28, 0.835));
		this.findViewById(R.id.area_map_txtv_yiChun).setLayoutParams(this.getLayoutParamsWithPercent(0.14, 0.283));
		this.findViewById(R.id.area_map_txtv_fuZhou).setLayoutParams(this.getLayoutParamsWithPercent(0.6, 0.815));
		this.findViewById(R.id.area_map_txtv_shangRao).setLayoutParams(this.getLayoutParamsWithPercent(0.83, 0.253));
	}
	
	private RelativeLayout.LayoutParams getLayoutParamsWithPercent(double wPer, double hPer) {
		// The fractions are taken of the whole device size, not of the parent view.
		int w = DeviceInfo.getDeviceWidth(this);
		int h = DeviceInfo.getDeviceHeight(this);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT 
		);
		// Margins are truncated to whole pixels: a width of 1080 with 0.357 gives 385.56, kept as
		// 385. The label, sized to its content, has its top-left corner at that point.
		params.setMargins((int)(w*wPer), (int)(h*hPer), 0, 0);
		return params;
	}
}
