/*
 * Wraps a single integer basePoints value, filled through a FieldMapping setter; it reads 0 until
 * set.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class BookInBean {

	private int basePoints;

	public int getBasePoints() {
		return basePoints;
	}

	@FieldMapping(sourceFieldName = "basePoints")
	public void setBasePoints(int basePoints) {
		this.basePoints = basePoints;
	}
}
