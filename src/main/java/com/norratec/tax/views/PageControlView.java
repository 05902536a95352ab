/*
 * Highlights one dot among its children; setCurPage expects every child to be an ImageView.
 */
package com.norratec.tax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norratec.tax.R;

/**
 * 欢迎页的分页圆点：布局中的每个子ImageView是一页，当前页为蓝色
 */
public class PageControlView extends LinearLayout {

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurPage(int curPage) {
		// A page outside 0 to childCount - 1 leaves every dot white.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == curPage ? R.drawable.dot_blue : R.drawable.dot_white);
		}
	}
}
