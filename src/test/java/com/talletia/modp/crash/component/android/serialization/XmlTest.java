/*
 * Round-trips annotated classes through Xml.serialize and Xml.deserialize. Only fields marked with
 * a serialized name are written, each as an element with that name, and the class's root name
 * wraps the object. A field without the mark keeps its initial value when read back. Report covers
 * long, boolean, double, enum, byte and int arrays, a nested object, a mixed list and a map, and
 * lists Item as a known type. Note covers a short and the empty cases.
 */
package com.talletia.modp.crash.component.android.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedName;
import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedRoot;
import com.talletia.modp.crash.component.android.serialization.metadata.KnownSerializedType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlTest {
	public enum Level { LOW, HIGH }

	/**
	 * With root name item, a nested Item is written inside its field's element, giving
	 * <main><item>…</item></main>.
	 */
	@KnownSerializedRoot("item")
	public static class Item {
		@KnownSerializedName("name") public String name;
		@KnownSerializedName("count") public int count;
	}

	@KnownSerializedRoot("report")
	@KnownSerializedType({ Item.class })
	public static class Report {
		@KnownSerializedName("id") public long id;
		@KnownSerializedName("ok") public boolean ok;
		@KnownSerializedName("rate") public double rate;
		@KnownSerializedName("level") public Level level;
		@KnownSerializedName("dump") public byte[] dump;
		@KnownSerializedName("codes") public int[] codes;
		@KnownSerializedName("main") public Item main;
		@KnownSerializedName("items") public List<Object> items;
		@KnownSerializedName("extra") public Map<Object, Object> extra;
		// Has no serialized name. The changed value is never written, and the object read back
		// keeps the text from the initializer.
		public String skipped = "kept out";
	}

	@KnownSerializedRoot("note")
	public static class Note {
		@KnownSerializedName("size") public short size;
		@KnownSerializedName("text") public String text;
		@KnownSerializedName("codes") public int[] codes;
		@KnownSerializedName("items") public List<Object> items;
		@KnownSerializedName("extra") public Map<Object, Object> extra;
	}

	private static Item item(String name, int count) {
		Item item = new Item();
		item.name = name;
		item.count = count;
		return item;
	}

	@Test
	public void annotatedObjectRoundTrips() {
		Report report = new Report();
		report.id = 1234567890123L;
		report.ok = true;
		report.rate = 2.5;
		report.level = Level.HIGH;
		// Four bytes, one of which, 0xff, is negative as a Java byte. Base64 turns four bytes into
		// one full three-byte group plus one leftover byte, which gives eight characters ending in
		// two padding signs.
		report.dump = new byte[] { 0, 1, (byte) 0xff, 'a' };
		report.codes = new int[] { 3, 1, 4 };
		report.main = item("main", 7);
		// The list mixes an Item and a String, and each must come back with its own type.
		report.items = Arrays.<Object>asList(item("a", 1), "text");
		report.extra = new HashMap<Object, Object>();
		// The value is an Integer and is later compared with 42, so the map must keep it as a
		// number and not as text.
		report.extra.put("k", 42);
		report.skipped = "changed";

		Xml xml = new Xml();
		String text = xml.serialize(report);
		// id is expected as the first child of report, directly after the opening root tag.
		assertTrue(text, text.contains("<report><id>1234567890123</id>"));
		assertTrue(text, text.contains("<dump>AAH/YQ==</dump>"));
		assertTrue(text, text.contains("<main><item><name>main</name><count>7</count></item></main>"));
		assertTrue(text, !text.contains("changed"));

		Report back = xml.deserialize(Report.class, text);
		assertEquals(report.id, back.id);
		assertTrue(back.ok);
		assertEquals(2.5, back.rate, 0);
		assertEquals(Level.HIGH, back.level);
		assertArrayEquals(report.dump, back.dump);
		assertArrayEquals(report.codes, back.codes);
		assertEquals("main", back.main.name);
		assertEquals(7, back.main.count);
		assertEquals(2, back.items.size());
		assertEquals("a", ((Item) back.items.get(0)).name);
		assertEquals(1, ((Item) back.items.get(0)).count);
		assertEquals("text", back.items.get(1));
		assertEquals(42, back.extra.get("k"));
		assertEquals("kept out", back.skipped);
	}

	/** short 字段、空字符串、空数组、空列表和值为 null 的映射项也能读回 */
	@Test
	public void shortsAndEmptyValuesRoundTrip() {
		Note note = new Note();
		note.size = 7;
		// The empty string must come back as empty, not null. The empty array and the empty list
		// must likewise come back as empty objects.
		note.text = "";
		note.codes = new int[0];
		note.items = new ArrayList<Object>();
		note.extra = new HashMap<Object, Object>();
		// A null map value must still bring back its key, with null as the value.
		note.extra.put("k", null);

		Xml xml = new Xml();
		Note back = xml.deserialize(Note.class, xml.serialize(note));
		assertEquals(7, back.size);
		assertEquals("", back.text);
		assertEquals(0, back.codes.length);
		assertTrue(back.items.isEmpty());
		assertTrue(back.extra.containsKey("k"));
		assertNull(back.extra.get("k"));
	}
}
