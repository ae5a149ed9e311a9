/*
 * Drives the entry screen through several starts. The first start shows a five-page guide; the
 * enter button on its last page leads to LaunchActivity. A later start with a saved name and
 * password skips the guide, logs in and reaches LaunchActivity, which hosts MainActivity. A start
 * after the saved version has changed shows the guide again and stays on it after logging in. The
 * other test starts with no saved password, lets the line number set by StartArea log in, and
 * checks that only one LaunchActivity is started.
 */
package com.evberia.wopluspassport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.standin.StartArea;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 冷启动，首次显示引导页；之后闪屏、取会话、自动登录，进入 LaunchActivity */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 像桌面那样启动入口页 */
	private static Activity launch() {
		// Same action and category as a launch from the home screen. The component is set
		// explicitly so that Robolectric builds WelcomeActivity.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(WelcomeActivity.class, intent.setClass(MyApplication.getInstance(), WelcomeActivity.class))
				.setup().get();
	}

	/** 等入口页打开 LaunchActivity 并关闭自己 */
	private static Intent awaitLaunch(Activity welcome) throws InterruptedException {
		// Waits up to 10 s for the screen to finish, then requires that the activity it started is
		// LaunchActivity. The check fails if nothing was started, because next would then be null.
		MainLoop.until(welcome::isFinishing, 10000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void firstStartShowsTheGuideThenLaterStartsLogInWithTheSavedPassword() throws Exception {
		Activity welcome = launch();
		Gallery guide = welcome.findViewById(R.id.welcome_viewpager);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(5, guide.getCount());
		// Jumps straight to the last of the five pages, index 4. The wait also needs a selected
		// view, because the enter button is looked up inside that view.
		guide.setSelection(4);
		MainLoop.until(() -> guide.getSelectedView() != null && guide.getSelectedItemPosition() == 4, 5000);
		View enter = guide.getSelectedView().findViewById(R.id.welcome_btn_in);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertTrue(enter.performClick());
		awaitLaunch(welcome);

		// With a saved name and password, the next start logs in with them and does not show the
		// guide.
		ShareProferencesUtil.setUserName("13100000001");
		ShareProferencesUtil.setUserPwd("123456");
		welcome = launch();
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_viewpager).getVisibility());
		Intent next = awaitLaunch(welcome);
		assertEquals("13100000001", MyApplication.getInstance().getNameLogin());
		assertEquals("小明", MyApplication.getInstance().getUserInfo().getUsername());
		// Builds LaunchActivity from the intent that WelcomeActivity started, then checks that its
		// local activity manager is showing MainActivity.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
		assertEquals(MainActivity.class, launch.getLocalActivityManager().getCurrentActivity().getClass());

		// 新版本的第一次启动也显示引导页，登录回来后仍停在引导页
		MyApplication.getInstance().initLogin();
		ShareProferencesUtil.setIsNeedUpdata("0.9");
		welcome = launch();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_viewpager).getVisibility());
		MainLoop.until(MyApplication.getInstance()::isLogin, 10000);
		long login = System.currentTimeMillis();
		// Once login is done, waits another 1.5 s and checks that the screen has not finished. On
		// this path, a login must not move on to the next screen by itself.
		MainLoop.until(() -> System.currentTimeMillis() - login > 1500, 5000);
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void withoutASavedPasswordTheOperatorNumberLogsInOnce() throws Exception {
		// Marks the guide as already seen and the saved version as the current one, so this start
		// shows the splash instead of the guide.
		ShareProferencesUtil.setFirstStart(false);
		ShareProferencesUtil.setIsNeedUpdata(WoPlusUtils.getVersionName(MyApplication.getInstance()));
		// Sets the number the line reports. With no saved password, the app logs in with that
		// number.
		StartArea.line(server, MyApplication.getInstance(), "13100000008");
		long start = System.currentTimeMillis();
		Activity welcome = launch();
		awaitLaunch(welcome);
		assertEquals("13100000008", MyApplication.getInstance().getNameLogin());
		assertEquals("13100000008", MyApplication.getInstance().getUserInfo().getPhone());
		// 闪屏最长 3.5 秒的计时线程到点后不再打开第二个 LaunchActivity
		MainLoop.until(() -> System.currentTimeMillis() - start > 4000, 6000);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
