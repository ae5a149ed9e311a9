/*
 * Describes one growth task: a text description and two int point values, each with a getter and a
 * setter annotated with FieldMapping under the field's own name. Nothing here relates basepoints
 * to creditscountmax; both simply default to 0.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserGrowthMissionBean {
	//任务描述
	private String missonDescript;
	//成长值
	private int basepoints;
	//最高成长值
	private int creditscountmax;
	
	public String getMissonDescript() {
		return missonDescript;
	}
	@FieldMapping(sourceFieldName = "missonDescript")
	public void setMissonDescript(String missonDescript) {
		this.missonDescript = missonDescript;
	}
	
	public int getBasepoints() {
		return basepoints;
	}
	@FieldMapping(sourceFieldName = "basepoints")
	public void setBasepoints(int basepoints) {
		this.basepoints = basepoints;
	}
	
	public int getCreditscountmax() {
		return creditscountmax;
	}
	@FieldMapping(sourceFieldName = "creditscountmax")
	public void setCreditscountmax(int creditscountmax) {
		this.creditscountmax = creditscountmax;
	}

	
}
