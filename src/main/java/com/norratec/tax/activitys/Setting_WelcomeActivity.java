/*
 * Shows three welcome images again in a pager, with a PageControlView indicator following the
 * selected page, a title text, and a back handler that only finishes the activity.
 */
package com.norratec.tax.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.adapter.BasePagerAdapter;
import com.norratec.tax.views.PageControlView;
import com.norratec.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面,允许没事的时候，在设置界面查看到欢迎界面的详细信息
 */
public class Setting_WelcomeActivity extends TaxActivity
{
	
	/**
	 * 欢迎页面的分页说明
	 */
	private PageControlView pageControlView;
	
	/**
	 * 滑动的ViewPager对象
	 */
	private ViewPager vpNewFea;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.setting_new_feature );
		
		initView();
		setListeners();
	}
	
	
	/**
	 * 返回按钮
	 */
	public void back(View view)
	{
		finish();
	}
	
	/**
	 * 初始化试图
	 */
	private void initView()
	{
		vpNewFea = (ViewPager) findViewById( R.id.new_feature_vp );
		pageControlView = (PageControlView)findViewById(R.id.new_feature_pageControl);
		
		List<View> viewList = new ArrayList<View>();
		viewList.add( this.createNewFeaImg( 1 ) );
		viewList.add( this.createNewFeaImg( 2 ) );
		viewList.add( this.createNewFeaImg( 3) );
		
		vpNewFea.setAdapter( new BasePagerAdapter( viewList ) );
		
		( (TextView) findViewById( R.id.tv_title ) ).setText( "欢迎页" );
	}
	
	private ImageView createNewFeaImg( int pageNo )
	{
		ImageView imgvNewFea = new ImageView( this );
		// Each image's layout width is the number DeviceInfo.getDeviceHeight returns for this
		// activity, while its height fills the parent.
		int w = DeviceInfo.getDeviceHeight( this );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( w, RelativeLayout.LayoutParams.MATCH_PARENT );
		imgvNewFea.setLayoutParams( params );
		// Looks up newfeature_1 to newfeature_3 by name in package com.norratec.tax; an unknown
		// name gives 0 and so no background.
		imgvNewFea.setBackgroundResource( getResources().getIdentifier( "newfeature_" + pageNo, "drawable", "com.norratec.tax" ) );
		return imgvNewFea;
	}
	
	private void setListeners()
	{
		vpNewFea.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// position runs 0 to 2 in the order the images were added.
				pageControlView.setCurPage(position);
			}
		});
	}
}
