package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one VNode for each record the parser reports, in the order read.
 */
public class VDataBuilder implements VBuilder {
	public List<VNode> vNodeList = new ArrayList<VNode>();

	private VNode currentNode;
	private PropertyNode currentProp;
	private String currentParamType;

	public void start() {
	}

	public void end() {
	}

	public void startRecord(String type) {
		currentNode = new VNode();
		currentNode.VName = type;
		vNodeList.add(currentNode);
	}

	/**
	 * parseStatus 0 marks a record that was closed by its END line.
	 */
	public void endRecord() {
		currentNode.parseStatus = 0;
		currentNode = null;
	}

	public void startProperty() {
		currentProp = new PropertyNode();
	}

	public void endProperty() {
		currentNode.propList.add(currentProp);
	}

	/**
	 * Groups are not kept.
	 */
	public void propertyGroup(String group) {
	}

	public void propertyName(String name) {
		currentProp.propName = name;
	}

	/**
	 * A parameter without a name (vCard 2.1, e.g. TEL;CELL) counts as TYPE.
	 */
	public void propertyParamType(String type) {
		currentParamType = type == null ? "TYPE" : type.toUpperCase();
	}

	/**
	 * Only TYPE values are kept; other parameters are not read by the callers.
	 */
	public void propertyParamValue(String value) {
		if ("TYPE".equals(currentParamType)) {
			currentProp.paramMap_TYPE.add(value);
		}
	}

	public void propertyValues(List<String> values) {
		currentProp.propValue_vector = values;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			sb.append(i > 0 ? ";" : "").append(values.get(i));
		}
		currentProp.propValue = sb.toString();
	}
}
