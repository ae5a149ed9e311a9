/*
 * Carries one asynchronously loaded image through its load. The constructor fixes the URL, the
 * target size and the view tag, and setters fill in the local path and the decoded bitmap once
 * they are known.
 */
package com.evberia.framework.bean;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 异步加载的图片信息：地址、本地缓存路径、尺寸、所属控件标记
 */
public class ImageInfo {
	/** 图片地址 */
	private String iconUrl;
	/** 本地缓存路径 */
	private String iconPath;
	/**
	 * Held softly, so the bitmap can be reclaimed under memory pressure; whoever reads it must
	 * cope with a cleared reference.
	 */
	private SoftReference<Bitmap> bitmap;
	private int width;
	private int height;
	/** 与 ImageView 的 tag 比较，防止错位 */
	private Object imageTag;

	public ImageInfo(String iconUrl, int width, int height, Object imageTag) {
		this.iconUrl = iconUrl;
		this.width = width;
		this.height = height;
		this.imageTag = imageTag;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setBitmap(SoftReference<Bitmap> bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Object getImageTag() {
		return imageTag;
	}
}
