/*
 * Opens account settings for an email login that has a saved password, then walks the entries. It
 * checks the name label, opens the change-password and phone-binding screens, and logs out through
 * the confirm button of a popup. Logout is proven by four results: the launch screen starts, the
 * app is no longer logged in, the saved password is empty and the popup is dismissed.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberia.standin.Hosts;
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

/** 帐号设置（更多菜单打开）：修改密码、绑定手机、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSetActivityTest {

	private AlbumSetActivity activity;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		// The label shows this login name, and an email login is what makes the phone-binding
		// entry visible.
		MyApplication.getInstance().setNameLogin("lili@example.com");
		MyApplication.getInstance().setUserInfo(new UserInfoBean());
		// A password is saved here so the test can show that logout clears it.
		ShareProferencesUtil.setUserPwd("123456");
		activity = Robolectric.buildActivity(AlbumSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumSetActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void entriesAndLogout() throws Exception {
		assertEquals("lili@example.com", ((TextView) activity.findViewById(R.id.album_tv)).getText().toString());
		click(activity, R.id.changepw_ly);
		// next consumes the started intent, so the later started and next calls see only later
		// launches.
		next(activity, ChangePwdActivity.class);
		// 邮箱帐号可绑定手机
		assertEquals(View.VISIBLE, activity.findViewById(R.id.telephone_ly).getVisibility());
		click(activity, R.id.telephone_ly);
		next(activity, PhoneBindActivity.class);

		click(activity, R.id.login_out);
		// The logout confirmation is the most recent popup window, and its content view holds the
		// confirm button.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.logout_commit).performClick();
		started(activity, LaunchActivity.class);
		assertFalse(MyApplication.getInstance().isLogin());
		assertEquals("", ShareProferencesUtil.getUserPwd());
		assertFalse(popup.isShowing());
	}
}
