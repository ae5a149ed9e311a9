/*
 * Tests LoginActivity against a local server started for each test. A good login finishes the
 * screen and leaves the login name, profile, user state and saved password in MyApplication and
 * the preferences. Each refused login shows its own toast and leaves the screen open and the user
 * logged out. The activity is built in setUp. The login helper fills both fields and presses
 * submit without waiting, so callers wait for a finish or a toast.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 密码登录，由 LoginFristActivity / 工具菜单的 Intent 打开 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private void login(String name, String password) {
		type(activity, R.id.login_user_name, name);
		type(activity, R.id.login_user_pwd, password);
		click(activity, R.id.login_commit);
	}

	@Test
	public void loginReturnsToCallerWithUser() throws Exception {
		login("13100000001", "123456");
		MainLoop.until(activity::isFinishing, 10000);
		MyApplication app = MyApplication.getInstance();
		assertEquals("13100000001", app.getNameLogin());
		assertEquals("小明", app.getUserInfo().getUsername());
		// A good login sets user state 1.
		assertEquals(1, app.getUserState());
		// The password is saved in the preferences as entered.
		assertEquals("123456", ShareProferencesUtil.getUserPwd());
	}

	@Test
	public void refusedLoginsShowTheirMessage() throws Exception {
		// Four refusals in a row on the same screen: wrong password, email account not activated,
		// cancelled account and unknown account. Each toast must appear before the next attempt.
		login("13100000001", "654321");
		toast("您输入的密码有错误");
		login("lili@example.com", "123456");
		toast("账户未激活，请激活后登录");
		login("13100000004", "123456");
		toast("您输入的帐号已被注销");
		login("13100000009", "123456");
		toast("您输入的帐号不存在");
		assertFalse(activity.isFinishing());
		assertFalse(MyApplication.getInstance().isLogin());
	}
}
