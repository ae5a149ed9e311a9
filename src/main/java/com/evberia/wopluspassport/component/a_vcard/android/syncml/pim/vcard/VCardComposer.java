package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

/**
 * Writes a ContactStruct as one vCard.
 */
public class VCardComposer {
	/** vCard 2.1 */
	public static final int VERSION_VCARD21_INT = 1;
	/** vCard 3.0 */
	public static final int VERSION_VCARD30_INT = 2;

	private static final String CRLF = "\r\n";

	/**
	 * @param vcardversion only VERSION_VCARD30_INT (vCard 3.0) is written
	 */
	public String createVCard(ContactStruct struct, int vcardversion) throws VCardException {
		if (vcardversion != VERSION_VCARD30_INT) {
			throw new VCardException("Unsupported vCard version: " + vcardversion);
		}
		StringBuilder sb = new StringBuilder("BEGIN:VCARD" + CRLF + "VERSION:3.0" + CRLF);
		// 3.0 needs both FN and N; the whole name goes into N's family name field.
		sb.append("FN:").append(escape(struct.name)).append(CRLF);
		sb.append("N:").append(escape(struct.name)).append(";;;;").append(CRLF);
		for (ContactStruct.PhoneData phone : struct.phoneList) {
			append(sb, "TEL", ContactStruct.toTypeParam(ContactStruct.PHONE_TYPES, phone.type, phone.label),
					phone.isPrimary, escape(phone.data));
		}
		for (ContactStruct.ContactMethod method : struct.contactmethodList) {
			if (method.kind == ContactStruct.KIND_EMAIL) {
				append(sb, "EMAIL", "INTERNET," + ContactStruct.toTypeParam(ContactStruct.EMAIL_TYPES, method.type,
						method.label), method.isPrimary, escape(method.data));
			} else if (method.kind == ContactStruct.KIND_POSTAL) {
				// The whole address goes into the street field.
				append(sb, "ADR", ContactStruct.toTypeParam(ContactStruct.POSTAL_TYPES, method.type, method.label),
						method.isPrimary, ";;" + escape(method.data) + ";;;;");
			}
		}
		sb.append("END:VCARD").append(CRLF);
		return sb.toString();
	}

	private void append(StringBuilder sb, String name, String type, boolean isPrimary, String value) {
		sb.append(name).append(";TYPE=").append(type).append(isPrimary ? ",PREF" : "").append(':').append(value)
				.append(CRLF);
	}

	private String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n")
				.replace("\n", "\\n");
	}
}
