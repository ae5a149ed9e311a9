/*
 * Plays another app calling AuthActivity by its action through SdkCaller, logs in with phones the
 * server knows, and checks the result the caller receives. A good login gives resultCode 1 with
 * code 200 and a userInfo bundle, the back key gives code 100, and an inactive account gets a
 * toast and no finish. It also checks that the register and forget-password links start the app's
 * own screens.
 */
package com.evberia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.ForgetPwdFirActivity;
import com.evberia.wopluspassport.ui.RegisterFirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 另一个应用请用户授权登录：成功返回 1、code 200、用户和会话（不含密码）；返回键 code 100；未激活的帐号有提示；注册、忘记密码打开应用的页面 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	private SdkCaller caller;
	private AuthActivity auth;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		caller = Robolectric.buildActivity(SdkCaller.class).setup().get();
		Bundle extras = new Bundle();
		extras.putString("app_name", "蛋糕小店");
		// The app name goes in as an extra and is expected back in auth_text_appname.
		caller.call("com.evberia.sdk.ui.AuthActivity", extras);
		auth = caller.open(AuthActivity.class).get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private void login(String phone, String password) {
		((TextView) auth.findViewById(R.id.auth_text_username)).setText(phone);
		((TextView) auth.findViewById(R.id.auth_text_password)).setText(password);
		auth.findViewById(R.id.auth_text_login).performClick();
	}

	@Test
	public void loginAnswersTheCallerWithTheUser() throws Exception {
		assertEquals("蛋糕小店", ((TextView) auth.findViewById(R.id.auth_text_appname)).getText().toString());
		login("13100000001", "123456");
		// The screen finishing is the sign it has set its result; answer must not run before that.
		MainLoop.until(auth::isFinishing, 10000);
		caller.answer(auth);
		assertEquals(1, caller.resultCode);
		assertEquals(200, caller.result.getIntExtra("code", 0));
		assertEquals("13100000001", caller.result.getBundleExtra("userInfo").getString("userName"));
		// The session ID returned must equal the one MyApplication holds after this login.
		assertEquals(MyApplication.getInstance().getSessionID(), caller.result.getBundleExtra("userInfo").getString("sessionID"));
		assertFalse(caller.result.getBundleExtra("userInfo").containsKey("password"));
	}

	@Test
	public void notActivatedIsToldAndBackAnswers100() throws Exception {
		login("13100011002", "123456");
		// This number's login is expected to end in the not-activated toast while the screen stays
		// open.
		MainLoop.until(() -> "账户未激活，请激活后授权登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(auth.isFinishing());
		// Back answers the caller with the same resultCode 1 but code 100.
		auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		caller.answer(auth);
		assertEquals(1, caller.resultCode);
		assertEquals(100, caller.result.getIntExtra("code", 0));
	}

	@Test
	public void registerAndForgetPasswordOpenTheAppsScreens() {
		auth.findViewById(R.id.auth_text_register).performClick();
		// getNextStartedActivity removes each Intent it returns, so the second call sees the
		// forget-password screen.
		assertEquals(RegisterFirstActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
		auth.findViewById(R.id.auth_text_forgetpassword).performClick();
		assertEquals(ForgetPwdFirActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
	}
}
