/*
 * Reaches the change-password screen through account settings with a saved user name and password.
 * It then fills the old, new and confirm fields and submits. After a successful change, it logs in
 * through NetWorkLogic with the saved credentials to prove the server accepted the new password.
 * After a wrong old password, the saved password must stay unchanged.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.logic.NetWorkLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 修改密码，由帐号设置打开；保存的密码随之更新，下次启动仍能自动登录 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

	private ChangePwdActivity activity;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		MyApplication.getInstance().setNameLogin("13100000001");
		MyApplication.getInstance().setUserInfo(new UserInfoBean());
		// The follow-up login reads this saved name and password, so they must match the server
		// account.
		ShareProferencesUtil.setUserName("13100000001");
		ShareProferencesUtil.setUserPwd("123456");
		AlbumSetActivity set = Robolectric.buildActivity(AlbumSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumSetActivity.class)).setup().get();
		click(set, R.id.changepw_ly);
		activity = next(set, ChangePwdActivity.class);
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private void change(String old, String password) {
		type(activity, R.id.change_pwd_old_pwd, old);
		type(activity, R.id.change_pwd_new_pwd, password);
		// New and confirm get the same value, so only the old password decides the outcome.
		type(activity, R.id.change_pwd_confirm_pwd, password);
		click(activity, R.id.change_pwd_commit);
	}

	@Test
	public void changeThenSavedPasswordStillLogsIn() throws Exception {
		change("123456", "abc123");
		// The screen finishes only on success, and by then the saved password has been updated.
		MainLoop.until(activity::isFinishing, 10000);
		assertEquals("abc123", ShareProferencesUtil.getUserPwd());

		// 下次启动（WelcomeActivity）用保存的用户名和密码登录
		List<AbstractHttpResponse> answers = new ArrayList<>();
		// The callback collects each response into the list, so the test can wait until one
		// arrives.
		NetWorkLogic.requestLogin(19, ShareProferencesUtil.getUserName(), ShareProferencesUtil.getUserPwd(), answers::add);
		MainLoop.until(() -> !answers.isEmpty(), 10000);
		assertEquals(1, answers.get(0).getUserState());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		change("000000", "abc123");
		toast("用户旧密码错误");
		// A refused change must leave the saved password untouched; otherwise the next automatic
		// login would fail.
		assertEquals("123456", ShareProferencesUtil.getUserPwd());
	}
}
