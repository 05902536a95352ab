/*
 * Builds a grid screen from the paired title and image arrays in Constant, sends grid item taps to
 * a GridViewOnItemClickListener, and gives the header a back icon that finishes the activity and a
 * settings icon that pops up a SettingPopView under it. onCreate sets the layout before initView
 * looks up views, and initView fills the fields that setListener then uses, so these calls must
 * stay in this order.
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

/**
 * 发票查询界面
 * 
 */
public class Gzfw_FpcxActivity extends TaxActivity
{
	
	// 设置按钮
	private ImageView top_imgv_setting;
	// 返回按钮
	private ImageView top_img_back;
	// 服务主页面的GridView
	private GridView grid_main;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.gzfw );
		
		this.initView();
		this.setListener();
	}


	/**
	 * 初始化界面
	 */
	private void initView()
	{
		List<GridViewItem> gvItems = new ArrayList<GridViewItem>();
		
		// 读取常量中的图片和标题
		
		for ( int i = 0; i < Constant.FPCX_TITLES.length; i++ )
		{
			// Titles and images are paired by index, but the loop runs over FPCX_TITLES, so
			// FPCX_IMGS needs at least as many entries or an ArrayIndexOutOfBoundsException is
			// thrown.
			GridViewItem item = new GridViewItem( Constant.FPCX_TITLES[i],
				Constant.FPCX_IMGS[i] );
			gvItems.add( item );
		}
		
		grid_main = ( GridView ) findViewById( R.id.ggfw_gridv );
		BaseGridAdapter adapter = new BaseGridAdapter( this, gvItems );
		grid_main.setAdapter( adapter );
		
		((TextView)findViewById(R.id.tv_title)).setText("发票查询");
		// 返回按钮
		top_img_back = ( ImageView ) findViewById( R.id.imgv_back );
		// 设置按钮
		top_imgv_setting = ( ImageView ) findViewById( R.id.top_img_setting );
	}

	/**
	 * 设置界面的监听器
	 */
	private void setListener()
	{
		grid_main.setOnItemClickListener( new GridViewOnItemClickListener( this ) );
		// 点击设置界面
		View.OnClickListener setClick = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// A fresh popup is built on each tap and anchored to the settings icon with
				// offsets of 10 and 10.
				SettingPopView settingPop = new SettingPopView(
					Gzfw_FpcxActivity.this );
				settingPop.showAsDropDown( top_imgv_setting, 10, 10 );
			}
		};
		// 返回
		View.OnClickListener backClick = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		};
		// 绑定监听器,点击事件
		top_img_back.setOnClickListener( backClick );
		top_imgv_setting.setOnClickListener( setClick );
	}
}
