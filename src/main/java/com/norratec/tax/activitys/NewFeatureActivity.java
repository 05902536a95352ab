/*
 * Shows a swipeable welcome pager of two drawable pages followed by an inflated final layout, and
 * keeps a PageControlView indicator on the selected page. startApp, whose public View-argument
 * signature fits an XML onClick handler, opens MainActivity and finishes this activity so Back
 * does not return to the pager.
 */
package com.norratec.tax.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norratec.tax.R;
import com.norratec.tax.adapter.BasePagerAdapter;
import com.norratec.tax.views.PageControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class NewFeatureActivity extends TaxActivity {

	/**
	 * 欢迎页面的分页说明
	 */
	private PageControlView pageControlView;

	/**
	 * 滑动的ViewPager对象
	 */
	private ViewPager vpNewFea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature);

		initView();
		setListeners();
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		vpNewFea = (ViewPager) findViewById(R.id.new_feature_vp);
		pageControlView = (PageControlView) findViewById(R.id.new_feature_pageControl);

		List<View> viewList = new ArrayList<View>();
		viewList.add(this.createNewFeaImg(1));
		viewList.add(this.createNewFeaImg(2));

		// 加入最后一张图，主要是加入一个跳转操作
		View lastNewFeaView = getLayoutInflater().inflate(
				R.layout.new_feature_last, null);
		viewList.add(lastNewFeaView);

		vpNewFea.setAdapter(new BasePagerAdapter(viewList));
	}

	private ImageView createNewFeaImg(int pageNo) {
		ImageView imgvNewFea = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imgvNewFea.setLayoutParams(params);
		// The drawable is found by name at run time, so page 2 looks up newfeature_2 in package
		// com.norratec.tax; a missing name yields 0, which leaves the view with no background.
		imgvNewFea.setBackgroundResource(getResources().getIdentifier(
				"newfeature_" + pageNo, "drawable", "com.norratec.tax"));
		return imgvNewFea;
	}

	private void setListeners() {
		vpNewFea.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions run 0 to 2 in the order the pages were added.
				pageControlView.setCurPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 开始使用按钮的点击事件
	 */
	public void startApp(View view) {
		startActivity(new Intent(NewFeatureActivity.this, MainActivity.class));
		finish();
	}
}
