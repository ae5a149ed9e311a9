/*
 * Shared static helpers for the account-screen tests. They fill and click views by id, and poll
 * the main loop for up to 10000 ms until a toast or a started activity appears. They also open the
 * started activity, so a test can walk from screen to screen. smsCode waits for the success toast
 * before it reads the code the server stored for that phone.
 */
package com.evberia.wopluspassport.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 帐号界面测试的操作：输入、点击、等提示、跟着 Intent 打开下一个界面 */
final class AccountScreens {

	private AccountScreens() {
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** 等到最近的提示为 text */
	static void toast(String text) throws InterruptedException {
		// The latest toast text may be null before any toast appears; calling equals on text
		// avoids a null check.
		MainLoop.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** 等 from 启动下一个界面，断言它是 type */
	static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
		// peek leaves the intent queued and the next line removes it, so a second call to started
		// waits for a later launch.
		MainLoop.until(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 打开 from 启动的下一个界面 */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// setup runs create, start and resume, so the returned activity already has its views
		// ready.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** 等应用收到验证码，返回替身发到该号码的验证码 */
	static String smsCode(Server server, String phone) throws InterruptedException {
		toast("验证码发送成功");
		return server.store.smsCodes.get(phone);
	}
}
