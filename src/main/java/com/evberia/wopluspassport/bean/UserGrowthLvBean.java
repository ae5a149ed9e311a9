/*
 * Describes one growth level: a name, a picture string and two int point values, read back through
 * getters. Its setters are FieldMapping-annotated with names that match the fields.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserGrowthLvBean {
	
	private String levelName;
	
	private String levelPicture;
	
	private int pointsEnd;
	
	private int pointsStrat;

	public String getLevelName() {
		return levelName;
	}
	@FieldMapping(sourceFieldName = "levelName")
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelPicture() {
		return levelPicture;
	}
	@FieldMapping(sourceFieldName = "levelPicture")
	public void setLevelPicture(String levelPicture) {
		this.levelPicture = levelPicture;
	}

	public int getPointsEnd() {
		return pointsEnd;
	}
	@FieldMapping(sourceFieldName = "pointsEnd")
	public void setPointsEnd(int pointsEnd) {
		this.pointsEnd = pointsEnd;
	}

	public int getPointsStrat() {
		return pointsStrat;
	}
	/**
	 * The annotation keeps the spelling pointsStrat, matching the field; renaming the field alone
	 * would leave this literal unchanged.
	 */
	@FieldMapping(sourceFieldName = "pointsStrat")
	public void setPointsStrat(int pointsStrat) {
		this.pointsStrat = pointsStrat;
	}
	
}
