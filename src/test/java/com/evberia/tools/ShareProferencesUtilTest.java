/*
 * Writes the GPS flag, user name, password and user type through ShareProferencesUtil's setters
 * and reads each back through its getter.
 */
package com.evberia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 偏好设置保存后能读回 */
@RunWith(RobolectricTestRunner.class)
public class ShareProferencesUtilTest {

	@Test
	public void keepsItsValues() {
		// GPS reads true before anything is stored, so reading false later shows the setter took
		// effect.
		assertTrue(ShareProferencesUtil.getGPS());
		ShareProferencesUtil.setIsGPS(false);
		ShareProferencesUtil.setUserName("13100000000");
		ShareProferencesUtil.setUserPwd("abc123");
		ShareProferencesUtil.setUserType(2);
		assertFalse(ShareProferencesUtil.getGPS());
		assertEquals("13100000000", ShareProferencesUtil.getUserName());
		assertEquals("abc123", ShareProferencesUtil.getUserPwd());
		assertEquals(2, ShareProferencesUtil.getUserType());
	}
}
