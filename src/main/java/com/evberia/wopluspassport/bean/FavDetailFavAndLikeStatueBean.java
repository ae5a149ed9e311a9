/*
 * Reports an item's like count and its like and favorite flags, together with a result code. Each
 * is filled through a FieldMapping setter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class FavDetailFavAndLikeStatueBean {

	private int resultCode;

	private int likeCount;

	/**
	 * The like and favorite flags are strings, not booleans, so callers compare their text rather
	 * than test them directly.
	 */
	private String islike;

	private String isfav;

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getLikeCount() {
		return likeCount;
	}

	@FieldMapping(sourceFieldName = "likeCount")
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getIslike() {
		return islike;
	}

	@FieldMapping(sourceFieldName = "islike")
	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getIsfav() {
		return isfav;
	}

	@FieldMapping(sourceFieldName = "isfav")
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}
}
