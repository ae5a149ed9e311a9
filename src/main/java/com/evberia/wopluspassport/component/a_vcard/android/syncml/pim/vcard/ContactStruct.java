package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.PropertyNode;
import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.VNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One contact: name, phones, e-mail and postal addresses. Type numbers are those of Android's
 * ContactsContract (Phone.TYPE, Email.TYPE, StructuredPostal.TYPE); 0 is a custom type with a label.
 */
public class ContactStruct {
	/** contactmethod kind: e-mail */
	public static final int KIND_EMAIL = 1;
	/** contactmethod kind: postal address */
	public static final int KIND_POSTAL = 2;

	/** vCard TYPE values of Phone.TYPE 1 to 20 */
	static final String[] PHONE_TYPES = { null, "HOME", "CELL", "WORK", "WORK,FAX", "HOME,FAX", "PAGER", "OTHER",
			"CALLBACK", "CAR", "COMPANY-MAIN", "ISDN", "MAIN", "FAX", "RADIO", "TELEX", "TTY-TDD", "WORK,CELL",
			"WORK,PAGER", "ASSISTANT", "MMS" };
	/** vCard TYPE values of Email.TYPE 1 to 4 */
	static final String[] EMAIL_TYPES = { null, "HOME", "WORK", "OTHER", "CELL" };
	/** vCard TYPE values of StructuredPostal.TYPE 1 to 3 */
	static final String[] POSTAL_TYPES = { null, "HOME", "WORK", "OTHER" };

	public String name;
	public List<PhoneData> phoneList = new ArrayList<PhoneData>();
	public List<ContactMethod> contactmethodList = new ArrayList<ContactMethod>();

	public static class PhoneData {
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}

	public static class ContactMethod {
		/** KIND_EMAIL or KIND_POSTAL */
		public int kind;
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}

	public void addPhone(int type, String data, String label, boolean isPrimary) {
		PhoneData phone = new PhoneData();
		phone.type = type;
		phone.data = data;
		phone.label = label;
		phone.isPrimary = isPrimary;
		phoneList.add(phone);
	}

	public void addContactmethod(int kind, int type, String data, String label, boolean isPrimary) {
		ContactMethod method = new ContactMethod();
		method.kind = kind;
		method.type = type;
		method.data = data;
		method.label = label;
		method.isPrimary = isPrimary;
		contactmethodList.add(method);
	}

	/**
	 * Reads FN (or else N), TEL, EMAIL and ADR of one card.
	 *
	 * @param nameOrderType for N: 1 puts the family name first with no space (Chinese order), 0
	 *            writes "given family"
	 */
	public static ContactStruct constructContactFromVNode(VNode node, int nameOrderType) {
		ContactStruct contact = new ContactStruct();
		String nName = null;
		for (PropertyNode prop : node.propList) {
			String[] label = new String[1];
			boolean isPrimary = containsIgnoreCase(prop.paramMap_TYPE, "PREF");
			if ("FN".equals(prop.propName)) {
				contact.name = prop.propValue;
			} else if ("N".equals(prop.propName)) {
				List<String> v = prop.propValue_vector;
				String family = v.get(0);
				String given = v.size() > 1 ? v.get(1) : "";
				nName = (nameOrderType == 1 ? family + given : given + " " + family).trim();
			} else if ("TEL".equals(prop.propName)) {
				int type = toType(PHONE_TYPES, prop.paramMap_TYPE, label);
				contact.addPhone(type, prop.propValue, label[0], isPrimary);
			} else if ("EMAIL".equals(prop.propName)) {
				int type = toType(EMAIL_TYPES, prop.paramMap_TYPE, label);
				contact.addContactmethod(KIND_EMAIL, type, prop.propValue, label[0], isPrimary);
			} else if ("ADR".equals(prop.propName)) {
				// post box, extended, street, locality, region, postal code, country
				StringBuilder adr = new StringBuilder();
				for (String part : prop.propValue_vector) {
					if (part.length() > 0) {
						adr.append(adr.length() > 0 ? " " : "").append(part);
					}
				}
				int type = toType(POSTAL_TYPES, prop.paramMap_TYPE, label);
				contact.addContactmethod(KIND_POSTAL, type, adr.toString(), label[0], isPrimary);
			}
		}
		if (contact.name == null) {
			contact.name = nName;
		}
		return contact;
	}

	/**
	 * The TYPE value for a type number; a custom type is written as X-label.
	 */
	static String toTypeParam(String[] types, int type, String label) {
		if (type > 0 && type < types.length) {
			return types[type];
		}
		return label != null && label.length() > 0 ? "X-" + label : "OTHER";
	}

	/**
	 * The type number for a set of TYPE values (PREF, INTERNET and VOICE aside); X-label gives 0
	 * and puts the label in label[0]; an unknown set gives the OTHER type.
	 */
	private static int toType(String[] types, Set<String> params, String[] label) {
		Set<String> set = new HashSet<String>();
		for (String param : params) {
			if (param.toUpperCase().startsWith("X-")) {
				label[0] = param.substring(2);
				return 0;
			}
			set.add(param.toUpperCase());
		}
		set.removeAll(Arrays.asList("PREF", "INTERNET", "VOICE"));
		int other = 0;
		for (int i = 1; i < types.length; i++) {
			if (set.equals(new HashSet<String>(Arrays.asList(types[i].split(","))))) {
				return i;
			}
			if ("OTHER".equals(types[i])) {
				other = i;
			}
		}
		return other;
	}

	private static boolean containsIgnoreCase(Set<String> set, String value) {
		for (String s : set) {
			if (s.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
}
