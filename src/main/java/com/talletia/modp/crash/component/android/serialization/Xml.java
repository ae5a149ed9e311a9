/*
 * Converts object graphs to and from XML text on Android, using reflection with the xmlpull parser
 * and serializer. Writing runs through serialize or writeStream, which load the tag-to-class table
 * for the source's class into _types and then recurse through writeXml. Reading runs through
 * deserialize or readStream, which load the table for the requested type, build a Node tree with
 * readXml and turn it into objects with readObject. Both recursive helpers depend on _types having
 * been set by one of those entry methods first. The exceptions they catch are printed, not
 * rethrown, and leave the result null or the output partial.
 */
package com.talletia.modp.crash.component.android.serialization;

import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedName;
import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedRoot;
import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedType;
import com.talletia.modp.crash.component.cryptography.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/// <Description>
/// <para>Implements XML serialization. </para>
/// </Description>
public class Xml implements Serializer {
	/// <summary>
	/// <para>The constructor. </para>
	/// </summary>
	public Xml() {
	}

	// the internal XML encoding
	private String _encoding = "utf-8";

	// the internal data types
	private Map<String, Class<?>> _types;

	// the internal tag names
	private final String _tagBase64 = "Base64";
	/**
	 * These tag names are shared by writeXml and readObject. The reader recognises the Base64,
	 * Array, List and Map containers by name even when the requested type says otherwise, and
	 * Entry, Key and Value frame each map pair.
	 */
	private final String _tagArray = "Array";
	private final String _tagList = "List";
	private final String _tagMap = "Map";
	private final String _tagEntry = "Entry";
	private final String _tagKey = "Key";
	private final String _tagValue = "Value";

	// the internal XML node
	private static class Node {
		/**
		 * The name.
		 */
		public String name;
		/**
		 * The text.
		 */
		public String text;
		/**
		 * The depth.
		 */
		public int depth;
		/**
		 * The children nodes.
		 */
		public List<Node> childrenNodes;
	}

	// the read node from XML
	private Node readXml(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// root is the first element opened. node is always the most recently opened element, which
		// is also where text gets stored.
		Node root = null, node = null;
		// the parent node registered for each depth
		Map<Integer, Node> nodes = new HashMap<Integer, Node>();
		// End tags need no handling, because parents are found through the depth map rather than a
		// stack. For <R><X>1</X><Y>2</Y></R>, opening X at depth 2 registers R as the depth-2
		// parent. Y, also at depth 2, finds R there, so both become children of R.
		for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			switch (type) {
			case XmlPullParser.START_TAG:
				Node child = new Node();
				child.name = parser.getName();
				child.depth = parser.getDepth();
				if (node != null) {
					// Only a deeper element replaces the registered parent for a depth. A sibling,
					// or an element opened after closing tags, reuses the entry left by an earlier
					// descent.
					if (node.depth < child.depth) {
						nodes.put(child.depth, node);
					}
					Node parent = nodes.get(child.depth);
					if (parent.childrenNodes == null) {
						parent.childrenNodes = new LinkedList<Node>();
					}
					parent.childrenNodes.add(child);	
				}
				else {
					root = child;
				}
				node = child;
				break;

			case XmlPullParser.TEXT:
				// Only the first text event after an element opens is kept, so later text such as
				// whitespace after a nested close tag does not replace a value already read.
				if (node != null && node.text == null) {
					node.text = parser.getText();
				}
				break;

			default:
				break;
			}
		}
		return root;
	}

	// the unboxed bytes of a boxed byte array
	private static byte[] toBytes(Byte[] values) {
		// Lets boxed and primitive byte arrays produce the same Base64 output.
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = values[i];
		}
		return bytes;
	}

	// the write object to XML
	private void writeXml(XmlSerializer serializer, Object target, String name)
			throws IllegalArgumentException, IllegalStateException, IOException, IllegalAccessException {
		// A null value writes nothing, not even its named wrapper tag. On reading, the field
		// therefore keeps whatever value the no-argument constructor gave it.
		if (target == null) {
			return;
		}
		Class<?> type = target.getClass();
		String tag = type.getSimpleName();
		// When the annotated root name is not a key in _types, the binary class name is used
		// instead with '$' turned into '_', e.g. Outer$Inner becomes Outer_Inner. readObject
		// reverses this before calling Class.forName.
		String root = KnownSerializedRoot.Helper.getRoot(type);
		if (tag.equals(root)) {
			root = tag;
		}
		if (!_types.containsKey(root)) {
			root = type.getName().replace('$', '_');
		}
		// A non-null name comes only from a KnownSerializedName field. It wraps the value, and
		// scalars and containers then skip their own tag, so their content sits directly inside
		// the field element.
		if (name != null) {
			serializer.startTag(null, name);
		}
		if (type.isPrimitive()
				|| type.equals(Byte.class)
				|| type.equals(Short.class)
				|| type.equals(Integer.class)
				|| type.equals(Long.class)
				|| type.equals(Float.class)
				|| type.equals(Double.class)
				|| type.equals(Boolean.class)
				|| type.equals(String.class)
				|| type.isEnum()) {
			// Standalone scalars, such as list items or map keys, get the type tag so the reader
			// can resolve their class from it.
			if (name == null) {
				serializer.startTag(null, root);
			}
			serializer.text(target.toString());
			if (name == null) {
				serializer.endTag(null, root);
			}
		}
		else if (type.equals(byte[].class) || type.equals(Byte[].class)) {
			if (name == null) {
				serializer.startTag(null, _tagBase64);
			}
			// Both byte array forms become one Base64 text node instead of one element per byte.
			serializer.text(Base64.encode(target instanceof byte[] ? (byte[])target : toBytes((Byte[])target)));
			if (name == null) {
				serializer.endTag(null, _tagBase64);
			}
		}		
		else if (type.isArray()) {
			if (name == null) {
				serializer.startTag(null, _tagArray);
			}
			// Each element is written with a null name so it carries its own type tag. readObject
			// sizes the array from the count of these child elements.
			for (int i = 0, l = Array.getLength(target); i < l; i++) {
				writeXml(serializer, Array.get(target, i), null);
			}
			if (name == null) {
				serializer.endTag(null, _tagArray);
			}
		}
		else if (List.class.isInstance(target)) {
			if (name == null) {
				serializer.startTag(null, _tagList);
			}
			List<?> list = (List<?>)target;
			for (Object item : list) {
				writeXml(serializer, item, null);
			}
			if (name == null) {
				serializer.endTag(null, _tagList);
			}			
		}
		else if (Map.class.isInstance(target)) {
			if (name == null) {
				serializer.startTag(null, _tagMap);
			}
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>)target;
			// Keys and values are each wrapped in their own type tag inside Key and Value, which
			// lets readObject look up their classes. A null key or value leaves its Key or Value
			// element empty.
			for (Object key : map.keySet()) {
				serializer.startTag(null, _tagEntry);
				serializer.startTag(null, _tagKey);
				writeXml(serializer, key, null);
				serializer.endTag(null, _tagKey);
				serializer.startTag(null, _tagValue);
				writeXml(serializer, map.get(key), null);
				serializer.endTag(null, _tagValue);
				serializer.endTag(null, _tagEntry);
			}
			if (name == null) {
				serializer.endTag(null, _tagMap);
			}			
		}
		else { 
			// Objects always get their type tag, even inside a named field element, so an
			// object-typed field sits two levels deep. readObject unwraps that extra level.
			serializer.startTag(null, root);
			// Only fields marked with KnownSerializedName are written, in the order
			// getDeclaredFields returns them. Inherited fields are not visited.
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(KnownSerializedName.class)) {
					field.setAccessible(true);
					writeXml(serializer, field.get(target),
							KnownSerializedName.Helper.getName(field));
				}
			}
			serializer.endTag(null, root);
		}
		if (name != null) {
			serializer.endTag(null, name);
		}
	}
	
	/// <summary>
	/// <para>Reads from a text string to a data stream and deserializes it into an object graph. </para>
	/// </summary>
	/// <param name="type">
	/// <para>The type of the target object. </para>
	/// </param>
	/// <param name="data">
	/// <para>The source text used when deserializing. </para>
	/// </param>
	/// <returns>The deserialized object. </returns>
	/// Reads from a text string to a data stream and deserializes it into an object graph.
	@Override
	public <T> T deserialize(Class<T> type, String data) {
		T where = null;
		try {
			// The string is encoded with the same charset the parser is then told to read.
			ByteArrayInputStream stream = new ByteArrayInputStream(data
					.getBytes(_encoding));
			where = readStream(type, stream);
			stream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return where;
	}
	
	public Object readObject(Class<?> type, Node node)
			throws ClassNotFoundException, SecurityException,
			NoSuchFieldException, IllegalAccessException, InstantiationException {
		Object target = null;
		// Scalars are parsed from the node's text. An empty element has null text, which
		// Boolean.valueOf reads as false.
		if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			target = Boolean.valueOf(node.text);
		}
		else if (type.equals(byte.class) || type.equals(Byte.class)) {
			target = Byte.valueOf(node.text);
		}
		else if (type.equals(short.class) || type.equals(Short.class)) {
			target = Short.valueOf(node.text);
		}
		else if (type.equals(int.class) || type.equals(Integer.class)) {
			target = Integer.valueOf(node.text);
		}
		else if (type.equals(long.class) || type.equals(Long.class)) {
			target = Long.valueOf(node.text);
		}
		else if (type.equals(float.class) || type.equals(Float.class)) {
			target = Float.valueOf(node.text);
		}
		else if (type.equals(double.class) || type.equals(Double.class)) {
			target = Double.valueOf(node.text);
		}
		else if (type.equals(String.class)) {
			// An empty element produces no text event, so an empty string written by writeXml
			// reads back as "" rather than null.
			target = node.text == null ? "" : new String(node.text);
		}
		else if (type.isEnum()) {
			target = Enum.valueOf((Class<Enum>)type, node.text);
		}
		else if (node.name.equals(_tagBase64)) {
			target = Base64.decode(node.text);
		}
		else if (type.equals(byte[].class) || type.equals(Byte[].class)) {
			target = Base64.decode(node.text);
		}
		else if (type.isArray() || node.name.equals(_tagArray)) {
			// The item type comes from the requested type, which therefore has to be an array
			// class. For an int[] field with two child elements, Array.newInstance(int.class, 2)
			// is filled from each child's text.
			Class<?> itemType = type.getComponentType();
			target = Array.newInstance(itemType, node.childrenNodes == null ? 0 : node.childrenNodes.size());
			for (int i = 0; i < Array.getLength(target); i++) {
				Array.set(target, i, readObject(itemType, node.childrenNodes.get(i)));
			}
		}
		else if (List.class.isAssignableFrom(type) || node.name.equals(_tagList)) {
			// Each item's class is resolved from its tag, through _types first and otherwise as a
			// class name with '_' mapped back to '$'. An element with no children gives an empty
			// list, and the result is always a LinkedList.
			List<Object> list = new LinkedList<Object>();
			for (Node child : node.childrenNodes != null ? node.childrenNodes : new LinkedList<Node>()) {
				Class<?> childType;
				if (_types.containsKey(child.name)) {
					childType = _types.get(child.name);
				}
				else {
					childType = Class.forName(child.name.replace('_', '$'));
				}
				list.add(readObject(childType, child));
			}
			target = list;
		}
		else if (Map.class.isAssignableFrom(type) || node.name.equals(_tagMap)) {
			Map<Object, Object> dictionary = new HashMap<Object, Object>();
			Object key = null, value = null;
			for (Node entry : node.childrenNodes) {
				key = null;
				value = null;
				for (Node item : entry.childrenNodes) {
					// A Key or Value element without a child stands for null, so that slot of the
					// pair stays null.
					if (item.childrenNodes == null) {
						continue;
					}
					Node child = item.childrenNodes.get(0);
					Class<?> childType;
					if (_types.containsKey(child.name)) {
						childType = _types.get(child.name);
					} else {
						childType = Class.forName(child.name.replace('_', '$'));
					}
					if (item.name.equals(_tagKey)) {
						key = readObject(childType, child);						
					}
					else if (item.name.equals(_tagValue)) {
						value = readObject(childType, child);
					}
				}
				// A later entry with an equal key overwrites an earlier one in the HashMap.
				dictionary.put(key, value);
			}
			target = dictionary;
		}
		else {
			// Requires an accessible no-argument constructor. Each child tag is matched to a field
			// through KnownSerializedName.Helper.getField.
			target = type.newInstance();
			if (node.childrenNodes != null) {
				for (Node child : node.childrenNodes) {
					Field field = KnownSerializedName.Helper.getField(type, child.name);
					field.setAccessible(true);
					Node item = null;
					// Map fields are read from the field element itself, because writeXml puts
					// Entry elements directly inside it.
					if (Map.class.isAssignableFrom(field.getType())) {
						item = child;
					}
					else {
						item = child;
						// complex field values are wrapped in their own root tag
						if (!field.getType().isPrimitive() &&
								!field.getType().equals(Byte.class) &&
								!field.getType().equals(Short.class) &&
								!field.getType().equals(Integer.class) &&
								!field.getType().equals(Long.class) &&
								!field.getType().equals(Float.class) &&
								!field.getType().equals(Double.class) &&
								!field.getType().equals(Boolean.class) &&
								!field.getType().equals(String.class) &&
								!field.getType().isEnum() &&
								!field.getType().isArray() &&
								!List.class.isAssignableFrom(field.getType()) &&
								!Map.class.isAssignableFrom(field.getType())) {
							// Steps into the type-tagged element that writeXml nests under the
							// field name.
							item = child.childrenNodes.get(0);
						}
					}
					field.set(target, readObject(field.getType(), item));
				}
			}
		}
		return target;
	}

	/// <summary>
	/// <para>Reads from a data stream to an object graph. </para>
	/// </summary>
	/// <param name="type">
	/// <para>The type of the target object. </para>
	/// </param>
	/// <param name="source">
	/// <para>The data stream source. </para>
	/// </param>
	/// <returns>The deserialized object. </returns>
	/// Reads from a data stream to an object graph.
	@Override
	public <T> T readStream(Class<T> type, InputStream source) {
		T target = null;
		try {
			XmlPullParser parser = android.util.Xml.newPullParser();
			parser.setInput(source, _encoding);
			// The table is loaded for the requested type before parsing, so readObject can map
			// tags back to classes.
			_types = KnownSerializedType.Helper.getTypes(type);
			Node node = readXml(parser);
			target = (T)readObject(type, node);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return target;
	}

	/// <summary>
	/// <para>Serializes an object graph into a text string. </para>
	/// </summary>
	/// <param name="source">
	/// <para>The object source to serialize </para>
	/// </param>
	/// <returns>The serialized text. </returns>
	/// Serializes an object graph into a text string.
	@Override
	public String serialize(Object source) {
		String where = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// A null source makes writeStream write nothing, so serialize then returns an empty
			// string rather than null.
			writeStream(stream, source);
			try {
				where = new String(stream.toByteArray(), _encoding);
			} catch (UnsupportedEncodingException e) {
				where = null;
				e.printStackTrace();
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return where;
	}

	/// <summary>
	/// <para>Serializes an object graph into a stream. </para>
	/// </summary>
	/// <param name="target">
	/// <para>The data stream target. </para>
	/// </param>
	/// <param name="source">
	/// <para>The object source to serialize. </para>
	/// </param>
	/// Serializes an object graph into a stream.
	@Override
	public void writeStream(OutputStream target, Object source) {
		
		if (source == null) {
			return;
		}
		XmlSerializer serializer;
		try {
			serializer = android.util.Xml.newSerializer();
			serializer.setOutput(target, _encoding);
			// Declares the document standalone, using the same encoding as the output.
			serializer.startDocument(_encoding, true);
			// Tag lookups during writing use the table of the source's runtime class.
			_types = KnownSerializedType.Helper.getTypes(source.getClass());
			writeXml(serializer, source, null);
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
