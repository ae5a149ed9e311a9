/*
 * Logs in with an email account, opens account settings and binds a phone number. A number that is
 * already registered must be refused. A new number goes through the code sent by the server, and
 * the bind must then show up both in the app's user info and in the server's user record.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.smsCode;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 邮箱帐号在帐号设置里绑定手机，之后帐号带有该号码 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void bindPhone() throws Exception {
		// The account is an email login with an empty profile and a stored password; account
		// settings are the AlbumSetActivity screen.
		MyApplication.getInstance().setNameLogin("lili@example.com");
		MyApplication.getInstance().setUserInfo(new UserInfoBean());
		ShareProferencesUtil.setUserPwd("123456");
		AlbumSetActivity set = Robolectric.buildActivity(AlbumSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumSetActivity.class)).setup().get();
		click(set, R.id.telephone_ly);
		PhoneBindActivity bind = next(set, PhoneBindActivity.class);

		type(bind, R.id.phone_bind_phone, "13100000001");
		click(bind, R.id.phone_bind_verify_btn);
		// Asking for a code with a number that already belongs to an account shows the refusal
		// toast.
		toast("该手机号已被注册,无法绑定");
		type(bind, R.id.phone_bind_phone, "13100000041");
		click(bind, R.id.phone_bind_verify_btn);
		// smsCode reads back the code the server recorded for the new number, so the real
		// verification path is used.
		type(bind, R.id.phone_bind_verify_edt, smsCode(server, "13100000041"));
		click(bind, R.id.phone_bind_commit);
		// Success closes the bind screen; after that, both the app's user info and the server's
		// user record hold the new number.
		MainLoop.until(bind::isFinishing, 10000);
		assertEquals("13100000041", MyApplication.getInstance().getUserInfo().getPhone());
		assertEquals("13100000041", server.store.findUser("userName", "lili@example.com").getString("phone"));
	}
}
