/*
 * Checks that a notification receipt the platform has not recorded is sent again once the
 * scheduled alarm fires, with the test firing the alarm's pending intent itself instead of waiting
 * for its time.
 */
package com.valvalio.openplatform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.evberia.standin.Hosts;
import com.evberia.standin.PushArea;
import com.valvalio.openplatform.utils.ParamsUtil;
import com.valvalio.openplatform.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReFeedBackReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 平台拒收的回执定时交给 ReFeedBackReceiver，它重发，平台记下 */
	@Test
	public void refusedReceiptIsResentWhenTheAlarmFires() throws Exception {
		new Util().notification(app, ParamsUtil.formatStringtoJson("{\"task_id\":\"t11\",\"app_key\":\"wopluspassport\"}"));
		// Nothing is recorded yet, so the alarm fired below is what gets the receipt to the
		// platform.
		assertTrue(PushArea.feedback.isEmpty());
		ServiceFactory.getServerService(app).getClientID(null, false);
		// getNextScheduledAlarm gives null when nothing is scheduled, so a missing alarm fails the
		// test here.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		PushClient.waitFor(() -> PushArea.feedback.size() == 1);
		assertEquals("t11", PushArea.feedback.get(0).optString("task_id"));
	}
}
