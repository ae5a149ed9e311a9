/*
 * Edits the profile of a user logged in as 13100000001 before each test: nickname, sex, area and
 * signature. Each child screen finishing, or the app's user info changing, marks that the save has
 * gone through. The signature check refuses text with a sensitive word and quotes that word in a
 * toast. At the end, the cached user info is cleared and the user logs in again. That shows every
 * value coming back from the server store rather than from memory.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static com.evberia.wopluspassport.ui.SettingsScreens.popup;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.RobolectricTestRunner;

/** 编辑个人资料，每项由替身存下，重新登录后仍显示 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/**
	 * Reads a TextView's current text on the setting screen as a String.
	 */
	private static String text(SettingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void editsAreStoredAndShownAfterLoggingInAgain() throws Exception {
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.setting_layout_nick_name_change);
		ChangeNickNameAcitivity nick = next(setting, ChangeNickNameAcitivity.class);
		type(nick, R.id.change_nickname_edt, "大明");
		click(nick, R.id.title_right_tv);
		// Waiting for the nickname screen to finish keeps the next click from racing its save
		// request.
		MainLoop.until(nick::isFinishing, 10000);

		click(setting, R.id.setting_layout_user_sex);
		popup(R.id.change_sex_woman).performClick();
		// Sex is confirmed through the app's user object, because the popup closes before the
		// server replies.
		MainLoop.until(() -> "女".equals(MyApplication.getInstance().getUserInfo().getSex()), 10000);
		click(setting, R.id.setting_layout_user_area);
		popup(R.id.select_city_ok).performClick();
		assertEquals("中国 广州", text(setting, R.id.setting_user_area_detail));
		// The screen shows "中国 广州", but the server keeps the area as the composed string
		// "3-中国-303-广州" in the user's address field.
		MainLoop.until(() -> "3-中国-303-广州".equals(server.store.users.get(1001).optString("address")), 10000);

		click(setting, R.id.setting_ly_user_sign);
		ChangeSignActivity sign = next(setting, ChangeSignActivity.class);
		type(sign, R.id.change_sign_edt, "爱好赌博");
		click(sign, R.id.title_right_tv);
		// The refused text "爱好赌博" contains "赌博", and the toast names that matched word.
		toast("您输入的信息含有敏感词:赌博");
		type(sign, R.id.change_sign_edt, "天天向上");
		click(sign, R.id.title_right_tv);
		MainLoop.until(sign::isFinishing, 10000);

		// Clearing the cached user info makes the second login load every field from the server.
		MyApplication.getInstance().setUserInfo(null);
		login("13100000001");
		setting = open(SettingActivity.class);
		assertEquals("大明", text(setting, R.id.setting_nick_name_detail));
		assertEquals("女", text(setting, R.id.setting_user_sex_detail));
		assertEquals("中国 广州", text(setting, R.id.setting_user_area_detail));
		assertEquals("天天向上", text(setting, R.id.setting_user_sign_detail_txt));
	}
}
