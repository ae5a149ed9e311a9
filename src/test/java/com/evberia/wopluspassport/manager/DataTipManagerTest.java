/*
 * Drives a real login through LoginActivity and checks that the statistics service recorded three
 * entries in order: the screen resume, the login event and the screen pause. The server is started
 * before the test and stopped after it. The test reads StatService's static EVENTS list directly
 * and clears it first.
 */
package com.evberia.wopluspassport.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 界面的进入、离开和登录事件交给统计服务 */
@RunWith(RobolectricTestRunner.class)
public class DataTipManagerTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void screenAndLoginEventsReachStatistics() throws Exception {
		// EVENTS is a static list, so entries from other tests in the same JVM would otherwise
		// remain; clearing it makes the expected list start empty.
		List<String> events = ReflectionHelpers.getStaticField(StatService.class, "EVENTS");
		events.clear();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
		LoginActivity login = controller.get();
		((TextView) login.findViewById(R.id.login_user_name)).setText("13100000001");
		((TextView) login.findViewById(R.id.login_user_pwd)).setText("123456");
		login.findViewById(R.id.login_commit).performClick();
		// Login completes asynchronously. Waiting up to 10000 ms for the activity to finish
		// ensures the login event is recorded before the pause.
		MainLoop.until(login::isFinishing, 10000);
		// The explicit pause produces the third expected entry; without it the list would end at
		// the login event.
		controller.pause();
		String name = LoginActivity.class.getName();
		List<String> expected = new ArrayList<>();
		expected.add("resume " + name);
		expected.add("event bd-login pass 1");
		expected.add("pause " + name);
		// Copying into a new ArrayList compares contents against a plain list, whatever list type
		// EVENTS itself is.
		assertEquals(expected, new ArrayList<>(events));
	}
}
