/*
 * Walks the third-party login flows that start from LoginActivity's platform buttons. An unbound
 * account first lands on ThridPartyRegisterActivity. There, a phone number continues to a code
 * screen, an email address leads to a success page once the server has recorded a mail, and the
 * create-user link goes to binding an existing account by phone and password. Successful flows
 * start LaunchActivity. After MyApplication.initLogin(), clicking the same platform button again
 * must go straight to LaunchActivity as the same account.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.smsCode;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 第三方登录（社交登录替身），注册新帐号或绑定已有帐号；已绑定的直接登录 */
@RunWith(RobolectricTestRunner.class)
public class ThridPartyLoginTest {

	/**
	 * Kept to read what the server recorded, such as SMS codes, mails and seeded sessions.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 在登录界面点一个第三方平台 */
	private LoginActivity oauth(int platform) {
		// Each call builds a fresh LoginActivity, so a second attempt within a test does not reuse
		// the first screen's state.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		click(login, platform);
		return login;
	}

	@Test
	public void registerByPhoneThenBoundLogsStraightIn() throws Exception {
		ThridPartyRegisterActivity register = next(oauth(R.id.login_img_sina), ThridPartyRegisterActivity.class);
		type(register, R.id.register_1_user_name, "13100000021");
		click(register, R.id.register_1_commit);
		ThridPartyRegisterSecActivity sec = next(register, ThridPartyRegisterSecActivity.class);
		// 进入即发送验证码
		type(sec, R.id.register_2_user_name, smsCode(server, "13100000021"));
		click(sec, R.id.register_2_commit);
		started(sec, LaunchActivity.class);
		// Saved so the later direct login can be shown to resolve to the account created here.
		int userId = MyApplication.getInstance().getUserInfo().getUserId();
		assertEquals("13100000021", MyApplication.getInstance().getNameLogin());

		// Resets the application's login before retrying. Because the platform account is now
		// bound, the same button must skip registration and start LaunchActivity.
		MyApplication.getInstance().initLogin();
		LoginActivity again = oauth(R.id.login_img_sina);
		started(again, LaunchActivity.class);
		assertEquals(userId, MyApplication.getInstance().getUserInfo().getUserId());
	}

	@Test
	public void registerByEmailOrBindExistingAccount() throws Exception {
		ThridPartyRegisterActivity register = next(oauth(R.id.login_img_qq), ThridPartyRegisterActivity.class);
		type(register, R.id.register_1_user_name, "qq@example.com");
		click(register, R.id.register_1_commit);
		ThridPartyEmailSuccessActivity success = next(register, ThridPartyEmailSuccessActivity.class);
		assertEquals("qq@example.com",
				((TextView) success.findViewById(R.id.thrid_party_email_success_text_email)).getText().toString());
		// Element 0 of the first mail the server recorded must be the address typed on the
		// register screen.
		assertTrue(server.store.mails.get(0)[0].equals("qq@example.com"));
		click(success, R.id.thrid_party_email_success_text_login);
		started(success, LoginActivity.class);

		register = next(oauth(R.id.login_img_txwb), ThridPartyRegisterActivity.class);
		// The create-user link on the register screen leads to binding an existing account instead
		// of creating one.
		click(register, R.id.register_1_creat_user);
		ThridPartyBinderActivity binder = next(register, ThridPartyBinderActivity.class);
		type(binder, R.id.register_1_user_name, "13100000001");
		type(binder, R.id.register_1_pwd, "123456");
		click(binder, R.id.register_1_commit);
		started(binder, LaunchActivity.class);
		// Binding by phone 13100000001 must log in the server's account with user id 1001.
		assertEquals(1001, MyApplication.getInstance().getUserInfo().getUserId());

		MyApplication.getInstance().initLogin();
		started(oauth(R.id.login_img_txwb), LaunchActivity.class);
		assertEquals("13100000001", MyApplication.getInstance().getNameLogin());
	}
}
