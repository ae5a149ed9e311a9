/*
 * Pins down WoPlusUtils' pure helpers by example: account-string checks, digest encoding, comma
 * splitting, relative-time text, a bounded random number and byte-size formatting. Each test feeds
 * fixed inputs and compares exact outputs, so the cases mark the boundaries the helpers keep.
 */
package com.evberia.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 帐号、加密、拆分、日期与格式化规则 */
@RunWith(RobolectricTestRunner.class)
public class WoPlusUtilsTest {

	@Test
	public void accountChecks() {
		assertTrue(WoPlusUtils.isPhoneNumber("13100000000"));
		assertTrue(WoPlusUtils.isPhoneNumber("18612345678"));
		// In these cases 11-digit numbers starting 131 or 186 pass, while a 138 number and a
		// 10-digit number fail. matchesPhoneNumber grades instead of rejecting: 2 for a +86
		// number, 1 for the 138 number, 0 for a name.
		assertFalse(WoPlusUtils.isPhoneNumber("13800000000"));
		assertFalse(WoPlusUtils.isPhoneNumber("1310000000"));
		assertEquals(2, WoPlusUtils.matchesPhoneNumber("+8613100000000"));
		assertEquals(1, WoPlusUtils.matchesPhoneNumber("13800000000"));
		assertEquals(0, WoPlusUtils.matchesPhoneNumber("张三"));
		assertTrue(WoPlusUtils.isNameAdressFormat("user.name@mail.example.com"));
		assertFalse(WoPlusUtils.isNameAdressFormat("user@"));
		assertFalse(WoPlusUtils.isNameAdressFormat("13100000000"));
		// The cases bound isNumeric at 12 characters and need a digit in the string; letters
		// alone, 13 characters or a space fail it.
		assertTrue(WoPlusUtils.isNumeric("abc1"));
		assertTrue(WoPlusUtils.isNumeric("123456789012"));
		assertFalse(WoPlusUtils.isNumeric("abc"));
		assertFalse(WoPlusUtils.isNumeric("1234567890123"));
		assertFalse(WoPlusUtils.isNumeric("ab c1"));
	}

	@Test
	public void encodeIsLowercaseHex() {
		// encode takes a digest name and returns lowercase hex; the expected strings are the
		// standard MD5 and SHA-1 digests of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", WoPlusUtils.encode("MD5", "abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", WoPlusUtils.encode("SHA1", "abc"));
	}

	@Test
	public void splitsPhonesAndAddresses() {
		assertArrayEquals(new String[] { "13100000000", "张三" }, WoPlusUtils.getPhoneOrName("13100000000,张三"));
		// Only the ASCII comma splits; a full-width comma makes getPhoneOrName return null instead
		// of a one-element array.
		assertNull(WoPlusUtils.getPhoneOrName("13100000000，张三"));
		// get1stUrlFromAddr returns the text before the first comma, the whole string when there
		// is no comma, and null for null.
		assertEquals("http://h/a.jpg", WoPlusUtils.get1stUrlFromAddr("http://h/a.jpg,http://h/b.jpg"));
		assertEquals("http://h/a.jpg", WoPlusUtils.get1stUrlFromAddr("http://h/a.jpg"));
		assertNull(WoPlusUtils.get1stUrlFromAddr(null));
	}

	@Test
	public void timeDistance() throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// Each offset goes one second past its boundary, so that trimming to whole seconds cannot
		// drop it into the smaller unit. 50 hours shows as 2 days, so days round down.
		assertEquals("刚刚", WoPlusUtils.getTimeDistance(f.format(new Date(now))));
		assertEquals("5分钟前", WoPlusUtils.getTimeDistance(f.format(new Date(now - 5 * 60000L - 1000))));
		assertEquals("3小时前", WoPlusUtils.getTimeDistance(f.format(new Date(now - 3 * 3600000L - 1000))));
		assertEquals("2天前", WoPlusUtils.getTimeDistance(f.format(new Date(now - 50 * 3600000L))));
		try {
			// Text that does not match yyyy-MM-dd HH:mm:ss throws ParseException rather than
			// returning a fallback.
			WoPlusUtils.getTimeDistance("昨天");
			fail();
		} catch (ParseException expected) {
		}
	}

	@Test
	public void randomNiExcludesMax() {
		// Over 500 draws from 8 values, seeing 7 at least once shows 7 is reachable while 8 never
		// comes out. The chance of missing 7 by luck is (7/8)^500, about 1e-29.
		boolean sawLast = false;
		for (int i = 0; i < 500; i++) {
			int n = WoPlusUtils.getRandomNi(0, 8);
			assertTrue(n >= 0 && n < 8);
			sawLast |= n == 7;
		}
		assertTrue(sawLast);
	}

	@Test
	public void formatsSizes() {
		// Units step by 1024 and a decimal appears only when there is a fraction: 1536 / 1024 =
		// 1.5KB, 2621440 / 1048576 = 2.5MB, and exactly 1073741824 prints 1GB.
		assertEquals("512B", WoPlusUtils.formatSize(512));
		assertEquals("1.5KB", WoPlusUtils.formatSize(1536));
		assertEquals("2.5MB", WoPlusUtils.formatSize(5L * 1024 * 1024 / 2));
		assertEquals("1GB", WoPlusUtils.formatSize(1024L * 1024 * 1024));
	}
}
