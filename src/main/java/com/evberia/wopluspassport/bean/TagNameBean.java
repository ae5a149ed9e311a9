package com.evberia.wopluspassport.bean;

import android.graphics.Bitmap;

/**
 * 标签名与其背景图
 */
public class TagNameBean {
	private String tagName;
	private Bitmap bitmap;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
