package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One property of a vData record, e.g. TEL;TYPE=CELL:123.
 */
public class PropertyNode {
	/** Property name in upper case, e.g. "TEL". */
	public String propName;

	/** The values joined with ';'. */
	public String propValue = "";

	/** The unescaped values, split at each unescaped ';' (N and ADR have several). */
	public List<String> propValue_vector = new ArrayList<String>();

	/** The TYPE parameter values as written, e.g. "HOME", "FAX", "X-label". */
	public Set<String> paramMap_TYPE = new HashSet<String>();
}
