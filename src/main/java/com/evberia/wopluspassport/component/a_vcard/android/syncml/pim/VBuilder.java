package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim;

import java.util.List;

/**
 *
 * Receives the events reported while a vData stream is parsed.
 *
 */
public interface VBuilder {
	/**
	 * Notify the start of parsing.
	 */
	public void start();

	/**
	 * Notify the end of parsing.
	 */
	public void end();

	/**
	 * Notify the start of VRecord
	 * @param type type of vRecord(e.g. vcard, iCalendar)
	 */
	public void startRecord(String type);

	/**
	 * Notify the end of VRecord
	 */
	public void endRecord();

	/**
	 * Notify the start of VProperty
	 */
	public void startProperty();

	/**
	 * Notify the end of VProperty
	 */
	public void endProperty();

	/**
	 * Notify the group field of VProperty
	 * @param group
	 */
	public void propertyGroup(String group);

	/**
	 * Notify the name field of VProperty
	 * @param name
	 */
	public void propertyName(String name);

	/**
	 * Notify the type paramter field of VProperty
	 * @param type paramater field of VProperty
	 */
	public void propertyParamType(String type);

	/**
	 * Notify the value field of parameter field of VProperty
	 * @param value value field of parameter field of VProperty
	 */
	public void propertyParamValue(String value);

	/**
	 * Notify the values field of VProperty
	 * @param value
	 */
	public void propertyValues(List<String> value);
}
