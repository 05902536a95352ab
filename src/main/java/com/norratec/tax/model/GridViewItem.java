/*
 * Holds one grid entry: a title and an int icon value, fixed at construction.
 */
package com.norratec.tax.model;

/**
 * 宫格中的一项：标题和图标
 */
public class GridViewItem {

	private String title;
	private int pic;

	public GridViewItem(String title, int pic) {
		this.title = title;
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public int getPic() {
		return pic;
	}
}
