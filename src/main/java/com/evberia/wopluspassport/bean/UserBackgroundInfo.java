/*
 * Wraps a single background string behind a getter and a FieldMapping-annotated setter; the value
 * is null until the setter runs.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserBackgroundInfo {

	private String background;

	public String getBackground() {
		return background;
	}
	
	@FieldMapping(sourceFieldName = "background")
	public void setBackground(String background) {
		this.background = background;
	}
	
}
