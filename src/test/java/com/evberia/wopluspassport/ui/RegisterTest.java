package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.smsCode;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evberia.standin.Hosts;
import com.evberia.standin.Server;
import com.evberia.standin.Store;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 注册（手机验证码或邮箱），由登录界面 / LoginFristActivity 的 Intent 打开 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Kept so each test can read what the server recorded in its store.
	 */
	private Server server;
	private RegisterFirstActivity first;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		first = Robolectric.buildActivity(RegisterFirstActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterFirstActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void registerByPhone() throws Exception {
		type(first, R.id.register_1_user_name, "13100000001");
		click(first, R.id.register_1_commit);
		toast("该用户名已被注册");
		type(first, R.id.register_1_user_name, "13100000031");
		click(first, R.id.register_1_commit);
		RegisterSecActivity sec = next(first, RegisterSecActivity.class);
		// The code is read back from what the server recorded for this number, so the test does
		// not depend on how codes are made.
		String code = smsCode(server, "13100000031");
		type(sec, R.id.register_2_user_name, code);
		// 倒计时中输入验证码不能让“重新获取”可点
		assertFalse(sec.findViewById(R.id.register_2_user_name_clear).isEnabled());
		click(sec, R.id.register_2_commit);
		RegisterThirActivity thir = next(sec, RegisterThirActivity.class);
		// "ab" has two characters, below the 4–12 range that the toast names, so this commit is
		// refused; retyping "abcd" (four characters) passes.
		type(thir, R.id.register_3_user_name, "ab");
		type(thir, R.id.register_3_user_pwd, "abcd");
		click(thir, R.id.register_3_commit);
		toast("密码必须为4-12位");
		type(thir, R.id.register_3_user_name, "abcd");
		click(thir, R.id.register_3_commit);
		toast("注册成功");
		started(thir, LaunchActivity.class);
		// The stored password equals the MD5 of what was typed, so it is not kept as plain text.
		assertEquals(Store.md5("abcd"), server.store.findUser("userName", "13100000031").getString("password"));
	}

	@Test
	public void registerByEmailAndReadTerms() throws Exception {
		type(first, R.id.register_1_user_name, "new@example.com");
		click(first, R.id.register_1_commit);
		// An email address goes straight to the third screen, with no code step in between.
		RegisterThirActivity thir = next(first, RegisterThirActivity.class);
		click(thir, R.id.register_3_service_terms);
		ServiceTermsActivity terms = next(thir, ServiceTermsActivity.class);
		assertEquals("file:///android_asset/service_terms.htm",
				shadowOf((WebView) terms.findViewById(R.id.service_terms_webview)).getLastLoadedUrl());
		// Opening the asset proves the file is packaged; the URL check alone only shows what the
		// WebView was asked to load.
		RuntimeEnvironment.getApplication().getAssets().open("service_terms.htm").close();
		type(thir, R.id.register_3_user_name, "abcd");
		type(thir, R.id.register_3_user_pwd, "abcd");
		click(thir, R.id.register_3_commit);
		next(thir, RegisterSuccessActivity.class);
		assertEquals("new@example.com", server.store.mails.get(0)[0]);
		// A new email account stays unactivated until the mailed step is done.
		assertFalse(server.store.findUser("userName", "new@example.com").getBoolean("activated"));
	}
}
