/*
 * Holds a name, an initially empty PropertyNode list and a parseStatus starting at 1.
 */
package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VNode {
	public VNode(){
		 propList = new ArrayList<PropertyNode>();
		 parseStatus = 1;
	}

	public String VName;
    public ArrayList<PropertyNode> propList;

    public int parseStatus;
}
