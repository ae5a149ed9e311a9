/*
 * Runs the forgot-password flow from ForgetPwdFirActivity against a local server started for each
 * test. By phone, the account must exist. The SMS code held by the server and a new password then
 * lead on to LoginActivity, where the new password must work. By email, the flow ends at the
 * success screen, and the server's store records a mail with a reset link instead of going through
 * an SMS step.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.smsCode;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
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

/** 忘记密码，由登录界面的“忘记密码”打开 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

	private Server server;
	/**
	 * Built fresh in setUp, so each test starts at the first step.
	 */
	private ForgetPwdFirActivity first;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		first = Robolectric.buildActivity(ForgetPwdFirActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ForgetPwdFirActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void resetByPhoneThenLoginWithNewPassword() throws Exception {
		type(first, R.id.forget_pwd_1_user_name, "13100000009");
		click(first, R.id.forget_pwd_1_commit);
		// An unregistered number is refused with a toast, and the same screen takes a second try.
		toast("该帐号未注册");
		type(first, R.id.forget_pwd_1_user_name, "13100000001");
		click(first, R.id.forget_pwd_1_commit);
		// The phone path reuses the registration screens for the code step and the new-password
		// step.
		RegisterSecActivity sec = next(first, RegisterSecActivity.class);
		// smsCode reads the code the server recorded for that phone, so no real message is
		// involved.
		type(sec, R.id.register_2_user_name, smsCode(server, "13100000001"));
		click(sec, R.id.register_2_commit);
		RegisterThirActivity thir = next(sec, RegisterThirActivity.class);
		// Both password fields get the same value.
		type(thir, R.id.register_3_user_name, "654321");
		type(thir, R.id.register_3_user_pwd, "654321");
		click(thir, R.id.register_3_commit);
		toast("修改成功");
		LoginActivity login = next(thir, LoginActivity.class);
		type(login, R.id.login_user_name, "13100000001");
		type(login, R.id.login_user_pwd, "654321");
		click(login, R.id.login_commit);
		MainLoop.until(login::isFinishing, 10000);
		// Logging in with 654321 shows that the server stored the new password.
		assertEquals("13100000001", MyApplication.getInstance().getNameLogin());
	}

	@Test
	public void resetByEmailSendsMail() throws Exception {
		type(first, R.id.forget_pwd_1_user_name, "lili@example.com");
		click(first, R.id.forget_pwd_1_commit);
		RegisterSuccessActivity success = next(first, RegisterSuccessActivity.class);
		assertEquals(success.getString(R.string.forget_success),
				((TextView) success.findViewById(R.id.register_4_user_name)).getText().toString());
		// Each recorded mail is an array holding the address and the body. The first one must go
		// to the address that was entered and contain a reset key link.
		String[] mail = server.store.mails.get(0);
		assertEquals("lili@example.com", mail[0]);
		assertTrue(mail[1].contains("/resetpwd?key="));
	}
}
