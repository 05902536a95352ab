/*
 * Shows the tax offices of one area. The area code comes from the "areaCode" extra and defaults to
 * "01". It names the title through the mapAreaCode.properties asset and picks a square city map as
 * the list header. The activity then requests TAX_AREA_INFO with that code and, on success, turns
 * each "reData" element into a TaxAreaInfo and sets the list adapter.
 */
package com.norratec.tax.activitys.maps;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.adapter.AreaInfoListAdapter;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.norratec.tax.model.TaxAreaInfo;
import com.norratec.util.DeviceInfo;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据地区ID查询地图上的数据
 */
public class AreaMapInfoListActivity extends TaxActivity {

	/**
	 * Null until the first successful response; each successful response replaces it with a new
	 * list.
	 */
	private List<TaxAreaInfo> taxAreaInfoList;
	
	private ListView lvAreaMapInfos;
	
	private ProgressBar progressBar;
	
	private String areaName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.area_map_info_list);
		this.initView();
		this.setListener();
	}

	private void setListener() {
	}
	
	private void initView() {
		TextView tvTopTitle = (TextView) findViewById(R.id.tv_title);
		String areaCode = getIntent().getStringExtra("areaCode");
		// The same "01" default is repeated in loadCitiesInfoFromServer, so the title, the header
		// image and the request all use one code.
		if (StringUtils.isBlank(areaCode)) {
			areaCode = "01";
		}
		areaName = this.getAreaName(areaCode);
		tvTopTitle.setText(areaName);
		
		this.lvAreaMapInfos = (ListView) this.findViewById(R.id.area_map_info_list_lv);
		this.progressBar = (ProgressBar) this.findViewById(R.id.area_map_pb);
		
		// 载入头条图片
		Resources res = getResources();
		// The drawable name is built from the code, so "01" gives city_map_01. For a code without
		// such a drawable, getIdentifier returns 0 and getDrawable then throws.
		Drawable drawable = res.getDrawable(res.getIdentifier("city_map_"+areaCode, "drawable", "com.norratec.tax"));
		ImageView imgvCityMap = new ImageView(this);
		int width = DeviceInfo.getDeviceWidth(this);
		// The width is used for both sides, so the header is square.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				width, width);
		imgvCityMap.setLayoutParams(params);
		imgvCityMap.setImageDrawable(drawable);
    	// The header is added here, before the success handler calls setAdapter; older Android
    	// versions accept addHeaderView only before an adapter is set.
    	lvAreaMapInfos.addHeaderView(imgvCityMap);
		
		loadCitiesInfoFromServer();
	}
	
	
	/**
	 * 返回按钮
	 */
	public void back(View view) {
		this.finish();
	}
	
	private void loadCitiesInfoFromServer() {
		RequestParams params = new RequestParams();
		String cityCode = this.getIntent().getStringExtra("areaCode");
		if (StringUtils.isBlank(cityCode)) {
			cityCode = "01";
		}
		params.add("areaCode", cityCode);
		List<ProgressBar> pbList = new ArrayList<ProgressBar>();
		pbList.add(progressBar);
		List<View> avilableViews = new ArrayList<View>();
		avilableViews.add(lvAreaMapInfos);
		
		TaxRequestUtils taxRequestUtils = new TaxRequestUtils(this, pbList, avilableViews);
		taxRequestUtils.get(TAX_AREA_INFO, params, new TaxRequestUtils.TaxRequestSuccessHandler() {
			@Override
			public void handleSuccess(JSONObject response) throws JSONException {
				JSONArray array = response.getJSONArray("reData");
				taxAreaInfoList = new ArrayList<TaxAreaInfo>();
				for (int i=0; i<array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					TaxAreaInfo info;
					// The optional "des" field picks the four-argument constructor. The other
					// three fields must be present as strings, or get throws JSONException or the
					// cast fails.
					if (object.has("des")) {
						info = new TaxAreaInfo(
								(String) object.get("orgName"), 
								(String) object.get("address"), 
								(String) object.get("tel"), 
								(String) object.get("des")
						);
					} else {
						info = new TaxAreaInfo(
								(String) object.get("orgName"), 
								(String) object.get("address"), 
								(String) object.get("tel")
						);
					}
					
					taxAreaInfoList.add(info);
				}
				
				// The adapter is set only after the whole array has been parsed.
				lvAreaMapInfos.setAdapter(new AreaInfoListAdapter(areaName, 
						AreaMapInfoListActivity.this, taxAreaInfoList));
			}
		});
	}

	private String getAreaName(String areaCode) {
		Properties p = new Properties(); // 从属性文件加载
		// The file is read again on every call. When it cannot be opened, the error is logged and
		// the empty Properties makes this return null, as it also does for a code with no entry.
		try (InputStream in = this.getResources().getAssets().open("mapAreaCode.properties")) {
			p.load(in);
		} catch (IOException e) {
			Log.e("SsbApp", "load mapAreaCode.properties failed", e);
		}
		return p.getProperty(areaCode);
	}
}
