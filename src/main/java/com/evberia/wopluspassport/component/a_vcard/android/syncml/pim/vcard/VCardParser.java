package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

import com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.VDataBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads vCard 2.1 and 3.0 text, any number of cards one after another, and reports each card and
 * property to a VDataBuilder.
 */
public class VCardParser {

	/**
	 * @param text the vCard text; it is already decoded, so charset is not used to read it
	 * @return false when the last card has no END line
	 */
	public boolean parse(String text, String charset, VDataBuilder builder) throws VCardException, IOException {
		BufferedReader reader = new BufferedReader(new StringReader(text));
		List<String> lines = new ArrayList<String>();
		String line;
		while ((line = reader.readLine()) != null) {
			// A line that starts with a space or tab continues the one before it (folding).
			if (!lines.isEmpty() && (line.startsWith(" ") || line.startsWith("\t"))) {
				int last = lines.size() - 1;
				lines.set(last, lines.get(last) + line.substring(1));
			} else if (line.trim().length() > 0) {
				lines.add(line);
			}
		}

		builder.start();
		boolean inCard = false;
		for (String l : lines) {
			int colon = l.indexOf(':');
			if (colon < 0) {
				throw new VCardException("Invalid line: " + l);
			}
			String head = l.substring(0, colon).trim();
			String value = l.substring(colon + 1);
			if ("BEGIN".equalsIgnoreCase(head)) {
				if (inCard) {
					throw new VCardNestedException("Nested " + value);
				}
				builder.startRecord(value.trim().toUpperCase());
				inCard = true;
			} else if (!inCard) {
				throw new VCardException("Line outside a card: " + l);
			} else if ("END".equalsIgnoreCase(head)) {
				builder.endRecord();
				inCard = false;
			} else {
				if ("VERSION".equalsIgnoreCase(head) && !"2.1".equals(value.trim()) && !"3.0".equals(value.trim())) {
					throw new VCardVersionException("Unknown version: " + value);
				}
				parseProperty(head, value, builder);
			}
		}
		builder.end();
		return !inCard;
	}

	/**
	 * head is [group.]NAME[;PARAM=V1,V2][;BARE]; value is split at unescaped ';'.
	 */
	private void parseProperty(String head, String value, VDataBuilder builder) {
		String[] params = head.split(";");
		String name = params[0];
		builder.startProperty();
		int dot = name.indexOf('.');
		if (dot >= 0) {
			builder.propertyGroup(name.substring(0, dot));
			name = name.substring(dot + 1);
		}
		builder.propertyName(name.toUpperCase());
		for (int i = 1; i < params.length; i++) {
			int eq = params[i].indexOf('=');
			builder.propertyParamType(eq < 0 ? null : params[i].substring(0, eq).trim());
			for (String paramValue : params[i].substring(eq + 1).split(",")) {
				builder.propertyParamValue(paramValue.trim());
			}
		}
		builder.propertyValues(splitValue(value));
		builder.endProperty();
	}

	/**
	 * Splits at unescaped ';' and undoes the escapes \\ \; \, \n.
	 */
	private List<String> splitValue(String value) {
		List<String> values = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				sb.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (c == ';') {
				values.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		values.add(sb.toString());
		return values;
	}
}
