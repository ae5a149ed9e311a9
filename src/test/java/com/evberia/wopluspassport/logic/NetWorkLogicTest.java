/*
 * Sends NetWorkLogic requests to servers run by Hosts and checks the parsed beans and flags each
 * callback gets. Each callback asserts that it runs on the main looper and appends to answers.
 * next pumps the main loop until one more answer arrives, so the requests in a test are awaited
 * one at a time, in order. Hosts starts before and stops after every test.
 */
package com.evberia.wopluspassport.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 经 NetWorkLogic 的请求到达替身服务器，解析成 bean，在主线程回调 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkLogicTest {

	private final List<AbstractHttpResponse> answers = new ArrayList<>();
	private final IAndroidQuery callback = response -> {
		assertSame(Looper.getMainLooper(), Looper.myLooper());
		answers.add(response);
	};

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 等下一个回调 */
	private AbstractHttpResponse next() throws InterruptedException {
		// Records the count before waiting, so it returns the answer added after the call even
		// while earlier answers remain in the list; it gives up after 10 seconds.
		int count = answers.size();
		MainLoop.until(() -> answers.size() > count, 10000);
		return answers.get(count);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sessionRegisterLogin() throws Exception {
		NetWorkLogic.requestSessionId(1, callback);
		AbstractHttpResponse session = next();
		assertEquals(1, session.getResponseCode());
		String id = ((ResponseSessidBean) session.getRetObj()).getSessionID();
		assertFalse(id.isEmpty());
		// The session ID is stored on the application before the following requests are sent.
		MyApplication.getInstance().setSessionID(id);

		NetWorkLogic.requestIMSILogin(2, "13900000009", callback);
		// The verification code from this answer is passed to register. The password contains %,
		// and the later login with the same text is answered with the registered user.
		String code = ((MessageAuthenticationCodeBean) next().getRetObj()).getVerifyCode();
		NetWorkLogic.requestRegister(3, "13900000009", "p%ss", code, "", 0, callback);
		AbstractHttpResponse register = next();
		assertEquals(0, register.getResultCode());
		int userId = ((MessageAuthenticationCodeBean) register.getRetObj()).getUserid();
		assertTrue(userId > 0);

		NetWorkLogic.requestLogin(4, "13900000009", "p%ss", callback);
		AbstractHttpResponse login = next();
		// The response carries the request flag it was sent with, 4 here, so a caller can tell
		// which request answered.
		assertEquals(4, login.getRequestFlag());
		assertEquals(1, login.getUserState());
		UserInfoBean user = ((ArrayList<UserInfoBean>) login.getRetObj()).get(0);
		assertEquals("13900000009", user.getPhone());
		assertEquals(userId, user.getUserId());
	}

	@Test
	public void refusedLoginAndMissingServer() throws Exception {
		NetWorkLogic.requestLogin(4, "13100000001", "wrong", callback);
		AbstractHttpResponse refused = next();
		assertEquals(1, refused.getResponseCode());
		// A wrong password still gets response code 1, so the refusal shows only in the result
		// object not being the user list.
		assertFalse(refused.getRetObj() instanceof ArrayList);
		assertEquals(1, refused.getUserState());

		// With Hosts stopped the request still calls back, but with response code 0.
		Hosts.stop();
		NetWorkLogic.requestSessionId(1, callback);
		assertEquals(0, next().getResponseCode());
	}
}
