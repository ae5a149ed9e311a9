/*
 * Checks that formatStringtoJson picks the message class from received_action, fills absent fields
 * with an empty string, and returns null for text that is not JSON.
 */
package com.valvalio.openplatform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.openplatform.entity.DownloadMessage;
import com.valvalio.openplatform.entity.PageMessage;
import com.valvalio.openplatform.entity.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamsUtilTest {

	/** received_action 定消息的种类，缺的字段为 ""，报文有误时为 null */
	@Test
	public void messageKindFollowsTheReceivedAction() {
		assertEquals("http://a", ((PageMessage) ParamsUtil.formatStringtoJson("{\"received_action\":\"1\",\"web_url\":\"http://a\"}")).getWeb_url());
		DownloadMessage download = (DownloadMessage) ParamsUtil.formatStringtoJson("{\"received_action\":\"3\",\"confirm_title\":\"t\"}");
		assertEquals("t", download.getConfrim_title());
		// app_url is absent from the input, so it reads as "" rather than null.
		assertEquals("", download.getApp_url());
		PushMessage plain = ParamsUtil.formatStringtoJson("{\"received_action\":\"2\"}");
		// The class is compared exactly, so a subtype returned for action "2" would fail.
		assertTrue(plain.getClass() == PushMessage.class);
		assertEquals("", plain.getMsg_type());
		assertNull(ParamsUtil.formatStringtoJson("not json"));
	}
}
