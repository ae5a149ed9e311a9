package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 设置类界面测试的操作：登录、打开界面、最近弹出的窗口 */
final class SettingsScreens {

	private SettingsScreens() {
	}

	/** 在登录界面以种子用户 13100000001 登录 */
	static void login() throws InterruptedException {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_user_name, "13100000001");
		type(login, R.id.login_user_pwd, "123456");
		click(login, R.id.login_commit);
		MainLoop.until(login::isFinishing, 10000);
	}

	/** 用调用方那样的 Intent 打开界面 */
	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** 最近弹出的窗口里的视图 */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
