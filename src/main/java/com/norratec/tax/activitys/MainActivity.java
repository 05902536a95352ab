/*
 * Hosts one tab per entry of TAB_CLASSES, each running its activity class under the matching
 * TAB_TITLES tag, and drives them from a three-item bottom bar. Each bar item switches the tab by
 * tag and restyles all three icons, label colours and backgrounds so only the chosen item looks
 * selected. initView fills the widget fields before initData attaches the click handlers that use
 * them. When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at
 * once without building any of this.
 */
package com.norratec.tax.activitys;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norratec.conf.SysConf;
import com.norratec.tax.R;
import com.norratec.tax.constant.Constant;

/**
 * 主界面，其他界面标签的处理
 * 
 */
public class MainActivity extends TabActivity implements SysConf, Constant
{
	// label页
	private TabHost tabHost;
	// 进入模块点击框
	private LinearLayout menu_gzfw, menu_swzs, menu_bsfw;
	// icon
	private ImageView img_gzfw, img_swzs, img_bsfw;
	// 文字
	private TextView tx_gzfw, tx_swzs, tx_bsfw;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// 当activity已经被实例化在任务堆栈中时直接结束该全新的activity
	
		if ( ( getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT ) != 0 )
		{
			// Nothing else runs in this case: no layout is set, no tabs are added and no listeners
			// are bound.
			finish();
		}
		else
		{
			// The layout has to be set first, since getTabHost in initView looks up the TabHost it
			// contains.
			setContentView( R.layout.main );
			initView();
			initData();
		}
	}

	/**
	 * 初始化界面数据
	 */
	private void initView()
	{
		// 初始化界面显示
		tabHost = getTabHost();
		// TAB_TITLES needs at least as many entries as TAB_CLASSES; each title serves as both tag
		// and indicator text, and the bar handlers select tags 0, 1 and 2, so three tabs are
		// expected.
		int count = TAB_CLASSES.length;
		for ( int i = 0; i < count; i++ )
		{
			// tab自定义显示
			TabHost.TabSpec tabSpec = tabHost.newTabSpec( TAB_TITLES[i] )
				.setIndicator( TAB_TITLES[i] ).setContent( getTabItemIntent( i ) );
			tabHost.addTab( tabSpec );
		}
		// 找到进入模块的主要点击框
		menu_gzfw = ( LinearLayout ) findViewById( R.id.menu_gzfw );
		menu_swzs = ( LinearLayout ) findViewById( R.id.menu_swzs );
		menu_bsfw = ( LinearLayout ) findViewById( R.id.menu_bsfw );
		// 找到进入模块icon
		img_gzfw = ( ImageView ) findViewById( R.id.img_gzfw );
		img_swzs = ( ImageView ) findViewById( R.id.img_swzs );
		img_bsfw = ( ImageView ) findViewById( R.id.img_bsfw );
		// 模块文字
		tx_gzfw = ( TextView ) findViewById( R.id.tx_gzfw );
		tx_swzs = ( TextView ) findViewById( R.id.tx_swzs );
		tx_bsfw = ( TextView ) findViewById( R.id.tx_bsfw );
		// 进入界面模块默认是工作服务模块，按钮的默认值也如此
		img_gzfw.setImageResource( R.drawable.main_bottom_menu_gzfw_on );
		menu_gzfw.setBackgroundResource( R.color.main_bottom_bg_on );
		menu_swzs.setBackgroundResource( R.color.main_bottom_bg_off );
		menu_bsfw.setBackgroundResource( R.color.main_bottom_bg_off );
		tx_gzfw.setTextColor( getResources().getColor( R.color.white ) );
		tx_swzs.setTextColor( getResources().getColor( R.color.main_bottom_text_off ) );
		tx_bsfw.setTextColor( getResources().getColor( R.color.main_bottom_text_off ) );
	}

	/**
	 * 初始化界面事件
	 */
	private void initData()
	{
		// 点击跳转事件
		View.OnClickListener gzfwClick = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Each handler sets all nine widgets rather than only the changed ones, so
				// whichever item was selected before is reset without tracking it.
				tabHost.setCurrentTabByTag( Constant.TAB_TITLES[0] );
				img_gzfw.setImageResource( R.drawable.main_bottom_menu_gzfw_on );
				img_swzs.setImageResource( R.drawable.main_bottom_menu_swzs_off );
				img_bsfw.setImageResource( R.drawable.main_bottom_menu_bsfw_off );
				tx_gzfw.setTextColor( getResources().getColor( R.color.white ) );
				tx_swzs.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				tx_bsfw.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				menu_gzfw.setBackgroundResource( R.color.main_bottom_bg_on );
				menu_swzs.setBackgroundResource( R.color.main_bottom_bg_off );
				menu_bsfw.setBackgroundResource( R.color.main_bottom_bg_off );
			}
		};
		View.OnClickListener swzsClick = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Same pattern for the second item: its icon on, white label and on background,
				// with the other two switched off.
				tabHost.setCurrentTabByTag( Constant.TAB_TITLES[1] );
				img_gzfw.setImageResource( R.drawable.main_bottom_menu_gzfw_off );
				img_swzs.setImageResource( R.drawable.main_bottom_menu_swzs_on );
				img_bsfw.setImageResource( R.drawable.main_bottom_menu_bsfw_off );
				tx_gzfw.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				tx_swzs.setTextColor( getResources().getColor( R.color.white ) );
				tx_bsfw.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				menu_gzfw.setBackgroundResource( R.color.main_bottom_bg_off );
				menu_swzs.setBackgroundResource( R.color.main_bottom_bg_on );
				menu_bsfw.setBackgroundResource( R.color.main_bottom_bg_off );
			}
		};
		View.OnClickListener bsfwClick = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Same pattern for the third item.
				tabHost.setCurrentTabByTag( Constant.TAB_TITLES[2] );
				img_gzfw.setImageResource( R.drawable.main_bottom_menu_gzfw_off );
				img_swzs.setImageResource( R.drawable.main_bottom_menu_swzs_off );
				img_bsfw.setImageResource( R.drawable.main_bottom_menu_bsfw_on );
				tx_gzfw.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				tx_swzs.setTextColor( getResources()
					.getColor( R.color.main_bottom_text_off ) );
				tx_bsfw.setTextColor( getResources().getColor( R.color.white ) );
				menu_gzfw.setBackgroundResource( R.color.main_bottom_bg_off );
				menu_swzs.setBackgroundResource( R.color.main_bottom_bg_off );
				menu_bsfw.setBackgroundResource( R.color.main_bottom_bg_on );
			}
		};
		// 点击绑定事件
		menu_gzfw.setOnClickListener( gzfwClick );
		menu_swzs.setOnClickListener( swzsClick );
		menu_bsfw.setOnClickListener( bsfwClick );
		
		
	}

	/**
	 * 获得标签页面的Intent
	 * 
	 * @param i
	 *            标签下标，从0开始
	 */
	private Intent getTabItemIntent( int i )
	{
		// Index i picks the activity class that TabActivity runs as the content of tab i.
		return new Intent( this, TAB_CLASSES[i] );
	}

}
