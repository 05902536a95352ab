/*
 * Holds one settings menu entry: image id, title and an int tag, all fixed at construction and
 * exposed through getters.
 */
package com.norratec.tax.model;

/**
 * 设置菜单中的一项：图标、标题和动作标记
 */
public class SettingItem {

	private int imgId;
	private String title;
	private int tag;

	public SettingItem(int imgId, String title, int tag) {
		this.imgId = imgId;
		this.title = title;
		this.tag = tag;
	}

	public int getImgId() {
		return imgId;
	}

	public String getTitle() {
		return title;
	}

	public int getTag() {
		return tag;
	}
}
