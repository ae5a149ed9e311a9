/*
 * Holds the paging state for one list: the current page, the next page, the total record count,
 * the page size, and the JSON key that carries the total. setCurrentIndex clamps a requested page
 * into the range from 1 to the last page, but only once totalCount and onePageNumber are both
 * positive. So setTotalCounts and setOnePageNumber must be called first for the clamp to take
 * effect.
 */
package com.evberia.framework.bean;

/**
 * 分页信息，用于分情况网络获取数据后更新界面
 * 
 */
public class PageInfo {
	public static final String TOTAL_COUNT_NAME = "pageNumber";
	public static final String COUNT_NAME = "count";
	private static final int ONE_PANGE_NUMBER = 20;

	/** 当前页 */
	private int currentIndex = 1;
	/** 下一页 */
	private int nextIndex = -1;
	/** 记录总数 */
	private int totalCount;
	/** 每页显示详情数目 */
	private int onePageNumber = ONE_PANGE_NUMBER;
	/** json数据中表示总数量的字段 */
	private String keyTotalCount = TOTAL_COUNT_NAME;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int pCurrentIndex) {
		if (totalCount > 0 && onePageNumber > 0) {// 根据总记录数及每页条数判断最大页数
			// Last page is a ceiling division; e.g. totalCount 45 and onePageNumber 20 give
			// (45+19)/20 = 3, so a request for 5 stores 3 and a request for 0 or -2 stores 1.
			if (pCurrentIndex > ((totalCount + onePageNumber - 1) / onePageNumber)) {
				currentIndex = ((totalCount + onePageNumber - 1) / onePageNumber);
				return;
			} else if (pCurrentIndex <= 0) {
				currentIndex = 1;
				return;
			}
		}
		// Reached when the request is in range, or when the total or page size is not positive; in
		// that case the value is stored unchecked, even zero or negative.
		currentIndex = pCurrentIndex;
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCounts(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getOnePageNumber() {
		return onePageNumber;
	}

	public void setOnePageNumber(int onePageNumber) {
		this.onePageNumber = onePageNumber;
	}

	public String getKeyTotalCount() {
		return keyTotalCount;
	}

	public void setKeyTotalCount(String keyTotalCount) {
		this.keyTotalCount = keyTotalCount;
	}

}
